package com.weldevex.php.ccm.core.config;

/**
 * Told of every change of a config model, its own or its children's.
 */
public interface IConfigChangeListener {

	/**
	 * The event's source may be a child of the model being listened to.
	 */
	void configChanged(ChangeEvent event);
}
