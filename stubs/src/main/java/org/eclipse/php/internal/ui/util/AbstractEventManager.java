/*
 * Stand-in for PDT UI's event manager base (org.eclipse.php.ui), which no registry serves: keeps
 * property change listeners and tells them of changes.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public abstract class AbstractEventManager {

	private final ListenerList<IPropertyChangeListener> listeners = new ListenerList<IPropertyChangeListener>();

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		listeners.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners.remove(listener);
	}

	public void firePropertyChange(PropertyChangeEvent event) {
		for (IPropertyChangeListener listener : listeners) {
			listener.propertyChange(event);
		}
	}

	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		firePropertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
	}
}
