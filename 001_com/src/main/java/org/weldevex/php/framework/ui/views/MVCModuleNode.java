/*
 * Wraps a script folder as a tree node whose label is the folder's last path segment, e.g. a
 * folder at /blog/modules/admin shows "admin". All nodes share one icon loaded at class
 * initialization.
 */
package org.weldevex.php.framework.ui.views;

import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.swt.graphics.Image;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

public class MVCModuleNode {
	
	public static final Image MODULE_ICON = FrameworkPluginImages.getImage("org.weldevex.php.framework.module_node.gif"); //$NON-NLS-1$
	
	private IScriptFolder scriptFolder;
	
	public MVCModuleNode(IScriptFolder scriptFolder) {
		this.scriptFolder = scriptFolder;
	}
	
	public IScriptFolder getScriptFolder() {
		return scriptFolder;
	}
	
	public Image getIcon() {
		return MODULE_ICON;
	}
	
	@Override
	public String toString() {
		return scriptFolder.getPath().lastSegment();
	}

}
