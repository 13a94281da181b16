/*
 * Holds the process-wide event list, wrapping each EventDetails in an EventDetailsAdapter and
 * notifying listeners of the AbstractEventManager base. setEvents replaces the list and fires
 * events_list_change with this controller as both source and new value. setEventsSilently replaces
 * the list without notifying. Web-service errors are announced with the exception handler as the
 * event source.
 */
package com.weldevex.php.platform.ui.eventsModel;

import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;
import com.weldevex.php.platform.ui.PlatformExceptionHandler;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.php.internal.ui.util.AbstractEventManager;

public class ModelViewController extends AbstractEventManager {

	private boolean loaded = false;
	private EventDetailsAdapter[] adapters;
	private static ModelViewController instance = null;

	private ModelViewController() {
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized ModelViewController getInstance() {
		if (instance == null)
			instance = new ModelViewController();
		return instance;
	}

	public boolean isLoaded() {
		return loaded;
	}

	protected void setLoaded(boolean b) {
		loaded = b;
	}

	public EventDetailsAdapterGroup[] getGroups() {
		return null;
	}

	/**
	 * Never null: an empty array is returned before any events are set.
	 */
	public EventDetailsAdapter[] getAdapters() {
		if (adapters != null)
			return adapters;
		else
			return new EventDetailsAdapter[0];
	}

	protected void fireChange(String key) {
		firePropertyChange(new PropertyChangeEvent(this, key, null, this));
	}

	protected void notifyChange(String val, Object oldObj, Object newObj) {
		firePropertyChange(val, oldObj, newObj);
	}

	public void setEvents(EventDetails[] events) {
		// A null array throws here, before the old list is replaced.
		adapters = new EventDetailsAdapter[events.length];
		for (int i = 0; i < events.length; ++i) {
			adapters[i] = new EventDetailsAdapter(events[i]);
		}
		fireChange("events_list_change"); //$NON-NLS-1$
	}

	public void setEventsSilently(EventDetails[] events) {
		adapters = new EventDetailsAdapter[events.length];
		for (int i = 0; i < events.length; ++i) {
			adapters[i] = new EventDetailsAdapter(events[i]);
		}
	}

	public void notifyWebServiceError(PlatformExceptionHandler handler) {
		firePropertyChange(new PropertyChangeEvent(handler, "platform_web_service_error", null, this)); //$NON-NLS-1$
	}

}
