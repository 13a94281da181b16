/*
 * Registers two bundle-relative image files with Graphiti, using each path string as its image id,
 * so diagram features can refer to the images through these constants.
 */
package com.weldevex.php.gateful.ui;

import org.eclipse.graphiti.ui.platform.AbstractImageProvider;
import org.eclipse.graphiti.ui.platform.IImageProvider;

public class ImageProvider extends AbstractImageProvider implements IImageProvider {

	public static final String RUN_OBJ = "icons/full/obj16/lrun_obj.gif";
	public static final String CREATEBINDING = "icons/html5.png";
	
	@Override
	protected void addAvailableImages() {
		addImageFilePath(RUN_OBJ, RUN_OBJ);
		addImageFilePath(CREATEBINDING, CREATEBINDING);
	}

}
