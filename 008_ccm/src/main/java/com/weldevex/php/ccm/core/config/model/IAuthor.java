/*
 * Author entry of the configuration model, with email and link properties.
 */
package com.weldevex.php.ccm.core.config.model;

public interface IAuthor extends IModelContainer {
	public String getEmail();

	public void setEmail(String email);
	
	public String getHref();

	public void setHref(String email);
}
