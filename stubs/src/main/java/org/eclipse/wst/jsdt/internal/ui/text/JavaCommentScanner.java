/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui.text;

import java.util.List;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.wst.jsdt.ui.text.IColorManager;

/**
 * Scans a comment as one colour, that of its key.
 */
public class JavaCommentScanner extends AbstractJavaScanner {

	private final String defaultTokenProperty;

	/**
	 * @param coreStore
	 *            the core preferences (task tags), not used by this plain scanner
	 */
	public JavaCommentScanner(IColorManager manager, IPreferenceStore store, Preferences coreStore,
			String defaultTokenProperty) {
		super(manager, store);
		this.defaultTokenProperty = defaultTokenProperty;
		initialize();
		setDefaultReturnToken(getToken(defaultTokenProperty));
	}

	protected String[] getTokenProperties() {
		return new String[] { defaultTokenProperty };
	}

	protected List<IRule> createRules() {
		return null;
	}
}
