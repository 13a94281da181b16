package com.weldevex.php.ccm.core.config.model;

import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.IConfigChangeListener;

/**
 * Base of every config model node: feature properties, change listeners, parent link and
 * per-feature offsets.
 */
public interface IModelObject {

	/**
	 * Add a listener for model changes
	 * 
	 * @param listener
	 */
	void addListener(IConfigChangeListener listener);

	/**
	 * Remove listener from listeners
	 * 
	 * @param listener
	 */
	void removeListener(IConfigChangeListener listener);

	/**
	 * Set property of feature
	 * 
	 * @param feature
	 * @param value
	 */
	void set(Feature feature, String value);

	/**
	 * Set boolean property of feature
	 * 
	 * @param feature
	 * @param value
	 */
	void set(Feature feature, boolean value);

	/**
	 * Returns the property stored under the feature, as a string.
	 */
	String get(Feature feature);

	boolean getBoolean(Feature feature);

	/**
	 * @return the propertyNames
	 */
	Feature[] getPropertyNames();

	/**
	 * @param parent
	 *            the parent to set
	 */
	void setParent(IModelContainer parent);

	/**
	 * @param feature
	 * @param offset
	 *            the offset to set
	 */
	void setOffset(Feature feature, int offset);

	/**
	 * @return the offset
	 */
	int getOffset(Feature feature);
}
