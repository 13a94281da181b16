package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelObject;

import java.util.ArrayList;

/**
 * The children of a model container under one feature; adding, replacing or removing one is a
 * change of the container.
 */
public class ObservableList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	private ModelContainer owner;
	private Feature feature;

	public ObservableList(ModelContainer owner, Feature feature) {
		this.owner = owner;
		this.feature = feature;
	}

	/**
	 * Only add, set and remove by index fire a change; the other mutators of ArrayList do not.
	 */
	@Override
	public boolean add(Object child) {
		// The parent is set before insertion and event, so listeners see the child already
		// adopted.
		adopt(child);
		super.add(child);
		// Null for both values, so fireChange never skips a list change.
		owner.fireChange(feature, null, null);
		return true;
	}

	@Override
	public Object set(int index, Object child) {
		adopt(child);
		Object old = super.set(index, child);
		owner.fireChange(feature, null, null);
		return old;
	}

	@Override
	public Object remove(int index) {
		Object old = super.remove(index);
		owner.fireChange(feature, null, null);
		return old;
	}

	private void adopt(Object child) {
		if (child instanceof IModelObject) {
			((IModelObject) child).setParent(owner);
		}
	}
}
