/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.wst.jsdt.ui.text.JavaScriptTextTools;

/**
 * The JavaScript UI plug-in: its text tools and its preferences, which here are kept in memory with
 * their defaults ("closeBrackets" and "closeStrings" on).
 */
public class JavaScriptPlugin {

	private static final JavaScriptPlugin DEFAULT = new JavaScriptPlugin();

	private final PreferenceStore store = new PreferenceStore();
	private JavaScriptTextTools textTools;

	private JavaScriptPlugin() {
		store.setDefault("closeBrackets", true); //$NON-NLS-1$
		store.setDefault("closeStrings", true); //$NON-NLS-1$
	}

	public static JavaScriptPlugin getDefault() {
		return DEFAULT;
	}

	public IPreferenceStore getPreferenceStore() {
		return store;
	}

	/**
	 * Same store here; JSDT combines its own with the core and editor stores.
	 */
	public IPreferenceStore getCombinedPreferenceStore() {
		return store;
	}

	public synchronized JavaScriptTextTools getJavaTextTools() {
		if (textTools == null) {
			textTools = new JavaScriptTextTools();
		}
		return textTools;
	}
}
