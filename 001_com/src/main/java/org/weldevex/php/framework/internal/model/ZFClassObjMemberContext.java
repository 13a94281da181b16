/*
 * Base completion context for object-member access that adds a framework check on top of
 * ClassObjMemberContext. isValid accepts a position only when both the inherited test and the
 * subclass's checkContext pass.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.codeassist.contexts.ClassObjMemberContext;

public abstract class ZFClassObjMemberContext extends ClassObjMemberContext {

    @Override
    public boolean isValid(ISourceModule sourceModule, int offset,
            CompletionRequestor requestor) {
        // The && short-circuits, so checkContext does not run when the base test fails.
        if (super.isValid(sourceModule, offset, requestor)
                && checkContext(sourceModule, offset, requestor))
            return true;

        return false;
    }

    /**
     * Framework specific things has to be implemented here.
     */
    abstract protected boolean checkContext(ISourceModule sourceModule,
            int offset, CompletionRequestor requestor);
}
