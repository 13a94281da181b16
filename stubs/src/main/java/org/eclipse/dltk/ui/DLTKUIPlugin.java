/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.ui;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/** The DLTK UI plug-in: its preferences (node org.eclipse.dltk.ui) and log. */
public class DLTKUIPlugin {
	private static final DLTKUIPlugin DEFAULT = new DLTKUIPlugin();
	private IPreferenceStore preferenceStore;

	public static DLTKUIPlugin getDefault() {
		return DEFAULT;
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.dltk.ui"); //$NON-NLS-1$
		}
		return preferenceStore;
	}

	public static void log(Throwable e) {
		Platform.getLog(DLTKUIPlugin.class).log(Status.error(String.valueOf(e.getMessage()), e));
	}
}
