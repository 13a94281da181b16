/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/** The images of descriptors, made once and disposed with the display. */
public class ImageDescriptorRegistry {
	private final Map<ImageDescriptor, Image> images = new HashMap<ImageDescriptor, Image>();

	public ImageDescriptorRegistry() {
		Display.getDefault().disposeExec(() -> images.values().forEach(Image::dispose));
	}

	public synchronized Image get(ImageDescriptor descriptor) {
		return images.computeIfAbsent(descriptor, d -> d.createImage(Display.getDefault()));
	}
}
