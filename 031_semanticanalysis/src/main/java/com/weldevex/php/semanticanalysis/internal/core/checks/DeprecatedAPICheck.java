/*
 * Reports uses of deprecated PHP classes, interfaces, functions, methods, fields and constants in
 * one parsed module. check walks the module's AST with an inner visitor that records use-statement
 * imports as it goes. It resolves class references, calls, static accesses, field accesses and
 * unquoted string scalars to model elements through the builder companion. A problem is reported
 * only when exactly one element matches and that element carries the deprecated flag. Names are
 * looked up in the given or imported namespace first, then in the current namespace, and member
 * lookups fall back from a type to its supertypes.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.DeprecatedAPIProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.ISemanticAnalysisProblemReporter;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.CallExpression;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMember;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.evaluation.types.UnknownType;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassInstanceCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.Dispatch;
import org.eclipse.php.internal.core.compiler.ast.nodes.FieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPCallExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticConstantAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticDispatch;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticFieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.UsePart;
import org.eclipse.php.internal.core.compiler.ast.nodes.UseStatement;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.context.MethodContext;

/**
 * Semantic check configured under the preference key deprecated_api whose findings are reported
 * with the DeprecatedAPI problem identifier.
 */
public class DeprecatedAPICheck extends AbstractSemanticCheck {

	/**
	 * Format string taking two arguments: the kind label chosen in reportProblem and the member's
	 * backslash-separated fully qualified name.
	 */
	private static final String MESSAGE = Messages.DeprecatedAPICheck_0;

	/**
	 * Kind labels passed as the first format argument; reportProblem picks one from the element
	 * type and its flags.
	 */
	private static final String TYPE_TYPE = "type"; //$NON-NLS-1$

	private static final String INTERFACE_TYPE = "interface"; //$NON-NLS-1$

	private static final String FUNCTION_TYPE = "function"; //$NON-NLS-1$

	private static final String METHOD_TYPE = "method"; //$NON-NLS-1$

	private static final String FIELD_TYPE = "field"; //$NON-NLS-1$

	private static final String CONST_TYPE = "const"; //$NON-NLS-1$

	/**
	 * A single backslash, the PHP namespace separator, used to join qualified names in messages
	 * and to strip a leading separator from function namespaces.
	 */
	private static final String NS_SEPARATOR = String.valueOf('\\');

	/**
	 * Receiver names resolved against the enclosing class rather than by type lookup; THIS is
	 * compared with the variable reference name, which includes the dollar sign.
	 */
	private static final String SELF = "self"; //$NON-NLS-1$

	private static final String PARENT = "parent"; //$NON-NLS-1$

	private static final String THIS = "$this"; //$NON-NLS-1$

	@Override
	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor monitor) {
		// Any exception from traversal or model lookups is logged rather than propagated, so a
		// failure ends only this module's check and problems already reported remain.
		try {
			moduleDeclaration.traverse(new DeprecatedUsageFinder(sourceModule, companion, moduleDeclaration));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	/**
	 * Visitor that does the resolution and reporting using the import map, context stack and
	 * current namespace kept by its base class; an import recorded here affects only references
	 * visited after its use statement.
	 */
	class DeprecatedUsageFinder extends SemanticAnalysisVisitor {

		private SemanticBuilderCompanion companion;
		/**
		 * Kept so findTypes can locate a type-inference context by source offset when the context
		 * stack is empty.
		 */
		private ModuleDeclaration moduleDeclaration;
		private UseStatement currentUseStatement;

		public DeprecatedUsageFinder(ISourceModule sourceModule, SemanticBuilderCompanion companion,
				ModuleDeclaration moduleDeclaration) {
			super(sourceModule);
			this.companion = companion;
			this.moduleDeclaration = moduleDeclaration;
		}

		@Override
		public boolean visit(Statement s) throws Exception {
			// Each imported name is keyed by its alias, or by the reference's name when there is
			// no alias, and mapped to the full qualified name; lookups given a null namespace
			// consult this map.
			if (s instanceof UseStatement) {
				currentUseStatement = (UseStatement) s;
				for (UsePart usePart : currentUseStatement.getParts()) {
					FullyQualifiedReference fqn = usePart.getNamespace();
					String name = usePart.getAlias() != null ? usePart.getAlias().getName() : fqn.getName();
					getImports().put(name, fqn.getFullyQualifiedName());
				}
			}
			// Returning the base result lets traversal continue into the statement's children.
			return super.visit(s);
		}

		@Override
		public boolean endvisit(Statement s) throws Exception {
			if (s instanceof UseStatement) {
				currentUseStatement = null;
			}
			return super.endvisit(s);
		}

		/**
		 * Returns the object or class expression a dispatch or call is made on, or null for any
		 * other node, which ends the chain walk in collectNodes.
		 */
		private ASTNode getReceiver(ASTNode expression) {
			if (expression instanceof Dispatch) {
				return ((Dispatch) expression).getDispatcher();
			} else if (expression instanceof StaticDispatch) {
				return ((StaticDispatch) expression).getDispatcher();
			} else if (expression instanceof CallExpression) {
				return ((CallExpression) expression).getReceiver();
			}

			return null;
		}

		/**
		 * Returning false stops traversal below the node: static dispatches and field accesses
		 * return false because collectNodes already validated every link of their receiver chain,
		 * while plain calls return true so their receivers and arguments are still visited.
		 */
		@Override
		public boolean visit(Expression s) throws Exception {
			// For a new expression only a literal class name is checked; a computed class name is
			// skipped together with its children.
			if (s instanceof ClassInstanceCreation) {
				ClassInstanceCreation cic = (ClassInstanceCreation) s;
				if (cic.getClassName() instanceof FullyQualifiedReference) {
					return visit((FullyQualifiedReference) cic.getClassName());
				} else {
					return false;
				}
			} else if (s instanceof StaticDispatch) {
				// Example: for A::$x the list holds the static access itself followed by its
				// dispatcher A, and each is validated in turn.
				for (ASTNode subNodes : collectNodes(s)) {
					validate((Expression) subNodes);
				}

				return false;
			} else if (s instanceof FieldAccess) {
				for (ASTNode subNodes : collectNodes(s)) {
					validate((Expression) subNodes);
				}

				return false;
			} else if (s instanceof PHPCallExpression) {
				validate((PHPCallExpression) s);
				return true;
			} else if (s instanceof FullyQualifiedReference) {
				return visit((FullyQualifiedReference) s);
			} else if (s instanceof Scalar) {
				Scalar scalar = (Scalar) s;
				if (scalar.getScalarType() == Scalar.TYPE_STRING) {
					String value = scalar.getValue();
					// A string scalar without a leading quote is treated as a bare constant name
					// and resolved through the imports or current namespace; quoted strings are
					// literal text and ignored.
					if (!(value.startsWith("'") || value.startsWith("\""))) { //$NON-NLS-1$ //$NON-NLS-2$
						IField[] constants = getConstants(scalar.getValue(), null);
						validateFields(constants, scalar);
					}
				}

				return false;
			}

			return super.visit(s);
		}

		/**
		 * Resolves the element one expression refers to and hands the candidates to the member
		 * check, which ignores anything but a single match.
		 */
		private void validate(Expression s) throws Exception {
			if (s instanceof StaticDispatch) {
				StaticDispatch sfa = (StaticDispatch) s;

				Object accessNode = null;
				IField[] fields = null;
				// Only a literal class name is resolved; otherwise fields and accessNode stay
				// null, and validateFields returns at once on the null array, so the null node is
				// never used.
				if (sfa.getDispatcher() instanceof FullyQualifiedReference) {
					FullyQualifiedReference typeReference = (FullyQualifiedReference) sfa.getDispatcher();

					String fieldName = ""; //$NON-NLS-1$
					if (sfa instanceof StaticFieldAccess) {
						// A static property name is taken only when the field is a plain variable
						// reference, so a dynamic name leaves it empty.
						if (((StaticFieldAccess) sfa).getField() instanceof VariableReference) {
							VariableReference variableReference = (VariableReference) ((StaticFieldAccess) sfa)
									.getField();
							fieldName = variableReference.getName();
						}

						accessNode = ((StaticFieldAccess) sfa).getField();
					} else if (sfa instanceof StaticConstantAccess) {
						fieldName = ((StaticConstantAccess) sfa).getConstant().getName();
						accessNode = ((StaticConstantAccess) sfa).getConstant();
					}

					// self and parent resolve through the hierarchy of the enclosing method's
					// class; the loop reassigns fields for each context type, so the last type's
					// result is the one checked.
					if (typeReference.getName().equals(SELF) || typeReference.getName().equals(PARENT)) {
						for (IType type : getContextTypes()) {
							fields = PHPModelUtils.getTypeHierarchyField(type, fieldName, true, null);
						}
					} else {
						String namespace = PHPModelUtils.extractNameSpaceName(typeReference.getFullyQualifiedName());
						IType[] types = getTypes(typeReference.getName(), namespace);

						fields = PHPModelUtils.getTypesField(types, fieldName, true);
						// When the named class has no such field itself, the fields found along
						// each type's supertype hierarchy are merged; several matches mean nothing
						// is reported.
						if (fields.length == 0) {
							List<IField> subFields = new ArrayList<IField>();
							for (IType mainType : types) {
								subFields.addAll(Arrays
										.asList(PHPModelUtils.getSuperTypeHierarchyField(mainType, fieldName, true,
												null)));
							}
							fields = subFields.toArray(new IField[0]);
						}
					}
				}

				validateFields(fields, (ASTNode) accessNode);
			} else if (s instanceof FieldAccess) {
				FieldAccess fieldAccess = (FieldAccess) s;
				// Only a literal property name can be looked up; the dispatcher's type is inferred
				// in searchClassFields.
				if (fieldAccess.getField() instanceof SimpleReference) {
					SimpleReference fieldReference = (SimpleReference) fieldAccess.getField();
					IField[] fields = searchClassFields(fieldAccess.getDispatcher(), fieldReference.getName());
					validateFields(fields, fieldReference);
				}
			} else if (s instanceof PHPCallExpression) {
				PHPCallExpression callExpression = (PHPCallExpression) s;
				String callName = callExpression.getCallName().getName();
				IMethod[] methods = null;

				// A call with a receiver is a method call: self and parent use the context class
				// hierarchy, and any other receiver is typed by findTypes.
				if (callExpression.getReceiver() != null) {
					if (callExpression.getReceiver() instanceof SimpleReference) {
						SimpleReference receiver = (SimpleReference) callExpression.getReceiver();
						if (receiver.getName().equals(SELF) || receiver.getName().equals(PARENT)) {
							for (IType type : getContextTypes()) {
								methods = PHPModelUtils.getTypeHierarchyMethod(type, callName, true, null);
							}
						} else {
							methods = searchClassMethods((Expression) callExpression.getReceiver(), callName);
						}
					} else {
						methods = searchClassMethods((Expression) callExpression.getReceiver(), callName);
					}
				} else {
					// no receiver: look the function up in its namespace or globally
					if (callExpression.getCallName() instanceof FullyQualifiedReference) {
						FullyQualifiedReference fqn = (FullyQualifiedReference) callExpression.getCallName();
						String namespace = PHPModelUtils.extractNameSpaceName(fqn.getFullyQualifiedName());
						// If the extracted namespace begins with a backslash it is removed before
						// the companion is queried, so a namespace of \Foo is searched as Foo.
						if (namespace != null && namespace.startsWith(NS_SEPARATOR)) {
							namespace = namespace.substring(1);
						}

						Collection<IMethod> result = companion.getFunctions(getSourceModule(), namespace, callName,
								null);
						methods = result.toArray(new IMethod[0]);
					} else {
						// An unqualified call name is looked up among global functions only.
						Collection<IMethod> result = companion.getGlobalFunctions(getSourceModule(), callName, null);
						methods = result.toArray(new IMethod[0]);
					}
				}

				// The call name node, not the whole call, gives the reported source range.
				validateMethods(methods, callExpression.getCallName());
			} else if (s instanceof FullyQualifiedReference) {
				visit((FullyQualifiedReference) s);
			}
		}

		/**
		 * Resolves a bare name in order of precedence: classes or interfaces, then constants, then
		 * functions, so a name matching a class is never checked as a constant or function.
		 * Returning false keeps traversal out of the reference's children.
		 */
		public boolean visit(FullyQualifiedReference fqn) throws Exception {
			String namespace = PHPModelUtils.extractNameSpaceName(fqn.getFullyQualifiedName());
			IType[] types = getTypes(fqn.getName(), namespace);
			if (types != null && types.length != 0) {
				validateTypes(types, fqn);
			} else {
				IField[] constants = getConstants(fqn.getName(), namespace);
				if (constants != null && constants.length != 0) {
					validateFields(constants, fqn);
				} else {
					validateMethods(getFunctions(fqn.getName(), namespace), fqn);
				}
			}
			return false;
		}

		/**
		 * Builds the receiver chain: the node itself, then its receiver, then that receiver's
		 * receiver, until getReceiver returns null.
		 */
		private List<ASTNode> collectNodes(ASTNode node) {
			List<ASTNode> nodes = new ArrayList<ASTNode>();
			nodes.add(node);

			ASTNode receiver = getReceiver(node);
			while (receiver != null) {
				nodes.add(receiver);
				receiver = getReceiver(receiver);
			}

			return nodes;
		}

		/**
		 * These typed wrappers share one check and differ only in the array type their callers
		 * hold.
		 */
		private void validateFields(IField[] fields, ASTNode node) throws ModelException {
			validate(fields, node);
		}

		private void validateMethods(IMethod[] methods, ASTNode node) throws ModelException {
			validate(methods, node);
		}

		private void validateTypes(IType[] types, ASTNode node) throws ModelException {
			validate(types, node);
		}

		private void validate(IMember[] members, ASTNode node) throws ModelException {
			// Zero or several candidates mean the reference is unresolved or ambiguous, so nothing
			// is reported; only a single deprecated match produces a problem.
			if (members == null || members.length != 1) {
				return;
			}
			if (PHPFlags.isDeprecated(members[0].getFlags())) {
				reportProblem(members[0], node, companion.getProblemReporter());
			}
		}

		/**
		 * Types of the class whose method encloses the current node, taken from the instance type
		 * of the top context; outside a method context the result is empty, so self, parent and
		 * $this then resolve to nothing.
		 */
		private IType[] getContextTypes() {
			IContext context = contextStack.peek();
			if (context != null && context instanceof MethodContext) {
				MethodContext methodContext = (MethodContext) context;
				IEvaluatedType evaluatedType = methodContext.getInstanceType();
				if (evaluatedType != null) {
					String typeName = PHPModelUtils.extractElementName(evaluatedType.getTypeName());
					String namespace = PHPModelUtils.extractNameSpaceName(evaluatedType.getTypeName());
					return getTypes(typeName, namespace);
				}
			}

			return Collections.<IType> emptyList().toArray(new IType[0]);
		}

		/**
		 * Direct fields of the inferred types are preferred; only when none exist are all
		 * supertypes from each type's companion hierarchy searched and their matches combined.
		 */
		private IField[] searchClassFields(Expression expression, String fieldName) throws CoreException {
			// find type of the variable
			IType[] types = findTypes(expression);
			// try to find field in retrieved types
			IField[] fields = PHPModelUtils.getTypesField(types, fieldName, true);
			if (fields.length == 0) {
				List<IField> subFields = new ArrayList<IField>();
				for (IType mainType : types) {
					ITypeHierarchy typeHierarchy = companion.getSuperTypeHierarchy(mainType, null);
					subFields.addAll(Arrays.asList(PHPModelUtils.getTypesField(typeHierarchy.getAllSupertypes(mainType),
							fieldName, true)));
				}
				fields = subFields.toArray(new IField[0]);
			}

			return fields;
		}

		/**
		 * Mirrors searchClassFields for methods: direct methods of the inferred types first, then
		 * every supertype from the companion's hierarchy.
		 */
		protected IMethod[] searchClassMethods(Expression expression, String functionName) throws CoreException {
			// find type of the expression
			IType[] types = findTypes(expression);
			// try to find method in retrieved types
			IMethod[] methods = PHPModelUtils.getTypesMethod(types, functionName, true);
			if (methods.length == 0) {
				List<IMethod> subMethods = new ArrayList<IMethod>();
				for (IType mainType : types) {
					ITypeHierarchy typeHierarchy = companion.getSuperTypeHierarchy(mainType, null);
					subMethods.addAll(Arrays.asList(PHPModelUtils.getTypesMethod(typeHierarchy.getAllSupertypes(mainType),
							functionName, true)));
				}
				methods = subMethods.toArray(new IMethod[0]);
			}

			return methods;
		}

		/**
		 * Maps a receiver expression to candidate types: $this uses the enclosing class,
		 * variables, field accesses and calls use type inference, and a literal class name is
		 * looked up directly; any other expression, or an unknown inferred type, yields an empty
		 * array.
		 */
		private IType[] findTypes(Expression expression) {
			String typeName = null;
			String namespace = ""; //$NON-NLS-1$

			IContext context = contextStack.peek();
			// With no context on the stack, one is located from the expression's start offset so
			// inference still has a scope.
			if (context == null) {
				context = ASTUtils.findContext(getSourceModule(), moduleDeclaration, expression.sourceStart());

			}

			if (expression instanceof VariableReference
					&& ((VariableReference) expression).getName().equals(THIS)) {
				return getContextTypes();
			} else {
				if (expression instanceof VariableReference || expression instanceof FieldAccess
						|| expression instanceof PHPCallExpression) {
					IEvaluatedType evaluatedType = companion.findType(context, expression);
					if (evaluatedType != null && evaluatedType != UnknownType.INSTANCE) {
						typeName = PHPModelUtils.extractElementName(evaluatedType.getTypeName());
						namespace = PHPModelUtils.extractNameSpaceName(evaluatedType.getTypeName());
						// An inferred name without a namespace is looked up in the imports by its
						// simple name.
						if (namespace == null) {
							namespace = getImports().get(typeName);
						}
					}
				} else if (expression instanceof FullyQualifiedReference) {
					FullyQualifiedReference reference = (FullyQualifiedReference) expression;
					typeName = reference.getName();
					namespace = PHPModelUtils.extractNameSpaceName(reference.getFullyQualifiedName());
				}
			}
			if (typeName == null) {
				return Collections.<IType> emptyList().toArray(new IType[0]);
			} else {
				return getTypes(typeName, namespace);
			}

		}

		/**
		 * Queries the companion in the given namespace, taking a null namespace from the import
		 * recorded for the name, and retries in the current namespace when nothing is found; a
		 * null result becomes an empty array so callers can iterate it.
		 */
		private IType[] getTypes(String typeName, String namespace) {

			if (namespace == null) {
				namespace = PHPModelUtils.extractNameSpaceName(getImports().get(typeName));
			}

			Collection<IType> collection = companion.getClassesOrInterfaces(getSourceModule(), typeName, namespace, null);
			if (collection == null || collection.isEmpty()) {
				namespace = getCurentNamespace();
				collection = companion.getClassesOrInterfaces(getSourceModule(), typeName, namespace, null);
			}

			if (collection == null) {
				return Collections.<IType> emptyList().toArray(new IType[0]);
			} else {
				return collection.toArray(new IType[0]);
			}
		}

		/**
		 * Same lookup and fallback as getTypes, but a null collection from the companion is
		 * returned as null, which visit and validate both check.
		 */
		private IField[] getConstants(String constName, String namespace) {
			if (namespace == null) {
				namespace = PHPModelUtils.extractNameSpaceName(getImports().get(constName));
			}
			
			Collection<IField> collection = companion.getConstants(getSourceModule(), namespace, constName, null);
			if (collection == null || collection.isEmpty()) {
				namespace = getCurentNamespace();
				collection = companion.getConstants(getSourceModule(), namespace, constName, null);
			}

			if (collection == null) {
				return null;
			} else {
				return collection.toArray(new IField[0]);
			}
		}

		/**
		 * Function counterpart of getConstants, with the same namespace fallback and null result.
		 */
		private IMethod[] getFunctions(String functionName, String namespace) {
			if (namespace == null) {
				namespace = PHPModelUtils.extractNameSpaceName(getImports().get(functionName));
			}
			
			Collection<IMethod> collection = companion.getFunctions(getSourceModule(), namespace, functionName, null);
			if (collection == null || collection.isEmpty()) {
				namespace = getCurentNamespace();
				collection = companion.getFunctions(getSourceModule(), namespace, functionName, null);
			}

			if (collection == null) {
				return null;
			} else {
				return collection.toArray(new IMethod[0]);
			}
		}

		/**
		 * Chooses the kind label from element type and flags: a method whose declaring type exists
		 * and is not a namespace is a method, otherwise a function; constant fields are const,
		 * other fields field; interfaces are told apart from other types. Elements of any other
		 * type are not reported.
		 */
		private void reportProblem(IMember member, ASTNode node, ISemanticAnalysisProblemReporter problemReporter)
				throws ModelException {
			String memberType = null;
			String memberName = null;
			if (member.getElementType() == IModelElement.METHOD) {
				if (member.getDeclaringType() != null && !PHPFlags.isNamespace(member.getDeclaringType().getFlags())) {
					memberType = METHOD_TYPE;
				} else {
					memberType = FUNCTION_TYPE;
				}

				memberName = ((IMethod) member).getFullyQualifiedName(NS_SEPARATOR);
			} else if (member.getElementType() == IModelElement.FIELD) {
				if (PHPFlags.isConstant(member.getFlags())) {
					memberType = CONST_TYPE;
				} else {
					memberType = FIELD_TYPE;
				}

				memberName = ((IField) member).getFullyQualifiedName(NS_SEPARATOR);
			} else if (member.getElementType() == IModelElement.TYPE) {
				if (PHPFlags.isInterface(member.getFlags())) {
					memberType = INTERFACE_TYPE;
				} else {
					memberType = TYPE_TYPE;
				}

				memberName = ((IType) member).getFullyQualifiedName(NS_SEPARATOR);
			}

			if (memberType == null) {
				return;
			}

			String message = String.format(MESSAGE, memberType, memberName);
			// The problem spans the given node, passed as its start offset and a length of end
			// minus start.
			DeprecatedAPICheck.this.reportProblem(DeprecatedAPIProblemIdentifier.DeprecatedAPI, message,
					problemReporter, node.sourceStart(), node.sourceEnd() - node.sourceStart());
		}
	}

	/**
	 * Key under which this check is configured.
	 */
	@Override
	public String getPreferenceKey() {
		return "deprecated_api"; //$NON-NLS-1$ 
	}
}
