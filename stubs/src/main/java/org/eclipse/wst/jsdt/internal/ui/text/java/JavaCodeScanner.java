/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui.text.java;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.WhitespaceRule;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.wst.jsdt.internal.ui.text.AbstractJavaScanner;
import org.eclipse.wst.jsdt.ui.text.IColorManager;

/**
 * Scans JavaScript code: keywords in the keyword colour, the rest in the default one.
 */
public class JavaCodeScanner extends AbstractJavaScanner {

	private static final String[] KEYWORDS = { "break", "case", "catch", "class", "const", "continue", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"default", "delete", "do", "else", "false", "finally", "for", "function", "if", "in", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"instanceof", "let", "new", "null", "return", "switch", "this", "throw", "true", "try", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
			"typeof", "undefined", "var", "void", "while", "with" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	public JavaCodeScanner(IColorManager manager, IPreferenceStore store) {
		super(manager, store);
		initialize();
		setDefaultReturnToken(getToken("java_default")); //$NON-NLS-1$
	}

	protected String[] getTokenProperties() {
		// Two keys here; JSDT also colours operators, brackets and the return keyword apart.
		return new String[] { "java_default", "java_keyword" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected List<IRule> createRules() {
		List<IRule> rules = new ArrayList<IRule>();
		rules.add(new WhitespaceRule(Character::isWhitespace));
		WordRule words = new WordRule(new IWordDetector() {
			public boolean isWordStart(char c) {
				return Character.isJavaIdentifierStart(c);
			}

			public boolean isWordPart(char c) {
				return Character.isJavaIdentifierPart(c);
			}
		}, getToken("java_default")); //$NON-NLS-1$
		for (String keyword : KEYWORDS) {
			words.addWord(keyword, getToken("java_keyword")); //$NON-NLS-1$
		}
		rules.add(words);
		return rules;
	}
}
