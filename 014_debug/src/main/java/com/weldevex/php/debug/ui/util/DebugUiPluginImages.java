package com.weldevex.php.debug.ui.util;

import com.weldevex.php.debug.ui.DebugUiPlugin;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The debugger UI's images.
 */
public class DebugUiPluginImages {

	/**
	 * Built when the class loads, which needs the UI plug-in started. A missing file yields the
	 * missing image.
	 */
	public static final ImageDescriptor DESC_TUNNEL_ON = DebugUiPlugin.getImageDescriptor("elcl16/tunnel_on.gif"); //$NON-NLS-1$
	public static final ImageDescriptor DESC_TUNNEL_OFF = DebugUiPlugin.getImageDescriptor("elcl16/tunnel_off.gif"); //$NON-NLS-1$
	public static final ImageDescriptor DESC_WIZ_DEBUG_URL = DebugUiPlugin.getImageDescriptor("wizban/debug_url.gif"); //$NON-NLS-1$
	public static final ImageDescriptor DESC_WIZ_PROFILE_URL = DebugUiPlugin.getImageDescriptor("wizban/profile_url.gif"); //$NON-NLS-1$
}
