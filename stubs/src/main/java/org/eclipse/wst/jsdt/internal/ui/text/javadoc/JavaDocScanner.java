/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui.text.javadoc;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.wst.jsdt.internal.ui.text.AbstractJavaScanner;
import org.eclipse.wst.jsdt.ui.text.IColorManager;

/**
 * Scans a documentation comment in the doc comment colour.
 */
public class JavaDocScanner extends AbstractJavaScanner {

	public JavaDocScanner(IColorManager manager, IPreferenceStore store) {
		super(manager, store);
		initialize();
		setDefaultReturnToken(getToken("java_doc_default")); //$NON-NLS-1$
	}

	protected String[] getTokenProperties() {
		return new String[] { "java_doc_default" }; //$NON-NLS-1$
	}

	/**
	 * No rules here; JSDT's scanner also colours doc tags, links and HTML.
	 */
	protected List<IRule> createRules() {
		return null;
	}
}
