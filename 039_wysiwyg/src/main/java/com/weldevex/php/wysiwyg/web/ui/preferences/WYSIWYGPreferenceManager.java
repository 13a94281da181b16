package com.weldevex.php.wysiwyg.web.ui.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * WYSIWYG preference manager
 *  
 */
public class WYSIWYGPreferenceManager {

	public final static String SAVE_IMAGES_WHEN_SAVING_PAGES = "SAVE_IMAGES_WHEN_SAVING_PAGES"; //$NON-NLS-1$

	public final static String SAVE_JAVA_SCRIPT_IN_SEPARATE_FILES = "SAVE_JAVA_SCRIPT_IN_SEPARATE_FILES"; //$NON-NLS-1$

	public final static String SAVE_CSS_IN_SEPARATE_FILES = "SAVE_CSS_IN_SEPARATE_FILES"; //$NON-NLS-1$

	public final static String AUTO_FORMAT_INSERTED_CODE = "AUTO_FORMAT_INSERTED_CODE"; //$NON-NLS-1$

	public final static String SHOW_TABBED_PROPERTY_VIEWS_WHEN_INSERTING_ELEMENTS = "SHOW_TABBED_PROPERTY_VIEWS_WHEN_INSERTING_ELEMENTS"; //$NON-NLS-1$

	public final static String USE_CSS_INSTEAD_HTML = "USE_CSS_INSTEAD_HTML"; //$NON-NLS-1$

	public final static String DROP_CHARMAP_SYMBOLS = "DROP_CHARMAP_SYMBOLS"; //$NON-NLS-1$

	public final static String LIGHTEN_DARKEN_STEP = "LIGHTEN_DARKEN_STEP"; //$NON-NLS-1$

	/**
	 * Created eagerly when the class loads, so the workbench plugin must be available by then.
	 */
	private static WYSIWYGPreferenceManager INSTANCE = new WYSIWYGPreferenceManager();

	/**
	 * Copy-on-write array: add and remove replace it, so a notification loop keeps iterating the
	 * array it started with.
	 */
	private IWYSIWYGPreferenceListener[] listeners = new IWYSIWYGPreferenceListener[0];

	private IPreferenceStore preferenceStore;

	protected WYSIWYGPreferenceManager() {
		preferenceStore = WorkbenchPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Gets the shared instance
	 * 
	 * @return the preference manager
	 */
	public static WYSIWYGPreferenceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets current value for a boolean property of preference store
	 * 
	 * @param propertyId
	 * @return current value
	 */
	public boolean getBooleanValue(String propertyId) {
		// Read as a string, not a boolean, so an unset key can be told apart from an explicit
		// false and fall back to getBooleanDefault.
		String value = preferenceStore.getString(propertyId);
		if (value != null) {
			// Case-insensitive; any other text, such as "yes", also falls back to the default.
			if ("true".equalsIgnoreCase(value)) {
				return true;
			}
			if ("false".equalsIgnoreCase(value)) {
				return false;
			}
		}
		return getBooleanDefault(propertyId);
	}

	/**
	 * Gets default value for a boolean property of preference store
	 * 
	 * @param propertyId
	 * @return default value
	 */
	public boolean getBooleanDefault(String propertyId) {
		if (AUTO_FORMAT_INSERTED_CODE.equals(propertyId)) {
			return true;
		}
		if (SHOW_TABBED_PROPERTY_VIEWS_WHEN_INSERTING_ELEMENTS
				.equals(propertyId)) {
			return true;
		}
		if (USE_CSS_INSTEAD_HTML.equals(propertyId)) {
			return true;
		}
		if (DROP_CHARMAP_SYMBOLS.equals(propertyId)) {
			return true;
		}
		// Every boolean key not listed above defaults to false.
		return false;
	}

	/**
	 * Sets current value for a boolean property of preference store and
	 * notifies listeners
	 * 
	 * @param propertyId
	 * @param value
	 */
	public void setBooleanValue(String propertyId, boolean value) {
		// Stored as "true" or "false", which getBooleanValue parses back.
		String valueString = Boolean.toString(value);
		// putValue writes without firing the store's own change events; only this manager's
		// listeners are notified.
		preferenceStore.putValue(propertyId, valueString);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].preferenceChanged(propertyId, new Boolean(value));
		}
	}

	/**
	 * Gets current value for a string property of preference store
	 * 
	 * @param propertyId
	 * @return current value
	 */
	public String getStringValue(String propertyId) {
		String value = preferenceStore.getString(propertyId);
		// the store answers an empty string for unset keys
		if (value != null && value.length() > 0) {
			return value;
		}
		return getStringDefault(propertyId);
	}

	/**
	 * Gets default value for a string property of preference store
	 * 
	 * @param propertyId
	 * @return default value
	 */
	public String getStringDefault(String propertyId) {
		if (LIGHTEN_DARKEN_STEP.equals(propertyId)) {
			// Kept as a string; readers parse it to a number themselves.
			return "30";
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Sets current value for a string property of preference store and notifies
	 * listeners
	 * 
	 * @param propertyId
	 * @param value
	 */
	public void setStringValue(String propertyId, String value) {
		preferenceStore.putValue(propertyId, value);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].preferenceChanged(propertyId, value);
		}
	}

	/**
	 * Adds listener for preference changes
	 * 
	 * @param listener
	 */
	public void addListener(IWYSIWYGPreferenceListener listener) {
		// Duplicates are not checked; a listener added twice is notified twice per change.
		IWYSIWYGPreferenceListener[] newListeners = new IWYSIWYGPreferenceListener[listeners.length + 1];
		System.arraycopy(listeners, 0, newListeners, 0, listeners.length);
		listeners = newListeners;
		listeners[listeners.length - 1] = listener;
	}

	/**
	 * Removes a preferences listener
	 * 
	 * @param listener
	 */
	public void removeListener(IWYSIWYGPreferenceListener listener) {
		if (listeners.length == 0) {
			return;
		}
		int index = -1;
		for (int i = 0; i < listeners.length; i++) {
			// Matches by identity, and only the first occurrence is removed.
			if (listener == listeners[i]) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return;
		}

		if (listeners.length == 1) {
			listeners = new IWYSIWYGPreferenceListener[0];
			return;
		}

		IWYSIWYGPreferenceListener[] newListeners = new IWYSIWYGPreferenceListener[listeners.length - 1];
		System.arraycopy(listeners, 0, newListeners, 0, index);
		// Closes the gap: for length 4 and index 1, elements 2 and 3 move to positions 1 and 2.
		System.arraycopy(listeners, index + 1, newListeners, index, listeners.length - index - 1);
		listeners = newListeners;
	}
}
