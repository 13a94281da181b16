/*
 * Reports calls without a receiver whose name resolves to no known function. The visitor records
 * names imported by use statements as it meets them, and checks bare names against the language
 * keywords and the global functions. Qualified names are resolved against the current namespace,
 * with a global fallback when the name has no namespace part. Use statements are recorded during
 * the walk, so only those met before a call suppress its report.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.SemanticProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.CallExpression;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.UsePart;
import org.eclipse.php.internal.core.compiler.ast.nodes.UseStatement;
import org.eclipse.php.internal.core.language.keywords.PHPKeywords;

public class UndeclaredFunctionCheck extends AbstractSemanticCheck {
	
	private static final String NAMESPACE_SEPARATOR = String.valueOf('\\');

	@Override
	public void check(SemanticBuilderCompanion companion,
			ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor monitor) {
		
		try {
			moduleDeclaration.traverse(new UndeclaredFuncSearcher(sourceModule, companion, monitor));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "undefined_function"; //$NON-NLS-1$
	}

	class UndeclaredFuncSearcher extends SemanticAnalysisVisitor {

		private SemanticBuilderCompanion companion;
		/**
		 * Filled once for the project with every keyword; bare call names are lower-cased before
		 * the lookup, so calls that are really keywords are not reported.
		 */
		private Set<String> builtinKeywords = new HashSet<String>();
		private Set<String> importedFunctions = new HashSet<String>();
		private IProgressMonitor monitor;

		public UndeclaredFuncSearcher(ISourceModule sourceModule, SemanticBuilderCompanion companion, IProgressMonitor monitor) {
			super(sourceModule);
			this.companion = companion;
			this.monitor = monitor;
			final PHPKeywords phpKeywords = PHPKeywords.getInstance(sourceModule.getScriptProject().getProject());
			// An empty prefix matches every name.
			Collection<String> allKeywords = phpKeywords.findNamesByPrefix(""); //$NON-NLS-1$
			builtinKeywords.addAll(allKeywords);
		}
		
		@Override
		public boolean visit(Statement s) throws Exception {
			if (s instanceof UseStatement) {
				UseStatement useStatement = (UseStatement) s;
				final Collection<UsePart> parts = useStatement.getParts();
				for (UsePart usePart : parts) {
					// Records the alias when there is one, and the imported name otherwise; the
					// set only suppresses reports for qualified calls.
					if (usePart.getAlias() != null) {
						importedFunctions.add(usePart.getAlias().getName());
					} else {
						importedFunctions.add(usePart.getNamespace().getName());
					}
				}
			}
			return super.visit(s);
		}
		
		@Override
		public boolean visit(Expression s) throws Exception {
			if (s instanceof CallExpression) {
				CallExpression callExp = (CallExpression) s;
				// Calls on a receiver are methods and are left to the member checks; traversal
				// still goes into their arguments.
				if (callExp.getReceiver() != null) {
					return super.visit(s);
				}
				
				SimpleReference callName = callExp.getCallName();
				String functionName = callName.getName();
				
				if (!(callName instanceof FullyQualifiedReference)) {
					// simple reference
					
					if(!builtinKeywords.contains(functionName.toLowerCase())) {
						
						Collection<IMethod> globalFunctions = companion.getGlobalFunctions(getSourceModule(), functionName, monitor);
						// A null or empty result counts as missing here.
						if(globalFunctions == null || globalFunctions.size() == 0) {
							reportProblem(
									SemanticProblemIdentifier.UndefinedMethod, 
									NLS.bind(Messages.UndeclaredFunctionCheck_1, functionName), 
									companion.getProblemReporter(),
									callExp.sourceStart(), 
									callName.sourceEnd() - callExp.sourceStart()
									);
							// Returning false skips the call's children, so the arguments of a
							// reported call are not checked.
							return false;
						}
					}
				} else {
					// fully qualified reference
					FullyQualifiedReference fullyQualifiedName = (FullyQualifiedReference) callName;
					
					NamespaceReference namespaceReference = fullyQualifiedName.getNamespace();
					String namespace = null;
					// With no namespace part the enclosing namespace is used, which may be null. A
					// relative part is appended to it, so in namespace A the call B\f() looks in
					// A\B, while a global part is used as written.
					if (namespaceReference == null) {
						namespace = getCurentNamespace();
					} else {
						namespace = namespaceReference.getName();
						if (!namespaceReference.isGlobal()) {
							namespace = combineNamespaces(getCurentNamespace(), namespace);
						}
					}
					
					// Drops one leading separator so the lookup gets A\B rather than \A\B.
					if (namespace != null && namespace.startsWith(NAMESPACE_SEPARATOR)) {
						namespace = namespace.substring(1);
					}
					
					Collection<IMethod> functions = null;
					// A null or empty namespace means global scope.
					if (namespace != null && !namespace.isEmpty()) {
						functions = companion.getFunctions(getSourceModule(), namespace, functionName, monitor);
					} else {
						// global
						functions = companion.getGlobalFunctions(getSourceModule(), functionName, monitor);
					}
					
					// Only names with no namespace part fall back to global scope. Example: f()
					// inside namespace A tries A\f first, then global f.
					if ((functions == null || functions.size() == 0)
							&& namespaceReference == null
							&& namespace != null) {
						functions = companion.getGlobalFunctions(getSourceModule(), functionName, monitor);
					}
					
					// A name found in the imported set suppresses the report even when no function
					// was found.
					if ((functions == null || functions.size() == 0)
							&& !importedFunctions.contains(fullyQualifiedName.getName())) {
						reportProblem(
								SemanticProblemIdentifier.UndefinedMethod, 
								NLS.bind(Messages.UndeclaredFunctionCheck_2, functionName), 
								companion.getProblemReporter(),
								callExp.sourceStart(), 
								callName.sourceEnd() - callExp.sourceStart()
								);
						return false;
					}
				}
			}
			
			return super.visit(s);
		}
		
		/**
		 * Joins with exactly one separator; a null left returns right as it is. Examples: ("A",
		 * "B") gives A\B, ("A\", "B") gives A\B, and ("", "B") gives B.
		 */
		private String combineNamespaces(String left, String right) {
			if (left == null) {
				return right;
			}

			final StringBuilder buf = new StringBuilder();
			buf.append(left);
			if (left.length() > 0 && left.charAt(left.length() - 1) != '\\') {
				buf.append(NAMESPACE_SEPARATOR);
			}
			buf.append(right);
			return buf.toString();
		}
		
	}
}
