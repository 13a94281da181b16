package com.weldevex.php.wysiwyg.css.document;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;

/**
 * CSS DOM Notification Listener
 * 
 */
public interface ICSSNotificationListener {
	/**
	 * Called when a node is inserted
	 * 
	 * @param node
	 *            the inserted node
	 */
    public void notifyInserted(ICSSNode node);

	/**
	 * Called when a node is removed
	 * 
	 * @param node
	 *            the removed node
	 */
    public void notifyRemoved(ICSSNode node);

	/**
	 * Called when a node is changed
	 * 
	 * @param node
	 *            the changed node
	 * @param eventType
	 *            the notification event type
	 */
    public void notifyChanged(ICSSNode node, int eventType);

	/**
	 * @return whether notifications to this listener are disabled
	 */
    public boolean getDisableNotifications();
}
