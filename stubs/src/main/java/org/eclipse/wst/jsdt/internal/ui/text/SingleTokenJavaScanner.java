/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui.text;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.wst.jsdt.ui.text.IColorManager;

/**
 * Scans its whole range as one token of one colouring key (a string, for one).
 */
public class SingleTokenJavaScanner extends AbstractJavaScanner {

	private final String property;

	public SingleTokenJavaScanner(IColorManager manager, IPreferenceStore store, String property) {
		super(manager, store);
		this.property = property;
		initialize();
		setDefaultReturnToken(getToken(property));
	}

	protected String[] getTokenProperties() {
		return new String[] { property };
	}

	protected List<IRule> createRules() {
		return null;
	}
}
