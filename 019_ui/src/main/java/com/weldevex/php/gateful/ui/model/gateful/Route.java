package com.weldevex.php.gateful.ui.model.gateful;

/**
 * An RPC service: a resource answering the comma-separated methods with one handler method.
 */
public interface Route extends Resource {
	/**
	 * One string of comma-separated methods, not a list.
	 */
	String getMethods();

	void setMethods(String value);
}
