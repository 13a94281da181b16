/*
 * Reports methods declared more than once in a class by reading each non-namespace type's methods
 * from the DLTK model. It passes each type's method list to the shared name-set check in
 * DuplicateElementCheck. A ModelException ends the loop over the remaining types and is logged.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.core.compiler.PHPFlags;

/**
 * Finds and reports duplicate methods within classes
 */
@SuppressWarnings("deprecation")
public class DuplicateClassMethodCheck extends DuplicateElementCheck {

	@Override
	public void check(SemanticBuilderCompanion builderCompanion, ISourceModule sourceModule, ModuleDeclaration rootNode,
			IProgressMonitor monitor) {
		try {
			for (IType type : sourceModule.getAllTypes()) {
				if (!PHPFlags.isNamespace(type.getFlags())) {
					IMethod[] methods = type.getMethods();
					// Each type is checked on its own, so the same method name in two different
					// classes is not reported.
					internalCheck(builderCompanion.getProblemReporter(), sourceModule, rootNode, methods, monitor);
				}
			}
		} catch (ModelException e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "duplicate_element";
	}

	@Override
	protected String getErrorMessage(IModelElement method) {
		String name = method.getElementName();
		// The cast relies on check passing only methods here; the message names the method and its
		// declaring class.
		String className = ((IMethod) method).getDeclaringType().getElementName();
		return NLS.bind(Messages.DuplicateClassMethodCheck_0, name, className);
	}
}
