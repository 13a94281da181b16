/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.language.keywords;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;

/** The keywords of PHP. */
public class PHPKeywords {
	private static final String[] KEYWORDS = { "abstract", "and", "array", "as", "break", "callable", "case", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"catch", "class", "clone", "const", "continue", "declare", "default", "die", "do", "echo", "else", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"elseif", "empty", "enddeclare", "endfor", "endforeach", "endif", "endswitch", "endwhile", "eval", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"exit", "extends", "final", "finally", "for", "foreach", "function", "global", "goto", "if", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"implements", "include", "include_once", "instanceof", "insteadof", "interface", "isset", "list", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"namespace", "new", "or", "parent", "print", "private", "protected", "public", "require", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"require_once", "return", "self", "static", "switch", "throw", "trait", "try", "unset", "use", "var", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"while", "xor", "yield" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final PHPKeywords INSTANCE = new PHPKeywords();

	/** The keywords of the project's PHP version; the stand-in knows one list for all. */
	public static PHPKeywords getInstance(IProject project) {
		return INSTANCE;
	}

	public Collection<String> findNamesByPrefix(String prefix) {
		List<String> names = new ArrayList<String>();
		for (String keyword : KEYWORDS) {
			if (keyword.startsWith(prefix)) {
				names.add(keyword);
			}
		}
		return names;
	}
}
