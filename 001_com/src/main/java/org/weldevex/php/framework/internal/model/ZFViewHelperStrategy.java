/*
 * Offers completion for view helper methods in view scripts. It accepts only a ZFViewContext and
 * asks FrameworkProjectModel for the project's direct methods that match the typed prefix. Each
 * method not removed by the inherited isFiltered check is reported, using the suffix and
 * replacement range taken from the context.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceRange;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.internal.core.codeassist.ICompletionReporter;
import org.eclipse.php.internal.core.codeassist.strategies.ClassMethodsStrategy;

public class ZFViewHelperStrategy extends ClassMethodsStrategy {

    public ZFViewHelperStrategy(ICompletionContext context) {
        super(context);
    }

    public void apply(ICompletionReporter reporter)
            throws BadLocationException {
        ICompletionContext context = getContext();
        // Other context types yield no proposals.
        if (!(context instanceof ZFViewContext))
            return;
        ZFViewContext methodContext = (ZFViewContext) context;
        String prefix = methodContext.getPrefix();
        SourceRange replacementRange = getReplacementRange(methodContext);
        String suffix = this.getSuffix(methodContext);

        // find methods
        ISourceModule sourceModule = methodContext.getSourceModule();
        IMethod[] methods = FrameworkProjectModel.findDirectMethods(
                sourceModule.getScriptProject(), prefix);
        for (IMethod method : methods) {
            try {
                if (isFiltered(method, null, methodContext))
                    continue;
                reporter.reportMethod(method, suffix, replacementRange);
            } catch (ModelException e) {
                // An error on one method is swallowed so the others are still reported; its trace
                // is printed only in completion debug mode.
                if (DLTKCore.DEBUG_COMPLETION) {
                    e.printStackTrace();
                }
            }
        }
    }
}
