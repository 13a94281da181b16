/*
 * Stand-in for PDT server UI's images (org.eclipse.php.server.ui), which no registry serves: the
 * server wizard's image, none here.
 */
package org.eclipse.php.internal.server.ui;

import org.eclipse.jface.resource.ImageDescriptor;

public class ServersPluginImages {

	/**
	 * Null in this stub; PDT's ServersPluginImages gives an image descriptor for the server wizard
	 * here.
	 */
	public static final ImageDescriptor DESC_WIZ_SERVER = null;
}
