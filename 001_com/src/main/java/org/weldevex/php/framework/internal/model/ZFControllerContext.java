/*
 * Accepts a completion position only inside a class that FrameworkProjectModel treats as an action
 * controller. One of the left-hand-side types must also be named exactly
 * Zend_Controller_Action_HelperBroker.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.weldevex.php.framework.ZendFrameworkPlugin;

public class ZFControllerContext extends ZFClassObjMemberContext {

    @Override
    public boolean checkContext(ISourceModule sourceModule, int offset,
            CompletionRequestor requestor) {
        IType type = PHPModelUtils.getCurrentType(sourceModule, offset);
        try {
            if (type != null && FrameworkProjectModel.isActionController(
                    type, getCompanion().getSuperTypeHierarchy(type,
                            null))) {
                IType[] lhsTypes = getLhsTypes();
                for (IType lhsType : lhsTypes) {
                    // Only the simple element name is compared, so a subclass with another name
                    // does not match.
                    if (lhsType.getElementName().equals("Zend_Controller_Action_HelperBroker")) //$NON-NLS-1$
                        return true;
                }
            }
        } catch (ModelException e) {
            // Model errors are logged, and the context is rejected.
            ZendFrameworkPlugin.logError(e);
        }
        return false;
    }
}
