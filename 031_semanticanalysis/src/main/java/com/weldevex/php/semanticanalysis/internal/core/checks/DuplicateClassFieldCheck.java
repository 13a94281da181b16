/*
 * Reports fields declared more than once in a class using the DLTK model rather than the syntax
 * tree. For each type that is not a namespace, its fields are read and magic properties that carry
 * a type are dropped. The rest are passed to the shared name-set check in DuplicateElementCheck. A
 * ModelException stops the remaining types from being checked and is logged.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.core.compiler.PHPFlags;

/**
 * Finds and reports duplicate fields within classes
 */
@SuppressWarnings("deprecation")
public class DuplicateClassFieldCheck extends DuplicateElementCheck {

	@Override
	public void check(SemanticBuilderCompanion builderCompanion, ISourceModule sourceModule, ModuleDeclaration rootNode,
			IProgressMonitor monitor) {
		try {
			for (IType type : sourceModule.getAllTypes()) {
				if (!PHPFlags.isNamespace(type.getFlags())) {
					IField[] fields = type.getFields();
					// Filtering happens before the duplicate check, so filtered fields neither
					// trigger a report nor count as a first occurrence.
					fields = filterMagicFields(fields);
					internalCheck(builderCompanion.getProblemReporter(), sourceModule, rootNode, fields, monitor);
				}
			}
		} catch (ModelException e) {
			SemanticAnalysisCore.log(e);
		}
	}

	/**
	 * Filters out typed magic properties; fields whose flags can't be read are
	 * dropped as well
	 */
	private IField[] filterMagicFields(IField[] fields) {
		ArrayList<IField> list = new ArrayList<IField>();
		for (IField field : fields) {
			try {
				String type = field.getType();
				// Both conditions must hold: a magic property with no type stays in the list and
				// is compared like an ordinary field.
				if (type != null && PHPFlags.isMagicProperty(field.getFlags())) {
					continue;
				}
			} catch (ModelException e) {
				// A field whose type or flags cannot be read is left out of the comparison instead
				// of aborting the whole check.
				continue;
			}
			list.add(field);
		}
		IField[] ret = new IField[list.size()];
		return list.toArray(ret);
	}

	@Override
	public String getPreferenceKey() {
		return "duplicate_element";
	}

	@Override
	protected String getErrorMessage(IModelElement field) {
		String name = field.getElementName();
		// The cast holds because only fields from check reach this method through internalCheck;
		// the message names both the field and its class.
		String className = ((IField) field).getDeclaringType().getElementName();
		return NLS.bind(Messages.DuplicateClassFieldCheck_0, name, className);
	}
}
