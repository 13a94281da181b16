/*
 * Reports PHP trait-use statements in which more than one used trait still supplies a member of
 * the same name. A PHPASTVisitor walks the module, and at each TraitUseStatement it resolves every
 * named trait and groups its fields and concrete methods by name. It then drops the members that
 * each 'insteadof' rule excludes and reports every name still held by two or more members. The two
 * name maps are rebuilt for each use statement, so conflicts are judged per statement.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitPrecedenceStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.TraitUseStatement;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

public class ConflictTraitMemberCheck extends AbstractSemanticCheck {
	
	public @Override void check(SemanticBuilderCompanion companion, ISourceModule sourceFile, ModuleDeclaration module, IProgressMonitor monitor) {
		try {
			final UnusedUseStatementFinder visitor = new UnusedUseStatementFinder(sourceFile, companion, module);
			module.traverse(visitor);
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}
	
	public String getPreferenceKey() {
		return "conflict_trait_member"; //$NON-NLS-1$
	}
	
	class UnusedUseStatementFinder extends PHPASTVisitor {
		
		private SemanticBuilderCompanion companion;
		private ISourceModule sourceModule;
		private Map<String, Set<IMember>> methodMap;
		private Map<String, Set<IMember>> fieldMap;
		
		public UnusedUseStatementFinder(ISourceModule sourceModule, SemanticBuilderCompanion companion, final ModuleDeclaration moduleDeclaration) {
			this.sourceModule = sourceModule;
			this.companion = companion;
		}
		
		/**
		 * Returns super.visit(node) for every statement, so traversal goes on into nested nodes
		 * whether or not this one was a trait use.
		 */
		public boolean visit(Statement node) throws Exception {
			if (node instanceof TraitUseStatement) {
				TraitUseStatement traitUseStatement = (TraitUseStatement) node;
				// Collect all trait's members:
				methodMap = new HashMap<String, Set<IMember>>();
				fieldMap = new HashMap<String, Set<IMember>>();
				collectTraitsMembers(traitUseStatement.getTraitList());
				// Build list of selected members
				for (TraitStatement traitStatement : traitUseStatement.getTsList()) {
					if (traitStatement instanceof TraitPrecedenceStatement) { // 'insteadof' statement
						TraitPrecedenceStatement program = (TraitPrecedenceStatement) traitStatement;
						String memberName = program.getPrecedence().getMethodReference().getFunctionName();
						// Remove from conflicts the members excluded by the 'insteadof' statement:
						Set<IMember> memberSet = fieldMap.get(memberName);
						// A set with fewer than two members has no conflict left to settle, so the
						// rule is skipped. For example, if traits A and B both declare foo, the
						// set for "foo" is {A::foo, B::foo}, and "A::foo insteadof B" resolves B
						// and removes B::foo, leaving one member and no report.
						if (memberSet != null && memberSet.size() >= 2) {
							program.getPrecedence().getTrList();
							for (TypeReference typeReference: program.getPrecedence().getTrList()) {
								// codeSelect resolves the trait reference from its source offset
								// and length, and it may yield several elements or none.
								IModelElement[] resolvedElements = sourceModule.codeSelect(typeReference.start(), typeReference.end()-typeReference.start());
								for (IModelElement traitElement: resolvedElements) {
									if (traitElement instanceof IType) {
										IType traitType = (IType) traitElement;
										// Remove member which is declared in the traits:
										for (IMember m : memberSet) {
											if (traitType.equals(m.getDeclaringType())) {
												// The break right after remove is needed because
												// continuing the for-each over a modified HashSet
												// would throw ConcurrentModificationException; each
												// resolved trait removes at most one member.
												memberSet.remove(m);
												break;
											}
										}
									}
								}
							}
						}
						// Remove from conflicts the members excluded by the 'insteadof' statement:
						memberSet = methodMap.get(memberName);
						// The same exclusion is applied to the method map, so a name is settled in
						// whichever map holds it.
						if (memberSet != null && memberSet.size() >= 2) {
							program.getPrecedence().getTrList();
							for (TypeReference typeReference: program.getPrecedence().getTrList()) {
								IModelElement[] resolvedElements = sourceModule.codeSelect(typeReference.start(), typeReference.end()-typeReference.start());
								for (IModelElement traitElement: resolvedElements) {
									if (traitElement instanceof IType) {
										IType traitType = (IType) traitElement;
										// Remove member which is declared in the traits:
										for (IMember m : memberSet) {
											if (traitType.equals(m.getDeclaringType())) {
												memberSet.remove(m);
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				// Report members that are still in conflict:
				try {
					reportConflictedMethods(node);
					reportConflictedFields(node);					
				} catch (ModelException e) {
					SemanticAnalysisCore.log(e);
				}
			}
			return super.visit(node);
		}
		
		/**
		 * Fills fieldMap and methodMap, each keyed by member name, with the set of members that
		 * all resolved traits declare under that name.
		 */
		private void collectTraitsMembers(Collection<TypeReference> traitList) throws ModelException {
			for (TypeReference typeReference : traitList) {
				IModelElement[] resolvedElements = sourceModule.codeSelect(typeReference.start(), typeReference.end()-typeReference.start());
				for (IModelElement modelElement : resolvedElements) {
					if (modelElement instanceof IType) {
						IType traitType = (IType) modelElement;
						// Resolved types that are not traits are ignored, so classes named in a
						// use list add nothing.
						if (PHPFlags.isTrait(traitType.getFlags())) {
							for (IModelElement traitElement : traitType.getChildren()) {
								if (traitElement instanceof IField) {
									IField field = (IField) traitElement;
									String elementName = field.getElementName();
									// The leading "$" is stripped so that a field name with or
									// without it lands under one key.
									if (elementName.startsWith("$")) { //$NON-NLS-1$
										elementName = elementName.substring(1);
									}
									Set<IMember> elementDeclarations = fieldMap.get(elementName);
									if (elementDeclarations == null) {
										elementDeclarations = new HashSet<IMember>();
										fieldMap.put(elementName, elementDeclarations);
									}
									elementDeclarations.add((IMember) field);
								} else if (traitElement instanceof IMethod) {
									IMethod method = (IMethod) traitElement;
									String elementName = method.getElementName();
									// Abstract trait methods are left out, so an abstract
									// declaration next to a concrete one of the same name is not
									// counted as a conflict.
									if (!PHPFlags.isAbstract(method.getFlags())) {
										Set<IMember> elementDeclarations = methodMap.get(elementName);
										if (elementDeclarations == null) {
											elementDeclarations = new HashSet<IMember>();
											methodMap.put(elementName, elementDeclarations);
										}
										elementDeclarations.add((IMember) method);
									}
								}
							}
							// Only the first resolved element that is a trait is used for each
							// reference; any later resolutions are ignored.
							break;
						}
					}
				}
			}
		}
		
		private void reportConflictedMethods(Statement node) throws ModelException {
			for (String name : methodMap.keySet()) {
				Set<IMember> s = methodMap.get(name);
				// Two or more members means more than one trait still supplies the name; the
				// problem spans the whole use statement.
				if (s != null && s.size() >= 2) {
					String message = Messages.ConflictTraitMemberCheck_0;
					reportProblem(NLS.bind(message, name), companion.getProblemReporter(), node.sourceStart(), node.sourceEnd() - node.sourceStart());
				}
			}
		}
		
		private void reportConflictedFields(Statement node) throws ModelException {
			for (String name : fieldMap.keySet()) {
				Set<IMember> s = fieldMap.get(name);
				if (s != null && s.size() >= 2) {
					// The field message is built from two message parts joined before NLS.bind
					// puts the name into its placeholder.
					String message = Messages.ConflictTraitMemberCheck_1 + Messages.ConflictTraitMemberCheck_2;
					reportProblem(NLS.bind(message, name), companion.getProblemReporter(), node.sourceStart(), node.sourceEnd() - node.sourceStart());
				}
			}
		}
	}
}
