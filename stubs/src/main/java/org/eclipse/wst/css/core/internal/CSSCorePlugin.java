/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal;

import org.eclipse.core.runtime.Preferences;

/**
 * The CSS core plug-in, here only as the holder of the CSS source preferences: "indentationChar"
 * ("tab" or "space", default "tab") and "indentationSize" (default 1).
 */
public class CSSCorePlugin {

	private static final CSSCorePlugin DEFAULT = new CSSCorePlugin();

	private final Preferences preferences = new Preferences();

	private CSSCorePlugin() {
		preferences.setDefault("indentationChar", "tab"); //$NON-NLS-1$ //$NON-NLS-2$
		preferences.setDefault("indentationSize", 1); //$NON-NLS-1$
	}

	public static CSSCorePlugin getDefault() {
		return DEFAULT;
	}

	public Preferences getPluginPreferences() {
		return preferences;
	}
}
