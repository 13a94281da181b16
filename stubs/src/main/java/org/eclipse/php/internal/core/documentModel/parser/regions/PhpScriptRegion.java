/*
 * Stand-in for the PDT PHP document model (org.eclipse.php.core), which no registry serves. No PHP is
 * parsed: the code is split into tokens by a look at its characters (blanks, comments, PHPDoc,
 * quoted strings, variables, names and numbers, "->" and "::", single characters).
 */
package org.eclipse.php.internal.core.documentModel.parser.regions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.php.internal.core.documentModel.partitioner.PHPStructuredTextPartitioner;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.text.TextRegion;

/** The PHP code of a PHP block, as a text region of type PHP_CONTENT. */
public class PhpScriptRegion extends TextRegion implements IPhpScriptRegion {

	private final List<ITextRegion> tokens = new ArrayList<ITextRegion>();

	/**
	 * @param start the start of the code, relative to its structured region
	 */
	public PhpScriptRegion(int start, String code) {
		super("PHP_CONTENT", start, code.length(), code.length()); //$NON-NLS-1$
		// A character scan stands in for PDT's PHP lexer, so keywords and numbers come out as
		// PHP_LABEL and heredocs get no token of their own.
		for (int i = 0, end; i < code.length(); i = end) {
			char c = code.charAt(i);
			String type = "PHP_TOKEN"; //$NON-NLS-1$
			end = i + 1;
			if (Character.isWhitespace(c)) {
				type = "WHITESPACE"; //$NON-NLS-1$
				while (end < code.length() && Character.isWhitespace(code.charAt(end))) {
					end++;
				}
			} else if (c == '#' || code.startsWith("//", i)) { //$NON-NLS-1$
				type = "PHP_LINE_COMMENT"; //$NON-NLS-1$
				end = code.indexOf('\n', i) < 0 ? code.length() : code.indexOf('\n', i);
			} else if (code.startsWith("/*", i)) { //$NON-NLS-1$
				type = code.startsWith("/**", i) ? "PHPDOC_COMMENT" : "PHP_COMMENT"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				end = code.indexOf("*/", i + 2) < 0 ? code.length() : code.indexOf("*/", i + 2) + 2; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (c == '\'' || c == '"') {
				type = "PHP_CONSTANT_ENCAPSED_STRING"; //$NON-NLS-1$
				while (end < code.length() && code.charAt(end) != c) {
					end += code.charAt(end) == '\\' ? 2 : 1;
				}
				end = Math.min(end + 1, code.length());
			} else if (c == '$' || Character.isJavaIdentifierPart(c)) {
				type = c == '$' ? "PHP_VARIABLE" : "PHP_LABEL"; //$NON-NLS-1$ //$NON-NLS-2$
				while (end < code.length() && Character.isJavaIdentifierPart(code.charAt(end)) && code.charAt(end) != '$') {
					end++;
				}
			} else if (code.startsWith("->", i) || code.startsWith("::", i)) { //$NON-NLS-1$ //$NON-NLS-2$
				end = i + 2;
			}
			tokens.add(new TextRegion(type, i, end - i, end - i));
		}
	}

	public ITextRegion getPhpToken(int offset) {
		for (ITextRegion token : tokens) {
			if (offset < token.getStart() + token.getLength()) {
				return token;
			}
		}
		return tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
	}

	public String getPartition(int offset) {
		ITextRegion token = getPhpToken(offset);
		return token == null ? PHPStructuredTextPartitioner.PHP_DEFAULT
				: new PHPStructuredTextPartitioner().getPartitionType(token, offset);
	}
}
