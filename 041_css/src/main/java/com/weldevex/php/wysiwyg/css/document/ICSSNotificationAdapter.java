package com.weldevex.php.wysiwyg.css.document;

import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;

/**
 * CSS DOM Notification Adapter
 * 
 */
public interface ICSSNotificationAdapter extends INodeAdapter {
}
