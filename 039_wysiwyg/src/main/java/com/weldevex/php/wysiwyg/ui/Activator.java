package com.weldevex.php.wysiwyg.ui;

import com.weldevex.php.wysiwyg.web.ui.css.CSSSelectorActions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The WYSIWYG tools plug-in. It starts with the workbench, to put the create and remove selector
 * buttons on the Outline of CSS editors; its strings are in ActivatorResources.properties and the
 * files it reads are in its bundle.
 */
public class Activator extends AbstractUIPlugin implements IStartup {

	public static final String PLUGIN_ID = "com.weldevex.php.wysiwyg.ui"; //$NON-NLS-1$

	/**
	 * Loaded when the class loads; a missing bundle throws MissingResourceException and the class
	 * cannot be initialised.
	 */
	private static final ResourceBundle RESOURCES = ResourceBundle
			.getBundle("com.weldevex.php.wysiwyg.ui.ActivatorResources"); //$NON-NLS-1$

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// When no workbench is running, no buttons are added.
		if (PlatformUI.isWorkbenchRunning()) {
			// Runs later on the UI thread, because start may be called on another thread.
			PlatformUI.getWorkbench().getDisplay().asyncExec(CSSSelectorActions::addListener);
		}
	}

	public void stop(BundleContext context) throws Exception {
		// After stop, getDefault returns null.
		plugin = null;
		super.stop(context);
	}

	/** The start does the work: nothing more at the workbench's start. */
	public void earlyStartup() {
	}

	public static Activator getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/** The image of the bundle's file, or null when there is none; the caller disposes it. */
	public static Image getImage(String path) {
		ImageDescriptor descriptor = getImageDescriptor(path);
		return descriptor == null ? null : descriptor.createImage();
	}

	/** The string of the key, or null when there is none. */
	public static String getResourceString(String key) {
		try {
			return RESOURCES.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** Opens a file of the bundle (a path from its root). */
	public InputStream getStreamFromFile(String path) throws CoreException {
		URL url = getBundle().getEntry(path);
		try {
			if (url == null) {
				// A missing entry is reported like a failed read: as a CoreException that names
				// the path.
				throw new IOException(path);
			}
			return url.openStream();
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Cannot read " + path, e)); //$NON-NLS-1$
		}
	}
}
