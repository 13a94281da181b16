package com.weldevex.php.ccm.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The mobile projects UI plug-in: its log and its images, which are kept in the image registry
 * under their path in the bundle.
 */
public class MobileUI extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.ccm.ui"; //$NON-NLS-1$

	private static MobileUI plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static MobileUI getDefault() {
		return plugin;
	}

	public static void logError(Throwable e) {
		// Needs a started plug-in, as getDefault() is null before start() and after stop().
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	/**
	 * The image of a file in this bundle (or one of its fragments), such as "icons/obj16/help.gif";
	 * null when there is no such file.
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * The shared image of a file in this bundle, made once and disposed with the plug-in; null when
	 * there is no such file.
	 */
	public Image getImage(String path) {
		// The registry key is the path, so each path's image is made once and then shared.
		Image image = getImageRegistry().get(path);
		if (image == null) {
			ImageDescriptor descriptor = getImageDescriptor(path);
			if (descriptor == null) {
				return null;
			}
			// The registry creates the image on the next get and disposes of it when the plug-in's
			// registry is disposed.
			getImageRegistry().put(path, descriptor);
			image = getImageRegistry().get(path);
		}
		return image;
	}
}
