/*
 * Base for checks that report problems on model elements. Subclasses supply the message for an
 * element, and the shared helper finds that element's error range in the module and reports it
 * with the message.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;

import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.ModelException;

public abstract class ModelElementSemanticCheck extends AbstractSemanticCheck {

	protected void reportProblem(ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IModelElement element, ISemanticAnalysisProblemReporter problemReporter) throws ModelException {
		// A ModelException raised while finding the range propagates to the caller.
		ISourceRange errorRange = SemanticChecksUtils.getElementErrorRange(sourceModule, moduleDeclaration, element);
		reportProblem(getErrorMessage(element), problemReporter, errorRange.getOffset(), errorRange.getLength());
	}

	protected abstract String getErrorMessage(IModelElement element);

}
