package com.weldevex.php.ccm.core.config;

import com.weldevex.php.ccm.core.config.model.IModelObject;

/**
 * A change of one feature of a config model object.
 */
public class ChangeEvent {

	private IModelObject source;
	private Feature feature;
	private String newValue;
	private String oldValue;

	/**
	 * The new value comes before the old one.
	 */
	public ChangeEvent(IModelObject source, Feature feature, String newValue, String oldValue) {
		this.source = source;
		this.feature = feature;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	public IModelObject getSource() {
		return source;
	}

	public Feature getFeature() {
		return feature;
	}

	public String getNewValue() {
		return newValue;
	}

	public String getOldValue() {
		return oldValue;
	}
}
