/*
 * Reports variable references in a PHP module that have no visible declaration as undefined-name
 * problems. check clears the names collected from includes, adds builtin names for the project's
 * PHP version, notifies the pluggable checkers, then walks the AST with UndeclaredVarsSearcher.
 * That searcher builds on the scope tracking of EVariableDeclarationSearcher. For each reference
 * it tries, in order: syntactic exemptions, builtin names, names from literal includes, pluggable
 * checkers, scope declarations, parameters of the enclosing call's resolved functions, and var
 * comments. A problem is reported only when every one of these fails; getNextPass then collects
 * the modules the checkers ask to analyse again.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.SemanticProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.expressions.Literal;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.evaluation.types.UnknownType;
import org.eclipse.dltk.ti.DefaultTypeInferencer;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.goals.ExpressionTypeGoal;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayElement;
import org.eclipse.php.internal.core.compiler.ast.nodes.FieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.ForEachStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.Include;
import org.eclipse.php.internal.core.compiler.ast.nodes.ListVariable;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPCallExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocBlock;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocTag;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPModuleDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReflectionArrayVariableReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReflectionCallExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticDispatch;
import org.eclipse.php.internal.core.compiler.ast.nodes.VarComment;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;
import org.eclipse.php.internal.core.filenetwork.FileNetworkUtility;
import org.eclipse.php.internal.core.language.PHPVariables;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.eclipse.php.internal.core.typeinference.Declaration;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.PHPTypeInferencer;
import org.eclipse.php.internal.core.typeinference.context.MethodContext;
import org.eclipse.php.internal.core.typeinference.context.TypeContext;

@SuppressWarnings("restriction")
public class UndeclaredVariableCheck extends AbstractSemanticCheck {

	/**
	 * Names never reported; check adds the fixed and version-dependent names on each run, and
	 * nothing in this class removes entries.
	 */
	private Set<String> builtinVariables = new HashSet<String>();
	/**
	 * Global variable names of modules pulled in by literal include paths; cleared at the start of
	 * every check so one module's includes do not exempt names in another.
	 */
	private Set<String> includedVariables = new HashSet<String>();
	/**
	 * Supplies the global variables of included modules; it lives as long as this check instance,
	 * across modules.
	 */
	private GlobalVariablesCache globalVars = new GlobalVariablesCache();
	/**
	 * Fetched once at construction; notified before each traversal, consulted for each reference
	 * and polled by getNextPass.
	 */
	private VariableChecker[] checkers;

	public UndeclaredVariableCheck() {
		VariableCheckerManager manager = VariableCheckerManager.getInstance();
		this.checkers = manager.getCheckers();
	}

	/**
	 * Any exception from the traversal is logged rather than propagated, so a failure ends
	 * checking of this module without reporting the remaining references.
	 */
	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {
		PHPVersion phpVersion = ProjectOptions.getPhpVersion(sourceModule);
		includedVariables.clear();
		// Initialize builtin variables
		builtinVariables.add("$this");
		builtinVariables.add("$argv");
		builtinVariables.add("$argc");

		// get builtin variables depends on PHP version
		for (String variable : PHPVariables.getVariables(phpVersion)) {
			builtinVariables.add(variable);
		}
		// Runs before the traversal so every checker learns the module before its check method is
		// asked about any name in it.
		notifyCheckers(sourceModule);

		try {
			moduleDeclaration.traverse(new UndeclaredVarsSearcher(sourceModule, moduleDeclaration, companion, monitor));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	public String getPreferenceKey() {
		return "undefined_local_variable"; //$NON-NLS-1$
	}

	/**
	 * Concatenates, in checker order, the modules each checker requests; null or empty answers are
	 * skipped, duplicates across checkers are kept, and the result is an empty array when nothing
	 * is requested.
	 */
	public ISourceModule[] getNextPass() {
		List<ISourceModule> nextPass = new ArrayList<ISourceModule>();

		for (VariableChecker checker : checkers) {
			ISourceModule[] passModules = checker.requestNextPass();
			if (passModules != null && passModules.length > 0) {
				nextPass.addAll(Arrays.asList(passModules));
			}
		}

		return nextPass.toArray(new ISourceModule[nextPass.size()]);
	}

	/**
	 * Visits the module, letting the superclass record declarations and contexts, then decides for
	 * each variable reference whether it is declared.
	 */
	class UndeclaredVarsSearcher extends EVariableDeclarationSearcher {
		/**
		 * Infers receiver types when the methods called on an expression must be resolved.
		 */
		private DefaultTypeInferencer typeInferencer = new PHPTypeInferencer();
		private SemanticBuilderCompanion companion;
		private ISourceModule sourceModule;
		private ModuleDeclaration moduleDeclaration;
		private IProgressMonitor monitor;
		// Set while inside an isset, unset or empty call, whose operands are
		// not checked
		private boolean isIgnoredFunction = false;
		/**
		 * Calls other than isset, unset and empty being visited; pushed in postProcess and popped
		 * in endvisit, so the top is the innermost enclosing call.
		 */
		private Stack<PHPCallExpression> callStack = new Stack<PHPCallExpression>();

		public UndeclaredVarsSearcher(ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
				SemanticBuilderCompanion companion, IProgressMonitor monitor) {
			super(sourceModule);
			this.sourceModule = sourceModule;
			this.moduleDeclaration = moduleDeclaration;
			this.companion = companion;
			this.monitor = monitor;
		}

		@Override
		protected void postProcess(Expression node) {
			// The superclass runs first, so declarations it records for this node are visible to
			// the checks below.
			super.postProcess(node);

			if (node instanceof Include) {
				collectIncludedVars(node);
			}

			if (node instanceof PHPCallExpression) {
				String name = ((PHPCallExpression) node).getName();
				if ("isset".equals(name) || "unset".equals(name) || "empty".equals(name)) {
					// Everything visited until this call's endvisit is skipped by the reference
					// check.
					isIgnoredFunction = true;
				} else {
					callStack.push((PHPCallExpression) node);
				}
			}

			if ((node instanceof VariableReference) && !isIgnoredFunction) {
				checkVariableRef((VariableReference) node);
			}
		}

		@Override
		public boolean endvisit(Expression node) throws Exception {
			// Mirrors postProcess with the same name test, so each push is matched by exactly one
			// pop.
			if (node instanceof PHPCallExpression) {
				String name = ((PHPCallExpression) node).getName();
				if ("isset".equals(name) || "unset".equals(name) || "empty".equals(name)) {
					isIgnoredFunction = false;
				} else {
					callStack.pop();
				}
			}

			return super.endvisit(node);
		}

		/**
		 * Only literal include paths are resolved; after quote stripping, 'a.php' becomes a.php
		 * and is looked up relative to this module. Dynamic paths and unresolved files add
		 * nothing.
		 */
		private void collectIncludedVars(Expression node) {
			Include include = (Include) node;
			Expression expr = include.getExpr();
			if (expr instanceof Literal) {
				String file = ((Literal) expr).getValue();
				file = ASTUtils.stripQuotes(file);
				ISourceModule includedSourceModule = FileNetworkUtility.findSourceModule(sourceModule, file);
				if (includedSourceModule != null) {
					String[] vars = globalVars.getVariables(includedSourceModule, companion, monitor);
					includedVariables.addAll(Arrays.asList(vars));
				}
			}
		}

		/**
		 * Returns silently when the reference is exempt or declared, and reports it otherwise; the
		 * order of tests matters because some branches record a declaration before returning.
		 */
		private void checkVariableRef(VariableReference varRef) {
			if (!nodesStack.isEmpty()) {
				ASTNode parent = nodesStack.peek();
				// A reference directly under a reflection call that has a receiver is not checked.
				if (parent instanceof ReflectionCallExpression) {
					ReflectionCallExpression callExp = (ReflectionCallExpression) parent;
					if (callExp.getReceiver() != null) {
						return;
					}
				}

				// A list directly under a foreach binds its variables, so the reference is
				// recorded as a declaration in the current scope. Because parent is the stack top,
				// the entry at index minus one is the node beneath it.
				if (parent instanceof ListVariable) {
					int indexOfListNode = nodesStack.indexOf(parent);
					if (indexOfListNode > 0 && nodesStack.get(indexOfListNode - 1) instanceof ForEachStatement) {
						// possible variable declaration
						getScope().addDeclaration(varRef.getName(), parent);
						return;
					}
				}

				// For versions above 7.0, an array element directly inside an array creation or a
				// list is likewise recorded as a declaration.
				if (ProjectOptions.getPhpVersion(sourceModule).isGreaterThan(PHPVersion.PHP7_0)
						&& parent instanceof ArrayElement) {
					int indexOfListNode = nodesStack.indexOf(parent);
					if (indexOfListNode > 0 && (nodesStack.get(indexOfListNode - 1) instanceof ArrayCreation
							|| nodesStack.get(indexOfListNode - 1) instanceof ListVariable)) {
						// possible variable declaration
						getScope().addDeclaration(varRef.getName(), parent);
						return;
					}
				}

				// Starts one below the top, since parent already holds the top entry, and climbs
				// past nested reflection array references; the reference is skipped when the first
				// other ancestor is a static dispatch.
				int i = nodesStack.size() - 2;
				while (i >= 0 && parent instanceof ReflectionArrayVariableReference) {
					parent = nodesStack.get(i);
					i--;
				}
				if (parent instanceof StaticDispatch) {
					return;
				}
			}

			String varName = varRef.getName();
			// Names without a leading $ are not variables this check reports.
			if (!varName.startsWith("$")){
				return;
			}
			if (builtinVariables.contains(varName)) {
				return;
			}
			if (includedVariables.contains(varName)) {
				return;
			}
			if (searchPluggableVariableCheckers(varName)) {
				return;
			}

			// Declarations visible in the current scope, including any just recorded by the
			// branches above.
			Declaration[] decls = getScope().getDeclarations(varName);
			if (decls.length != 0) {
				return;
			}

			// try to search for variable in call expressions parameters
			// only if variable occurrence is placed between brackets
			if (!callStack.isEmpty()) {
				PHPCallExpression lastCallExpression = callStack.peek();
				// The strict comparisons require the reference to lie wholly inside the call.
				// processCallExpression lets the superclass add declarations from the resolved
				// functions, and the lookup is then repeated.
				if (varRef.start() > lastCallExpression.sourceStart()
						&& varRef.sourceEnd() < lastCallExpression.sourceEnd()) {
					processCallExpression(lastCallExpression);
					decls = getScope().getDeclarations(varName);
					if (decls.length != 0) {
						return;
					}
				}
			}

			// A matching var comment earlier in the same context counts as a declaration.
			if (checkVarComments(varRef)) {
				return;
			}

			// A ModelException while reporting is logged and the traversal goes on.
			try {
				reportProblem(SemanticProblemIdentifier.UndefinedName,
						NLS.bind(Messages.UndeclaredVariableCheck_3, varName), companion.getProblemReporter(), varRef);
			} catch (ModelException e) {
				SemanticAnalysisCore.log(e);
			}
		}

		/**
		 * A reference is covered when an inline var comment or a PHPDoc var tag names the same
		 * variable, ends before the reference starts, and lies in the context currently being
		 * visited. The result is false when the module declaration is not a PHP one.
		 */
		private boolean checkVarComments(VariableReference varRef) {
			if (moduleDeclaration instanceof PHPModuleDeclaration) {
				PHPModuleDeclaration decl = (PHPModuleDeclaration) moduleDeclaration;
				List<VarComment> varComments = decl.getVarComments();
				for (VarComment varComment : varComments) {
					if (haveSameName(varRef, varComment.getVariableReference())
							&& isDeclaredAfter(varRef, varComment)) {
						if (hasSameContext(varComment)) {
							return true;
						}
					}
				}

				List<PHPDocBlock> phpDocs = decl.getPhpDocBlocks();
				for (PHPDocBlock phpDoc : phpDocs) {
					for (PHPDocTag tag : phpDoc.getTags(PHPDocTag.TagKind.VAR)) {
						if (haveSameName(varRef, tag.getVariableReference()) && isDeclaredAfter(varRef, phpDoc)) {
							if (hasSameContext(phpDoc)) {
								return true;
							}
						}
					}
				}
			}
			return false;
		}

		/**
		 * Compares names only; a null on either side gives false.
		 */
		private boolean haveSameName(VariableReference first, VariableReference second) {
			if (first != null && second != null) {
				if (first.getName().equals(second.getName())) {
					return true;
				}
			}
			return false;
		}

		/**
		 * True only when first starts strictly after second ends: with second ending at 40, a
		 * start of 41 gives true and a start of 40 gives false.
		 */
		private boolean isDeclaredAfter(ASTNode first, ASTNode second) {
			if (first.start() > second.end()) {
				return true;
			}
			return false;
		}

		/**
		 * Compares the innermost traversal context with the context found at the node's start
		 * offset, using the contexts' own equality.
		 */
		private boolean hasSameContext(ASTNode node) {
			return contextStack.peek().equals(ASTUtils.findContext(sourceModule, moduleDeclaration, node.start()));
		}

		@Override
		protected void processCallExpression(PHPCallExpression callExp) {
			Collection<IMethod> funcs = null;
			if (callExp.getReceiver() == null) {
				funcs = searchGlobalFunctions(callExp.getName());
			} else {
				if (callExp.getReceiver() instanceof Expression) {
					funcs = searchClassFunctionsDeclarations((Expression) callExp.getReceiver(), callExp.getName());
				}
			}
			addFunctionDeclarations(funcs, callExp);
		}

		protected Collection<IMethod> searchGlobalFunctions(String functionName) {
			return companion.getGlobalFunctions(sourceModule, functionName, monitor);
		}

		protected Collection<IMethod> searchClassFunctionsDeclarations(Expression expression, String functionName) {
			String typeName = null;
			String namespace = ""; //$NON-NLS-1$
			// Only these receiver kinds go through type inference; a fully qualified name is read
			// directly from the reference.
			if (expression instanceof VariableReference || expression instanceof FieldAccess
					|| expression instanceof PHPCallExpression) {
				IContext context = contextStack.peek();
				// Falls back to the context at the expression's offset when the stack holds none.
				if (context == null) {
					context = ASTUtils.findContext(sourceModule, moduleDeclaration, expression.sourceStart());
				}
				// Attaches the companion as cache so that inference in these contexts can use it.
				if (context instanceof MethodContext) {
					((MethodContext) context).setCache(companion);
				} else if (context instanceof TypeContext) {
					((TypeContext) context).setCache(companion);
				}
				ExpressionTypeGoal goal = new ExpressionTypeGoal(context, expression);

				IEvaluatedType evaluatedType = typeInferencer.evaluateType(goal);
				// An unknown type leaves typeName null, so the method returns an empty list.
				if (evaluatedType != null && evaluatedType != UnknownType.INSTANCE) {
					typeName = PHPModelUtils.extractElementName(evaluatedType.getTypeName());
					namespace = PHPModelUtils.extractNameSpaceName(evaluatedType.getTypeName());
				}
			} else if (expression instanceof FullyQualifiedReference) {
				FullyQualifiedReference reference = ((FullyQualifiedReference) expression);
				typeName = reference.getName();
				namespace = PHPModelUtils.extractNamespaceName(reference.getFullyQualifiedName(), sourceModule,
						expression.start());
			}
			if (typeName == null) {
				return Collections.emptyList();
			}

			Collection<IType> types = getTypes(typeName, namespace);
			// When nothing is found and no namespace was derived, the lookup is retried in the
			// namespace enclosing the expression.
			if (types.isEmpty() && namespace == null) {
				IType namespaceType = PHPModelUtils.getCurrentNamespace(sourceModule, expression.start());
				if (namespaceType != null) {
					types = getTypes(typeName, namespaceType.getElementName());
				}
			}
			List<IMethod> methods = new ArrayList<IMethod>();
			for (IType type : types) {
				IMethod method = type.getMethod(functionName);
				if (method != null) {
					methods.add(method);
				}
			}
			return methods;
		}

		/**
		 * A ModelException or a null collection gives an empty list, so callers never receive
		 * null.
		 */
		private Collection<IType> getTypes(String typeName, String namespace) {
			try {
				Collection<IType> collection = companion.getClasses(sourceModule, typeName, namespace, monitor);
				if (collection != null) {
					return collection;
				}
			} catch (ModelException e) {
				// Ignore
			}
			return Collections.emptyList();
		}

		/**
		 * The first checker that accepts the name wins. A checker that throws is logged and
		 * removed from the manager, and the loop goes on to the next one.
		 */
		private boolean searchPluggableVariableCheckers(String varName) {
			for (VariableChecker checker : checkers) {
				try {
					if (checker.check(sourceModule, varName)) {
						return true;
					}
				} catch (Throwable e) {
					// deactivate checker
					SemanticAnalysisCore.log(new Status(IStatus.ERROR, "com.weldevex.php.semanticanalysis.core", //$NON-NLS-1$
							VariableCheckerManager.getInstance().getName(checker) + Messages.UndeclaredVariableCheck_7,
							e));
					VariableCheckerManager.getInstance().remove(checker);
				}
			}
			return false;
		}

	}

	/**
	 * Called once per module from check, before any checker is queried.
	 */
	private void notifyCheckers(ISourceModule sourceModule) {
		for (VariableChecker checker : checkers) {
			checker.aboutToEnter(sourceModule);
		}
	}
}
