/*
 * Reports each method that a concrete class in a PHP module, anonymous classes included, leaves
 * unimplemented. The visitor maps every type declaration node to its model element by source
 * offset. It skips abstract classes, interfaces, traits, namespaces and two exempted fully
 * qualified names. For each remaining type it reports one problem per unimplemented method, placed
 * at the type's error range.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.SemanticProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.compiler.ast.nodes.AnonymousClassDeclaration;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

public class UnimplementedMethodsCheck extends AbstractSemanticCheck {

	/**
	 * Exceptions from the traversal are logged, ending the check for this module.
	 */
	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {
		try {
			moduleDeclaration.traverse(new TypesFinder(companion, sourceModule, moduleDeclaration, monitor));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	private class TypesFinder extends ASTVisitor {
		private SemanticBuilderCompanion companion;
		private ISourceModule sourceModule;
		private ModuleDeclaration moduleDeclaration;
		private IProgressMonitor monitor;

		public TypesFinder(SemanticBuilderCompanion companion, ISourceModule sourceModule,
				ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {
			this.companion = companion;
			this.sourceModule = sourceModule;
			this.moduleDeclaration = moduleDeclaration;
			this.monitor = monitor;
		}

		/**
		 * Anonymous classes are expressions rather than type declarations, so they need this
		 * separate visit to be checked.
		 */
		public boolean visit(Expression s) throws Exception {
			if (s instanceof AnonymousClassDeclaration) {
				IModelElement modelElement = sourceModule.getElementAt(s.sourceStart());
				checkType(companion, sourceModule, moduleDeclaration, modelElement, monitor);
			}

			return super.visit(s);
		}

		public boolean visit(TypeDeclaration s) throws Exception {
			// The model element is looked up by the node's start offset; an element that is not a
			// type is ignored by checkType.
			IModelElement modelElement = sourceModule.getElementAt(s.sourceStart());
			checkType(companion, sourceModule, moduleDeclaration, modelElement, monitor);

			return super.visit(s);
		}

		private void checkType(SemanticBuilderCompanion companion, ISourceModule sourceModule,
				ModuleDeclaration moduleDeclaration, IModelElement modelElement, IProgressMonitor monitor)
						throws ModelException {
			if (modelElement == null || modelElement.getElementType() != IModelElement.TYPE) {
				return;
			}
			IType type = (IType) modelElement;
			int flags = type.getFlags();
			if (PHPFlags.isAbstract(flags) || PHPFlags.isInterface(flags) || PHPFlags.isTrait(flags)
					|| PHPFlags.isNamespace(flags)) {
				return;
			}

			String typeFullName = PHPModelUtils.getFullName(type);
			if (ignoreType(typeFullName)) {
				return;
			}

			// Every problem for this type uses the same range, so several missing methods give
			// several problems at one position.
			for (IMethod method : PHPModelUtils.getUnimplementedMethods(type, companion, monitor)) {
				ISourceRange range = SemanticChecksUtils.getElementErrorRange(sourceModule, moduleDeclaration, type);
				String message = null;
				// Constructors get their own message, which is bound with the type name in both
				// placeholders.
				if (PHPModelUtils.isConstructor(method)) {
					message = NLS.bind(Messages.UnimplementedMethodsCheck_1, type.getElementName(),
							type.getElementName());
				} else {
					message = NLS.bind(Messages.UnimplementedMethodsCheck_0, type.getElementName(),
							method.getElementName());
				}
				reportProblem(SemanticProblemIdentifier.AbstractMethodMustBeImplemented, message,
						companion.getProblemReporter(), range.getOffset(), range.getLength());
			}
		}

		/**
		 * Exact string comparison against two fully qualified names; any other name, including a
		 * differently cased one, is checked normally.
		 */
		private boolean ignoreType(String typeFullName) {
			// the SessionStorage classes are skipped by this check
			if (typeFullName.equals("Zend\\Session\\Storage\\ArrayStorage")  //$NON-NLS-1$
					|| typeFullName.equals("Zend\\Session\\Storage\\SessionStorage")) { //$NON-NLS-1$
				return true;
			}
			return false;
		}

	}

	public String getPreferenceKey() {
		return "unimplemented_methods"; //$NON-NLS-1$
	}

}
