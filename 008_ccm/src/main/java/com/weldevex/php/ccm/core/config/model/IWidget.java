/*
 * Widget entry of the configuration model, exposing id, version and version code strings, plus its
 * list of preferences.
 */
package com.weldevex.php.ccm.core.config.model;

import java.util.List;

public interface IWidget extends IModelContainer {
	public String getId();

	public void setId(String value);

	public String getVersion();

	public void setVersion(String value);

	public String getVersionCode();

	public void setVersionCode(String value);

	public List<IPreference> getPreferences();

}
