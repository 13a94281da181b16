package com.weldevex.php.ccm.internal.core.config.model;

import com.weldevex.php.ccm.core.config.ChangeEvent;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.IConfigChangeListener;
import com.weldevex.php.ccm.core.config.model.IModelContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base of the config model's elements: its properties (attributes and text), its children by
 * feature, and the listeners told of its changes and of its children's.
 */
public abstract class ModelContainer implements IModelContainer {

	private Feature[] propertyNames;
	private Feature[] childNames;
	/**
	 * One list per feature of childNames, made in the constructor. A feature outside childNames
	 * has no list here, so add, set and remove need a child feature.
	 */
	private Map<Feature, ObservableList> children = new HashMap<Feature, ObservableList>();
	/**
	 * A feature that was never set reads as false.
	 */
	private Map<Feature, Boolean> booleans = new HashMap<Feature, Boolean>();
	private Map<Feature, Integer> offsets = new HashMap<Feature, Integer>();
	private List<IConfigChangeListener> listeners = new ArrayList<IConfigChangeListener>();
	private IModelContainer parent;
	/**
	 * One text per element, whichever feature setValue names; the feature goes only into the
	 * event.
	 */
	private String value;

	public ModelContainer(Feature[] propertyNames, Feature[] childNames) {
		this.propertyNames = propertyNames;
		this.childNames = childNames;
		for (Feature child : childNames) {
			children.put(child, new ObservableList(this, child));
		}
	}

	@Override
	public void addListener(IConfigChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(IConfigChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void set(Feature feature, boolean value) {
		// The old value is read through getBoolean, so an unset feature counts as false. Setting
		// false on it fires nothing, because "false" equals "false".
		boolean old = getBoolean(feature);
		booleans.put(feature, value);
		fireChange(feature, String.valueOf(value), String.valueOf(old));
	}

	@Override
	public boolean getBoolean(Feature feature) {
		return Boolean.TRUE.equals(booleans.get(feature));
	}

	@Override
	public Feature[] getPropertyNames() {
		return propertyNames;
	}

	@Override
	public void setParent(IModelContainer parent) {
		this.parent = parent;
	}

	@Override
	public void setOffset(Feature feature, int offset) {
		offsets.put(feature, offset);
	}

	/**
	 * Where the element that holds the feature starts in the file; 0 when not read from one.
	 */
	@Override
	public int getOffset(Feature feature) {
		Integer offset = offsets.get(feature);
		return offset != null ? offset : 0;
	}

	@Override
	public void set(Feature feature, int index, Object value) {
		children.get(feature).set(index, value);
	}

	@Override
	public Object add(Feature feature, Object value) {
		children.get(feature).add(value);
		// Returns its argument, so a caller can add and keep the child in one step.
		return value;
	}

	@Override
	public void remove(Feature feature, int index) {
		children.get(feature).remove(index);
	}

	/**
	 * The children under the feature, an observable list; null for a feature that is no child of
	 * this element.
	 */
	@Override
	public List<Object> getChildren(Feature feature) {
		return children.get(feature);
	}

	/**
	 * The first child under the feature, or null.
	 */
	@Override
	public Object getChild(Feature feature) {
		List<Object> list = children.get(feature);
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	@Override
	public Feature[] getChildNames() {
		return childNames;
	}

	@Override
	public void setValue(String value, Feature feature) {
		String old = this.value;
		this.value = value;
		fireChange(feature, value, old);
	}

	@Override
	public String getValue() {
		return value;
	}

	@SuppressWarnings("unchecked")
	protected <T> List<T> getList(Feature feature) {
		// Unchecked: the caller must know the children's type. A wrong T fails where an element is
		// read, not here.
		return (List<T>) (List<?>) children.get(feature);
	}

	/**
	 * Tells this element's listeners and its parents' of a change; setting a value to the one it
	 * has is no change.
	 */
	protected void fireChange(Feature feature, String newValue, String oldValue) {
		// A null new value always fires. ObservableList passes null for every list change, so
		// those are never dropped, and setValue(null) fires even when the value was already null.
		if (newValue != null && Objects.equals(newValue, oldValue)) {
			return;
		}
		fire(new ChangeEvent(this, feature, newValue, oldValue));
	}

	private void fire(ChangeEvent event) {
		// Notifies from a copy, so a listener may add or remove listeners during the event.
		for (IConfigChangeListener listener : new ArrayList<IConfigChangeListener>(listeners)) {
			listener.configChanged(event);
		}
		// The event goes up with this element still its source. A parent that is no ModelContainer
		// ends the walk.
		if (parent instanceof ModelContainer) {
			((ModelContainer) parent).fire(event);
		}
	}
}
