/*
 * Warns about backslash sequences in double-quoted string literals that are outside a fixed list
 * of accepted escapes, and only for projects below PHP 7.0. A visitor inspects each string Scalar
 * whose raw value starts with a double quote, findBadEscapeSequence scans it, and the first
 * offending character is bound into the message reported over the scalar's range.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import com.weldevex.php.semanticanalysis.core.SemanticAnalysisCore;
import com.weldevex.php.semanticanalysis.internal.core.SemanticBuilderCompanion;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.ast.ASTVisitor;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.eclipse.php.internal.core.project.ProjectOptions;

@SuppressWarnings("restriction")
public class BadEscapeSequenceCheck extends AbstractSemanticCheck {

	@Override
	public String getPreferenceKey() {
		return "bad_escape_sequence"; //$NON-NLS-1$
	}

	@Override
	public void check(final SemanticBuilderCompanion companion,
			ISourceModule sourceModule, ModuleDeclaration moduleDeclaration,
			IProgressMonitor progressMonitor) {
		try {
			moduleDeclaration.traverse(new ASTVisitor() {
				@Override
				public boolean visit(Expression exp) throws Exception {
					if (exp instanceof Scalar) {
						Scalar scalar = (Scalar) exp;

						// The value is expected to keep its opening quote; single-quoted strings
						// are skipped, and the length test keeps charAt from failing on an empty
						// value.
						if (scalar.getScalarType() == Scalar.TYPE_STRING
								&& scalar.getValue().length() > 0
								&& scalar.getValue().charAt(0) == '"') {
							char badEscapeChar = findBadEscapeSequence(scalar
									.getValue());
							if (badEscapeChar != 0) {
								reportProblem(
										NLS.bind(Messages.BadEscapeSequenceCheck_0, 
												Character.valueOf(badEscapeChar)),
										companion.getProblemReporter(),
										scalar.sourceStart(),
										scalar.sourceEnd()
												- scalar.sourceStart());
							}
						}
					} else {
						return super.visit(exp);
					}
					// Scalars return false, so nothing under them is visited.
					return false;
				}
			});
		} catch (Exception e) {
			SemanticAnalysisCore.log(e);
		}
	}

	/*
	 * Returns the first character following a backslash that is not a known
	 * escape, or 0 if there is none.
	 */
	public static char findBadEscapeSequence(String v) {
		int size = v.length();
		// Tracks whether the previous character opened an escape. For the text "\q" the backslash
		// sets it and 'q' is returned; for "\\q" the second backslash is accepted and clears it,
		// so 'q' is plain text and 0 results.
		boolean hadSlash = false;
		char ch;
		for (int i = 0; i < size; i++) {
			ch = v.charAt(i);
			if (hadSlash) {
				hadSlash = false;
				switch (ch) {
				case '"':	/* double-quote */
				case '$':	/* used to escape $ in "..." strings */
				case 'n':	/* newline */
				case 'r':	/* carriage-return */
				case 't':	/* horizontal-tab */
				case 'f':	/* form-feed */
				case 'v':	/* vertical-tab */
				case 's':
				case '\\':
				case '\'':
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case 'x':
				case '/':
					break;
				default:
					return ch;
				}
			} else if (ch == '\\'){
				hadSlash = true;
			}
		}
		// Also reached when the text ends in a lone backslash, since a pending escape is never
		// checked after the loop.
		return 0;
	}
	
	@Override
	public boolean isEnabled() {
		// Falls back to the latest known version when no project is set.
		PHPVersion phpVersion = PHPVersion.getLatestVersion();
		if (getProject() != null) {
			phpVersion = ProjectOptions.getPhpVersion(getProject()
					.getProject());
		}
		// Requires both a preference other than ignore and a version below 7.0.
		if (super.isEnabled() && phpVersion.isLessThan(PHPVersion.PHP7_0)) {
			return true;
		}
		return false;
	}
}
