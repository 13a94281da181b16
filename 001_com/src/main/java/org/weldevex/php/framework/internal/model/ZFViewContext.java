/*
 * Accepts completion only for object-member access written directly on $this, inside a file that
 * FrameworkProjectModel reports as a view script.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.codeassist.contexts.ClassMemberContext;

public class ZFViewContext extends ZFClassObjMemberContext {

    @Override
    public boolean checkContext(ISourceModule sourceModule, int offset,
            CompletionRequestor requestor) {

        // auto completion invoked only on object member access
        if (this.getTriggerType() != ClassMemberContext.Trigger.OBJECT) {
            return false;
        }
        // auto completion invoked only on '$this'
        String thisVarRegion = "$this"; //$NON-NLS-1$
        boolean thisVarValid = false;
        // Steps back over the trigger and the variable to find where $this should start. For
        // example, with a two-character trigger and an element at 12, the span from 5 to 10 must
        // read $this.
        int start = this.getElementStart()
                - thisVarRegion.length()
                - this.getTriggerType().getName().length();

        // A negative start means the statement is too short to hold $this, so the check fails.
        if (start >= 0) {
            CharSequence realThisVarRegion = this.getStatementText().subSequence(start, this.getElementStart() - this.getTriggerType().getName().length());
            if (realThisVarRegion.toString().equals(thisVarRegion)) {
                thisVarValid = true;
            }
        }
        // view script specific checks
        if (thisVarValid
                && FrameworkProjectModel.isViewScript(sourceModule,
                        offset))
            return true;

        return false;
    }
}
