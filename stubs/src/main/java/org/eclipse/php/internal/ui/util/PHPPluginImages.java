/*
 * Stand-in for the PHP Development Tools (PDT) UI images, which no registry serves: only the members
 * this project calls. The stand-in has no images.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.swt.graphics.Image;

public class PHPPluginImages {
	/** The image registered under the key; null when there is none. */
	public static Image get(String key) {
		return null;
	}
}
