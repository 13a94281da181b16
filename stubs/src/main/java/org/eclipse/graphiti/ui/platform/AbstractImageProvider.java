/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.platform;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractImageProvider implements IImageProvider {
	private Map<String, String> paths;

	protected abstract void addAvailableImages();

	protected void addImageFilePath(String imageId, String imageFilePath) {
		paths.put(imageId, imageFilePath);
	}

	public String getImageFilePath(String imageId) {
		if (paths == null) {
			paths = new HashMap<>();
			addAvailableImages();
		}
		return paths.get(imageId);
	}
}
