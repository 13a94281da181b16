/*
 * Registers default values in the plug-in preference store for the events view, its sorting and
 * its filters; a default applies only while no explicit value is stored under that key.
 */
package com.weldevex.php.platform.ui;

import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Sets default values for the platform preferences
 */
public class PlatformPreferenceInitializer extends
		AbstractPreferenceInitializer {

	public void initializeDefaultPreferences(){
		// getInstance must already return the activator at this point, or this line throws a
		// NullPointerException.
		IPreferenceStore store =
			PlatformUIPlugin.getInstance().getPreferenceStore();			
		
		// setDefault never overwrites a value the user has saved, so changing a default here only
		// affects keys that were never set.
		store.setDefault(PlatformUIConstants.EVENT_VIEW_REFRESH_RATE_KEY, 5);		
		store.setDefault(PlatformUIConstants.EVENT_VIEW_USE_LIMIT_KEY, true);		
		store.setDefault(PlatformUIConstants.EVENT_VIEW_EVENT_LIMIT_KEY, "100"); //$NON-NLS-1$
		
		store.setDefault(PlatformUIConstants.REFRESH_AUTO_KEY, false);
		store.setDefault(PlatformUIConstants.SORTING_INDEX_KEY, 0);
		store.setDefault(PlatformUIConstants.SORTING_DESC_KEY, false);
		
		store.setDefault(PlatformUIConstants.EVENTS_FROM_FILTER_KEY, 0);
		store.setDefault(PlatformUIConstants.EVENT_TYPES_FILTER_KEY, "all"); //$NON-NLS-1$
		store.setDefault(PlatformUIConstants.STATUS_FILTER_KEY, "all"); //$NON-NLS-1$
		store.setDefault(PlatformUIConstants.SEVERITY_FILTER_KEY, "all"); //$NON-NLS-1$
		store.setDefault(PlatformUIConstants.TIME_FILTER_KEY, "0"); //$NON-NLS-1$
		store.setDefault(PlatformUIConstants.URL_FILTER_KEY, ""); //$NON-NLS-1$
		
		store.setDefault(PlatformUIConstants.WS_VERSION_KEY, "0");
		// keeps the field counter in step with the plug-in counter
		if (PlatformUIPlugin.hitCount != 0) {
			AbstractField.counter++;
		}
	}
}
