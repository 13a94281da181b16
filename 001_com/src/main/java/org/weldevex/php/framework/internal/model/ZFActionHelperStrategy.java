/*
 * Offers code completion inside action controllers after a helper-broker access. It accepts only a
 * ZFControllerContext and asks FrameworkProjectModel for the helper elements that match the typed
 * prefix. It reports the matching methods and fake fields with the replacement range taken from
 * the context. Methods must pass the inherited isFiltered check first; fields are reported without
 * filtering.
 */
package org.weldevex.php.framework.internal.model;

import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceRange;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.internal.core.codeassist.ICompletionReporter;
import org.eclipse.php.internal.core.codeassist.strategies.ClassMethodsStrategy;
import org.eclipse.php.internal.core.typeinference.FakeField;

/**
 * Provides completion for action helper methods and fields, i.e.:
 * 
 * $this->_helper->loadHelper()
 * 
 */
public class ZFActionHelperStrategy extends ClassMethodsStrategy {

    public ZFActionHelperStrategy(ICompletionContext context) {
        super(context);
    }

    @Override
    public void apply(ICompletionReporter reporter) throws BadLocationException {
        ICompletionContext context = getContext();
        // Any other context type yields no proposals, because the cast and the helper lookup below
        // depend on it.
        if (!(context instanceof ZFControllerContext))
            return;
        ZFControllerContext methodContext = (ZFControllerContext) context;
        String prefix = methodContext.getPrefix();
        SourceRange replacementRange = getReplacementRange(methodContext);
        String suffix = this.getSuffix(methodContext);

        // find helper elements
        ISourceModule sourceModule = methodContext.getSourceModule();
        IModelElement[] elements = FrameworkProjectModel
                .findHelperElements(sourceModule.getScriptProject(),
                        prefix);
        for (IModelElement element : elements) {
            try {
                if (element instanceof IMethod) {
                    // A filtered method is skipped, and the loop goes on with the remaining
                    // elements.
                    if (isFiltered((IMethod) element, null, methodContext))
                        continue;
                    reporter.reportMethod((IMethod) element, suffix,
                            replacementRange);
                }
                // This is checked independently of the method branch; fake fields get an empty
                // suffix instead of the method suffix.
                if (element instanceof FakeField)
                    reporter.reportField(((IField) element), "", //$NON-NLS-1$
                            replacementRange, true);
            } catch (ModelException e) {
                // A failure on one element is swallowed so the rest are still reported; the trace
                // is printed only in completion debug mode.
                if (DLTKCore.DEBUG_COMPLETION) {
                    e.printStackTrace();
                }
            }

        }
    }
}
