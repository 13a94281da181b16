/*
 * Adds to the model-object contract child lists keyed by Feature, which can be read, added to,
 * replaced or removed by index, plus a text value set per feature.
 */
package com.weldevex.php.ccm.core.config.model;

import com.weldevex.php.ccm.core.config.Feature;

import java.util.List;

public interface IModelContainer extends IModelObject {

	void set(Feature feature, int index, Object value);

	Object add(Feature feature, Object value);

	void remove(Feature feature, int index);

	List<Object> getChildren(Feature feature);

	Object getChild(Feature feature);

	Feature[] getChildNames();

	public void setValue(String value, Feature feature);
	
	public String getValue();

}
