/*
 * Root of the config model tree. The three attributes are stored in fields and reported through
 * fireChange when set, while the child elements are kept by ModelContainer and read through
 * getList. set and get dispatch on the feature's numeric id.
 */
package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IPreference;
import com.weldevex.php.ccm.core.config.model.IWidget;

import java.util.List;

/**
 * Root widget element: id, version and version code attributes, with name, description, author,
 * preference and feature children.
 */
public class Widget extends ModelContainer implements IWidget {

	private String id;
	private String version;
	private String versionCode;

	public Widget() {
		// The first array holds the attribute features and the second the child features;
		// getPreferences reads the list kept under PREFERENCE.
		super(new Feature[] { ConfigFeature.ID, ConfigFeature.VERSION,
				ConfigFeature.VERSION_CODE }, new Feature[] { ConfigFeature.NAME, ConfigFeature.DESCRIPTION, ConfigFeature.AUTHOR, ConfigFeature.PREFERENCE, ConfigFeature.FEATURE });
	}

	@Override
	public void set(Feature key, String value) {
		// An id other than the three attributes throws, so child elements cannot be set through
		// this method.
		switch (key.id) {
		case 1:
			setId(value);
			break;
		case 2:
			setVersion(value);
			break;
		case 3:
			setVersionCode(value);
			break;
		default:
				throw new IllegalArgumentException("Unknown parametery property to set: " + key); //$NON-NLS-1$
		}
	}

	@Override
	public String get(Feature key) {
		switch (key.id) {
		case 1:
			return id;
		case 2:
			return version;
		case 3:
			return versionCode;
		}
		// Any other key goes to getBoolean, so get returns the string "true" or "false" rather
		// than null as the child elements do.
		return Boolean.toString(getBoolean(key));
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		String oldId = this.id;
		this.id = id;
		fireChange(ConfigFeature.ID, id, oldId);
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String version) {
		String oldVersion = this.version;
		this.version = version;
		fireChange(ConfigFeature.VERSION, version, oldVersion);
	}

	@Override
	public String getVersionCode() {
		return versionCode;
	}

	@Override
	public void setVersionCode(String versionCode) {
		String oldVersionCode = this.versionCode;
		this.versionCode = versionCode;
		fireChange(ConfigFeature.VERSION_CODE, versionCode, oldVersionCode);
	}

	@Override
	public List<IPreference> getPreferences() {
		// The list comes from the PREFERENCE child registered in the constructor; other children
		// have no typed accessor here.
		return super.getList(ConfigFeature.PREFERENCE);
	}
}
