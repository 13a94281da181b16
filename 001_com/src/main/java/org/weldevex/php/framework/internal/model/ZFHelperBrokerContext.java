/*
 * Accepts a completion position inside an action-controller class when some left-hand-side type is
 * recognized as a helper broker by FrameworkProjectModel.isHelperBroker. ZFControllerContext
 * compares the broker class name; this check instead passes each candidate type's supertype
 * hierarchy.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.weldevex.php.framework.ZendFrameworkPlugin;

public class ZFHelperBrokerContext extends ZFClassObjMemberContext {

    @Override
    protected boolean checkContext(ISourceModule sourceModule, int offset,
            CompletionRequestor requestor) {
        IType type = PHPModelUtils.getCurrentType(sourceModule, offset);
        try {
            // The enclosing class is tested against its own hierarchy first, and other classes are
            // rejected before any left-hand type is examined.
            if (type != null && FrameworkProjectModel.isActionController(
                    type, getCompanion().getSuperTypeHierarchy(type,
                            null))) {

                IType[] lhsTypes = getLhsTypes();
                for (IType t : lhsTypes) {
                    // The hierarchy passed is that of t itself.
                    if (FrameworkProjectModel.isHelperBroker(t,
                            getCompanion().getSuperTypeHierarchy(
                                    t, null)))
                        return true;
                }
            }
        } catch (ModelException e) {
            // Model errors are logged, and the position is rejected.
            ZendFrameworkPlugin.logError(e);
        }

        return false;
    }
}
