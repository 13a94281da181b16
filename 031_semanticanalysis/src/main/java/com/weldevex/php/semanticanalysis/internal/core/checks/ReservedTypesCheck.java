/*
 * Reports class-like declarations whose name matches, ignoring case, one of a small fixed set of
 * scalar or literal type names. `check` traverses the module with `ReservedTypesFinder`, logs any
 * exception it throws, and reports each match at the declaration's name.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.core.problems.PHP7ProblemIdentifier;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.compiler.ast.visitor.PHPASTVisitor;

public class ReservedTypesCheck extends AbstractSemanticCheck {

	private static final String[] RESERVED_TYPES = new String[] { "int", "float", "bool", "string", "true", "false",
			"null" };

	@Override
	public void check(SemanticBuilderCompanion companion, ISourceModule sourceModule,
			ModuleDeclaration moduleDeclaration, IProgressMonitor monitor) {
		try {
			ReservedTypesFinder finder = new ReservedTypesFinder(companion);
			moduleDeclaration.traverse(finder);
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	@Override
	public String getPreferenceKey() {
		return "reserved_types";
	}

	class ReservedTypesFinder extends PHPASTVisitor {

		private SemanticBuilderCompanion companion;

		public ReservedTypesFinder(SemanticBuilderCompanion companion) {
			this.companion = companion;
		}

		@Override
		public boolean visit(TypeDeclaration node) throws Exception {
			// nodes of kind 69 are not checked, their children are visited
			if (node.getKind() == 69) {
				return true;
			}
			// The problem range starts at the name and has length nameEnd - nameStart. For
			// example, a name at 10 to 13 gives length 3.
			if (isReserved(node.getName())) {
				final String message = String.format(Messages.ReservedTypesCheck_0, node.getName());
				reportProblem(PHP7ProblemIdentifier.ReservedTypes, message, companion.getProblemReporter(),
						node.getNameStart(), node.getNameEnd() - node.getNameStart());
			}
			// Returning false stops descent into the type's members. Nodes of the special kind
			// above return true, so declarations nested in them are still checked.
			return false;
		}

		private boolean isReserved(String typeName) {
			for (String reservedTypeName : RESERVED_TYPES) {
				// The comparison ignores case, so names such as Int, NULL or String all count as
				// reserved.
				if (reservedTypeName.equalsIgnoreCase(typeName)) {
					return true;
				}
			}
			return false;
		}
	}
}
