/*
 * Holds the shared duplicate test used by the model-based field and method checks, which supply
 * the elements of one type and their own error messages.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;

/**
 * Common part of all duplicate item checks
 */
public abstract class DuplicateElementCheck extends ModelElementSemanticCheck {

	protected void internalCheck(ISemanticAnalysisProblemReporter problemReporter, ISourceModule sourceModule, ModuleDeclaration rootNode,
			IModelElement[] elements, IProgressMonitor monitor) throws ModelException {
		// A new set per call limits the comparison to the elements passed in this one call,
		// usually the members of a single type.
		Set<String> names = new HashSet<String>();
		for (IModelElement elem : elements) {
			String name = elem.getElementName();
			// add returns false for a name already seen, so the first occurrence is kept and every
			// later one is reported; for foo, bar, foo only the second foo is flagged.
			if (!names.add(name)) {
				reportProblem(sourceModule, rootNode, elem, problemReporter);
			}
		}
	}

	@Override
	public String getPreferenceKey() {
		return "duplicate_element";
	}

}
