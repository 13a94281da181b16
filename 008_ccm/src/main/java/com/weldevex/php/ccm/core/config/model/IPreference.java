/*
 * Preference entry of the configuration model, exposing a name property.
 */
package com.weldevex.php.ccm.core.config.model;

public interface IPreference extends IModelContainer {
	public String getName();

	public void setName(String name);
}
