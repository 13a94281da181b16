package com.weldevex.php.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * The images of this plug-in, by key; a key names the file under icons/full/obj16 after the plug-in
 * id, e.g. "com.weldevex.php.ui.style_rule.gif".
 */
public class ZendPhpUiImages {

	private static final String PREFIX = ZendPhpUiPlugin.PLUGIN_ID + '.';
	private static final String OBJ16 = "icons/full/obj16/"; //$NON-NLS-1$

	public static final ImageDescriptor SHOW_INHERITED_DESC = ZendPhpUiPlugin
			.getImageDescriptor("icons/full/elcl16/inher_co.gif"); //$NON-NLS-1$

	private static ImageRegistry registry;

	/**
	 * The image of the key, made once; null when the file is not there.
	 */
	public static synchronized Image getImage(String key) {
		// Made on first use; a new ImageRegistry needs a Display on the calling thread, so the
		// first call must come from the UI thread.
		if (registry == null) {
			registry = new ImageRegistry();
		}
		Image image = registry.get(key);
		if (image == null) {
			// The key must start with PREFIX: "com.weldevex.php.ui.style_rule.gif" is read from
			// "icons/full/obj16/style_rule.gif".
			ImageDescriptor descriptor = ZendPhpUiPlugin.getImageDescriptor(OBJ16 + key.substring(PREFIX.length()));
			if (descriptor != null) {
				registry.put(key, descriptor);
				// The registry owns the image and disposes of it, so callers must not.
				image = registry.get(key);
			}
		}
		return image;
	}
}
