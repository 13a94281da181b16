package com.weldevex.php.wysiwyg.css.internal.document;

import com.weldevex.php.wysiwyg.css.document.ICSSNotificationAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapterFactory;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;

/**
 * Attaches the CSS notification adapter to the nodes of the CSS models it is registered with; the
 * adapter passes their changes on to this factory's listeners (ICSSNotificationListener).
 */
public class CSSNotificationAdapterFactory implements INodeAdapterFactory {

	private final List listeners = new ArrayList();

	/**
	 * One adapter instance is shared by every node it is attached to.
	 */
	private final CSSNotificationAdapter adapter = new CSSNotificationAdapter(this);

	public boolean isFactoryForType(Object type) {
		// Matches only the exact adapter type, compared by identity.
		return type == ICSSNotificationAdapter.class;
	}

	public INodeAdapter adapt(INodeNotifier target) {
		// A node that already has an adapter of this type keeps it, so the adapter is never
		// attached twice.
		INodeAdapter existing = target.getExistingAdapter(ICSSNotificationAdapter.class);
		if (existing != null) {
			return existing;
		}
		target.addAdapter(adapter);
		return adapter;
	}

	/** A copy of the listeners, so that a listener may come or go while they are told. */
	public Collection getListeners() {
		return new ArrayList(listeners);
	}

	public void addListener(Object listener) {
		// A listener added twice is kept once, so it is told only once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(Object listener) {
		// Removing a listener that is not there does nothing.
		listeners.remove(listener);
	}
}
