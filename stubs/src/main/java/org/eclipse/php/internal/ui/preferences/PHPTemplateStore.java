/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The code templates of new PHP files: the templates contributed at org.eclipse.ui.editors.templates
 * (name, contextTypeId and a pattern element). A pattern's ${cursor} marks the caret.
 */
public class PHPTemplateStore {

	/** A template made into text: the text and the caret offset in it. */
	public static class CompiledTemplate {
		public final String string;
		public final int offset;

		public CompiledTemplate(String string, int offset) {
			this.string = string;
			this.offset = offset;
		}
	}

	/** The names and patterns of the templates of a context type, in pairs. */
	public static List<String[]> getTemplates(String contextTypeId) {
		List<String[]> templates = new ArrayList<String[]>();
		for (IConfigurationElement e : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.editors.templates")) { //$NON-NLS-1$
			if ("template".equals(e.getName()) && contextTypeId.equals(e.getAttribute("contextTypeId"))) { //$NON-NLS-1$ //$NON-NLS-2$
				IConfigurationElement[] pattern = e.getChildren("pattern"); //$NON-NLS-1$
				templates.add(new String[] { e.getAttribute("name"), //$NON-NLS-1$
						pattern.length == 0 ? "" : pattern[0].getValue() }); //$NON-NLS-1$
			}
		}
		return templates;
	}

	/** Fills a pattern's variables: ${file_name}, ${cursor} (the caret). */
	public static CompiledTemplate compileTemplate(String pattern, String containerName, String fileName) {
		// Only these two variables are filled in this stub, and any other stays as written, unlike
		// PDT, which resolves them through the template context.
		String s = pattern.replace("${file_name}", fileName); //$NON-NLS-1$
		int offset = s.indexOf("${cursor}"); //$NON-NLS-1$
		s = s.replace("${cursor}", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return new CompiledTemplate(s, offset < 0 ? 0 : offset);
	}
}
