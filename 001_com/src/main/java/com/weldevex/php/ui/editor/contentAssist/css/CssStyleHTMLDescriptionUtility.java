/*
 * Builds an HTML definition-list fragment giving the workspace path of a CSS style rule's
 * resource, for use as a description.
 */
package com.weldevex.php.ui.editor.contentAssist.css;

import com.weldevex.php.core.css.model.CssStyleRule;

public class CssStyleHTMLDescriptionUtility {

	private static StringBuffer resultBuffer = new StringBuffer();
	private static StringBuffer locationBuffer = new StringBuffer();
	public static int counter = 0;

	public static String getHtmlDescription(CssStyleRule rule) {

		// Both buffers are static and cleared at the start of each call, so no text from an
		// earlier rule remains. The result, such as "<br><dt>Location</dt> <dd>/proj/a.css</dd>",
		// is returned as a new String.
		resultBuffer.setLength(0);

		if (rule.getResource().getFullPath().toString() != null) {
			resultBuffer.append(buildLocationHtml(rule));
		}

		return resultBuffer.toString();
	}

	private static String buildLocationHtml(CssStyleRule rule) {

		locationBuffer.setLength(0);
		locationBuffer.append("<br><dt>Location</dt> "); //$NON-NLS-1$
		locationBuffer.append("<dd>"); //$NON-NLS-1$
		locationBuffer.append(rule.getResource().getFullPath().toString());
		locationBuffer.append("</dd>"); //$NON-NLS-1$

		return locationBuffer.toString();
	}
}
