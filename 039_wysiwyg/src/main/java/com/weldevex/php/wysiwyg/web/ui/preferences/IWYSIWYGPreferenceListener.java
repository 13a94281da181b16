/*
 * Notified with a preference's id and new value when it changes.
 */
package com.weldevex.php.wysiwyg.web.ui.preferences;

public interface IWYSIWYGPreferenceListener {
	public void preferenceChanged(String propertyId, Object newValue); 
}
