/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui.text;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.BufferedRuleBasedScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.wst.jsdt.ui.text.IColorManager;

/**
 * A rule-based scanner of JavaScript whose tokens carry the text attributes of their colouring keys:
 * the colour from the colour manager, bold when the store's "&lt;key&gt;_bold" is set.
 */
public abstract class AbstractJavaScanner extends BufferedRuleBasedScanner {

	private final IColorManager colorManager;
	private final IPreferenceStore preferenceStore;
	private final Map<String, Token> tokens = new HashMap<String, Token>();

	public AbstractJavaScanner(IColorManager manager, IPreferenceStore store) {
		colorManager = manager;
		preferenceStore = store;
	}

	/** The colouring keys of this scanner's tokens. */
	protected abstract String[] getTokenProperties();

	/** The scanning rules, made with getToken. */
	protected abstract List<IRule> createRules();

	/** Makes the tokens and the rules; subclasses call it from their constructor. */
	protected final void initialize() {
		for (String key : getTokenProperties()) {
			tokens.put(key, new Token(createTextAttribute(key)));
		}
		List<IRule> rules = createRules();
		if (rules != null) {
			setRules(rules.toArray(new IRule[rules.size()]));
		}
	}

	protected Token getToken(String key) {
		return tokens.get(key);
	}

	private TextAttribute createTextAttribute(String key) {
		int style = preferenceStore.getBoolean(key + "_bold") ? SWT.BOLD : SWT.NORMAL; //$NON-NLS-1$
		return new TextAttribute(colorManager.getColor(key), null, style);
	}

	/** Whether the changed preference is one of this scanner's bold settings. */
	public boolean affectsBehavior(PropertyChangeEvent event) {
		String property = event.getProperty();
		// Only the bold setting counts here; JSDT also follows colour, italic, strikethrough and
		// underline changes.
		return property.endsWith("_bold") && tokens.containsKey(property.substring(0, property.length() - 5)); //$NON-NLS-1$
	}

	/** Applies a changed preference to the token it concerns. */
	public void adaptToPreferenceChange(PropertyChangeEvent event) {
		String property = event.getProperty();
		if (affectsBehavior(event)) {
			String key = property.substring(0, property.length() - 5);
			tokens.get(key).setData(createTextAttribute(key));
		}
	}
}
