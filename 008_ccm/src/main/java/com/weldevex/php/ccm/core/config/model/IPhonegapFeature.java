/*
 * Feature entry of the configuration model, exposing a name property.
 */
package com.weldevex.php.ccm.core.config.model;

public interface IPhonegapFeature extends IModelContainer {
	public String getName();

	public void setName(String name);
}
