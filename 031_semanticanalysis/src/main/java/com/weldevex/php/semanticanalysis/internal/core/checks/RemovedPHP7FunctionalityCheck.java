/*
 * Reports uses of PHP functions, constants and one method that appear in this check's fixed lists,
 * each as a DeprecatedPHP7Functionality problem. The static tables are filled once when the class
 * loads and are only read afterwards. `check` walks the module AST with a `DeprecatedUsageFinder`,
 * which routes string scalars, fully qualified references and call expressions to typed handlers.
 * Calls without a receiver are matched by function name. Calls with a receiver are matched by
 * method name and by the receiver's inferred type. Because the finder extends `ContextFinder`, it
 * can supply the enclosing context that type inference needs.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.PHP7ProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ti.IContext;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPCallExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.eclipse.php.internal.core.compiler.ast.parser.ASTUtils;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;
import org.eclipse.php.internal.core.typeinference.context.ContextFinder;

public class RemovedPHP7FunctionalityCheck extends AbstractSemanticCheck {

	/**
	 * Global function names, matched exactly as written against the called name of a call that has
	 * no receiver.
	 */
	private static final Set<String> functions = new HashSet<String>();
	/**
	 * Constant names, matched against string literal values and against global-qualified
	 * references.
	 */
	private static final Set<String> constants = new HashSet<String>();
	private static final Map<String, String> methods = new HashMap<String, String>();

	static {
		functions.add("set_magic_quotes_runtime");
		functions.add("magic_quotes_runtime");
		functions.add("set_socket_blocking");
		functions.add("mcrypt_generic_end");
		functions.add("mcrypt_ecb");
		functions.add("mcrypt_cbc");
		functions.add("mcrypt_cfb");
		functions.add("mcrypt_ofb");

		functions.add("ereg");
		functions.add("ereg_replace");
		functions.add("eregi");
		functions.add("eregi_replace");
		functions.add("split");
		functions.add("spliti");
		functions.add("sql_regcase");

		functions.add("mysql_connect");
		functions.add("mysql_pconnect");
		functions.add("mysql_close");
		functions.add("mysql_select_db");
		functions.add("mysql_query");
		functions.add("mysql_unbuffered_query");
		functions.add("mysql_db_query");
		functions.add("mysql_list_tables");
		functions.add("mysql_list_fields");
		functions.add("mysql_list_processes");
		functions.add("mysql_error");
		functions.add("mysql_errno");
		functions.add("mysql_affected_rows");
		functions.add("mysql_insert_id");
		functions.add("mysql_result");
		functions.add("mysql_num_rows");
		functions.add("mysql_num_fields");
		functions.add("mysql_fetch_row");
		functions.add("mysql_fetch_array");
		functions.add("mysql_fetch_assoc");
		functions.add("mysql_fetch_object");
		functions.add("mysql_data_seek");
		functions.add("mysql_fetch_lengths");
		functions.add("mysql_fetch_field");
		functions.add("mysql_field_seek");
		functions.add("mysql_free_result");
		functions.add("mysql_field_name");
		functions.add("mysql_field_table");
		functions.add("mysql_field_len");
		functions.add("mysql_field_type");
		functions.add("mysql_field_flags");
		functions.add("mysql_escape_string");
		functions.add("mysql_real_escape_string");
		functions.add("mysql_stat");
		functions.add("mysql_thread_id");
		functions.add("mysql_client_encoding");
		functions.add("mysql_ping");
		functions.add("mysql_get_client_info");
		functions.add("mysql_get_host_info");
		functions.add("mysql_get_proto_info");
		functions.add("mysql_get_server_info");
		functions.add("mysql_info");
		functions.add("mysql_set_charset");
		functions.add("mysql");
		functions.add("mysql_fieldname");
		functions.add("mysql_fieldtable");
		functions.add("mysql_fieldlen");
		functions.add("mysql_fieldtype");
		functions.add("mysql_fieldflags");
		functions.add("mysql_selectdb");
		functions.add("mysql_freeresult");
		functions.add("mysql_numfields");
		functions.add("mysql_numrows");
		functions.add("mysql_listdbs");
		functions.add("mysql_listtables");
		functions.add("mysql_listfields");
		functions.add("mysql_db_name");
		functions.add("mysql_dbname");
		functions.add("mysql_tablename");
		functions.add("mysql_table_name");

		constants.add("MYSQL_ASSOC");
		constants.add("MYSQL_NUM");
		constants.add("MYSQL_BOTH");
		constants.add("MYSQL_CLIENT_COMPRESS");
		constants.add("MYSQL_CLIENT_SSL");
		constants.add("MYSQL_CLIENT_INTERACTIVE");
		constants.add("MYSQL_CLIENT_IGNORE_SPACE");

		functions.add("datefmt_set_timezone_id");
		// lower-case method name -> declaring class
		methods.put("settimezoneid", "IntlDateFormatter");

	}

	/**
	 * Any exception thrown during the traversal is logged and not rethrown, so the remaining nodes
	 * of this module are not examined by this check.
	 */
	@Override
	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {

		try {
			moduleDeclaration.traverse(new DeprecatedUsageFinder(sourceModule, moduleDeclaration, companion));
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}

	}

	class DeprecatedUsageFinder extends ContextFinder {

		private ISourceModule sourceModule;
		private ModuleDeclaration moduleDeclaration;
		private SemanticBuilderCompanion companion;

		public DeprecatedUsageFinder(ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
				SemanticBuilderCompanion companion) {
			super(sourceModule);
			this.sourceModule = sourceModule;
			this.moduleDeclaration = moduleDeclaration;
			this.companion = companion;
		}

		@Override
		public boolean visit(Expression expression) throws Exception {
			// The generic traversal calls `visit(Expression)`, so the typed overloads below are
			// reached only through this dispatch. Any other expression kind goes straight to
			// `ContextFinder`.
			if (expression instanceof Scalar) {
				return visit((Scalar) expression);
			} else if (expression instanceof FullyQualifiedReference) {
				return visit((FullyQualifiedReference) expression);
			} else if (expression instanceof PHPCallExpression) {
				return visit((PHPCallExpression) expression);
			}
			return super.visit(expression);
		}

		public boolean visit(Scalar scalar) throws Exception {
			// Only string literals are compared, so a quoted value such as 'MYSQL_BOTH' is
			// reported just as the constant itself would be.
			if (scalar.getScalarType() == Scalar.TYPE_STRING) {
				final String name = scalar.getValue();
				if (constants.contains(name)) {
					String message = Messages.RemovedPHP7FunctionalityCheck_1;
					reportProblem(PHP7ProblemIdentifier.DeprecatedPHP7Functionality, String.format(message, name),
							companion.getProblemReporter(), scalar);
				}
			}
			// Delegating to super keeps child traversal and context tracking going after a report.
			return super.visit(scalar);
		}

		public boolean visit(FullyQualifiedReference reference) throws Exception {
			// Only references written with an explicit global namespace, such as \MYSQL_ASSOC, are
			// examined here. A reference whose namespace is null is skipped.
			if (reference.getNamespace() != null && reference.getNamespace().isGlobal()) {
				String name = reference.getName();
				if (constants.contains(name)) {
					String message = Messages.RemovedPHP7FunctionalityCheck_1;
					reportProblem(PHP7ProblemIdentifier.DeprecatedPHP7Functionality, String.format(message, name),
							companion.getProblemReporter(), reference);
				}

			}
			return super.visit(reference);
		}

		public boolean visit(final PHPCallExpression call) throws Exception {

			// No receiver means a plain function call. Otherwise the call is a method call and
			// goes to the method table.
			if (call.getReceiver() == null) {
				if (call.getCallName() instanceof FullyQualifiedReference) {
					FullyQualifiedReference fqn = (FullyQualifiedReference) call.getCallName();
					// A name qualified with a non-global namespace, such as Foo\mysql_query, is
					// left alone.
					if (fqn.getNamespace() != null && !fqn.getNamespace().isGlobal()) {
						return super.visit(call);
					}

					String functionName = fqn.getName();

					// Finds the namespace that encloses the call's start offset.
					IType namespace = PHPModelUtils.getCurrentNamespace(sourceModule, call.sourceStart());

					// After the check above, the qualifier here is either null or global, so the
					// lookup runs only for unqualified calls inside a namespace. For example, if
					// namespace App declares its own split(), an unqualified split() resolves to
					// it and is not reported. A call written \split() skips the lookup.
					if (namespace != null && (fqn.getNamespace() == null || !fqn.getNamespace().isGlobal())) {
						// namespace is not global. Try to search for
						// function in it
						Collection<IMethod> methods = companion.getFunctions(sourceModule, namespace.getElementName(),
								functionName, null);
						if (!methods.isEmpty()) {
							return super.visit(call);
						}
					}

					// The problem range is the whole call expression.
					if (functions.contains(functionName)) {

						String message = Messages.RemovedPHP7FunctionalityCheck_0;
						reportProblem(PHP7ProblemIdentifier.DeprecatedPHP7Functionality,
								String.format(message, functionName), companion.getProblemReporter(), call);

					}
				}

			} else {

				// The name is lowercased before the lookup, so setTimeZoneId and SETTIMEZONEID
				// both find the entry "settimezoneid".
				String className = methods.get(call.getName().toLowerCase());
				if (className != null) {
					// This prefers the context tracked by `ContextFinder` during the walk, and
					// searches by the call's offset only when no context is available.
					IContext context = getContext();
					if (context == null) {
						context = ASTUtils.findContext(sourceModule, moduleDeclaration, call.sourceStart());
					}
					final IEvaluatedType evaluatedType = companion.findType(context, call.getReceiver());
					// The inferred type name is lowercased and any leading backslash is stripped.
					// For example, \IntlDateFormatter becomes "intldateformatter", which ends with
					// "intldateformatter", so the call is reported.
					String evaluatedClassName = evaluatedType.getTypeName().toLowerCase();
					if (evaluatedClassName.startsWith("\\")) {
						evaluatedClassName = evaluatedClassName.substring(1);
					}
					if (evaluatedClassName.endsWith(className.toLowerCase())) {

						String message = Messages.RemovedPHP7FunctionalityCheck_2;
						// The marker covers only the call name node, not the receiver or the
						// arguments.
						reportProblem(PHP7ProblemIdentifier.DeprecatedPHP7Functionality,
								String.format(message, className, call.getName()), companion.getProblemReporter(),
								call.getCallName());

					}
				}

			}
			return super.visit(call);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "removed_php7_functionality";
	}

}
