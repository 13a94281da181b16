/*
 * Cordova plugin, described only by a readable and writable name.
 */
package com.weldevex.php.ccm.core.cordova;

public interface ICordovaPlugin {

	public String getName();
	public void setName(String name);
}
