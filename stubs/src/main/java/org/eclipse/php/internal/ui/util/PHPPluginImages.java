/*
 * Stand-in for the PHP Development Tools (PDT) UI images, which no registry serves: only the members
 * this project calls. The stand-in has no images.
 */
package org.eclipse.php.internal.ui.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public class PHPPluginImages {
	/** A library's image: blank, as the stand-in has no images. */
	public static final ImageDescriptor DESC_OBJS_LIBRARY = ImageDescriptor.createFromImageDataProvider(zoom -> {
		ImageData blank = new ImageData(16 * zoom / 100, 16 * zoom / 100, 1, new PaletteData(new RGB(255, 255, 255)));
		blank.transparentPixel = 0;
		return blank;
	});

	/** The image registered under the key; null when there is none. */
	public static Image get(String key) {
		// Always null here, as this stub registers no images; PDT's own helper returns the image
		// its registry keeps under the key.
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
