/*
 * Stand-in for the PHP Development Tools (PDT) UI images, which no registry serves: only the members
 * this project calls. The stand-in has no images.
 */
package org.eclipse.php.internal.ui.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class PHPPluginImages {
	/** The image registered under the key; null when there is none. */
	public static Image get(String key) {
		return null;
	}

	/** The image prefix/name under the base URL; null when there is no base (a bundle without icons). */
	public static ImageDescriptor create(URL base, String prefix, String name) {
		try {
			return base == null ? null : ImageDescriptor.createFromURL(new URL(base, prefix + "/" + name)); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
