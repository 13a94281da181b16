/*
 * Forwards structured-model node notifications on CSS nodes to the listeners held by its factory.
 * Each event type maps to an insert, remove or change callback, and listeners that report disabled
 * notifications are skipped.
 */
package com.weldevex.php.wysiwyg.css.internal.document;

import com.weldevex.php.wysiwyg.css.document.ICSSNotificationAdapter;
import com.weldevex.php.wysiwyg.css.document.ICSSNotificationListener;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;

/**
 * CSSNotificationAdapter
 */
public class CSSNotificationAdapter implements ICSSNotificationAdapter {

	/**
	 * isAdapterForType matches only this interface class.
	 */
	final static Class ADAPTER_KEY = ICSSNotificationAdapter.class;
	CSSNotificationAdapterFactory fAdapterFactory;

	/**
	 * CSSNotificationAdapter Constructor
	 */
	public CSSNotificationAdapter(
			CSSNotificationAdapterFactory adapterFactory) {
		fAdapterFactory = adapterFactory;
	}

	/**
	 * isAdapterForType method
	 * 
	 * @return boolean
	 * @param type
	 *            java.lang.Object
	 */
	public boolean isAdapterForType(Object type) {
		// A null type never matches.
		if (type == null)
			return false;
		return type.equals(ADAPTER_KEY);
	}

	/**
	 * notifyChanged method
	 * 
	 * @param notifier
	 *            org.eclipse.wst.sse.core.internal.provisional.INodeNotifier
	 * @param eventType
	 *            int
	 * @param changedFeature
	 *            java.lang.Object
	 * @param oldValue
	 *            java.lang.Object
	 * @param newValue
	 *            java.lang.Object
	 * @param pos
	 *            int
	 */
	public void notifyChanged(INodeNotifier notifier, int eventType,
			Object changedFeature, Object oldValue, Object newValue, int pos) {

		// The factory's listener collection is read on every notification, so listener changes
		// take effect on the next event.
		Collection listeners = fAdapterFactory.getListeners();
		Iterator iterator = listeners.iterator();

		// Notifications from nodes that are not CSS nodes are dropped.
		if (!(notifier instanceof ICSSNode))
			return;

		while (iterator.hasNext()) {
			Object olistener = iterator.next();
			// Objects in the collection that are not notification listeners are skipped.
			if (olistener instanceof ICSSNotificationListener) {
				ICSSNotificationListener listener = (ICSSNotificationListener) olistener;
				if (!listener.getDisableNotifications()) {
					switch (eventType) {
					// ADD passes newValue, REMOVE oldValue, CONTENT_CHANGED changedFeature, and
					// CHANGE or STRUCTURE_CHANGED the notifier itself; other event types reach no
					// listener.
					case INodeNotifier.ADD:
						listener.notifyInserted((ICSSNode) newValue);
						break;
					case INodeNotifier.CHANGE:
						listener.notifyChanged((ICSSNode) notifier, eventType);
						break;
					case INodeNotifier.CONTENT_CHANGED:
						listener.notifyChanged((ICSSNode) changedFeature,
								eventType);
						break;
					case INodeNotifier.REMOVE:
						listener.notifyRemoved((ICSSNode) oldValue);
						break;
					case INodeNotifier.STRUCTURE_CHANGED:
						listener.notifyChanged((ICSSNode) notifier, eventType);
						break;

					}
				}
			}
		}
	}
}
