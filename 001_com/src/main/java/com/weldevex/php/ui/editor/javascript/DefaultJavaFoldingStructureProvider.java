package com.weldevex.php.ui.editor.javascript;

/**
 * Folding of the JavaScript in the PHP editor, told when the viewer's projection (folding) mode is
 * switched on and off.
 */
public class DefaultJavaFoldingStructureProvider {

	/**
	 * Shared flag read by the JavaScript editing classes of this package.
	 */
	public static boolean flag;

	/**
	 * Projection was switched on. No viewer is handed to this provider, so there is no folding
	 * structure to build.
	 */
	public void handleProjectionEnabled() {
	}

	/**
	 * Projection was switched off. No viewer is handed to this provider, so there is no folding
	 * structure to drop.
	 */
	public void handleProjectionDisabled() {
	}
}
