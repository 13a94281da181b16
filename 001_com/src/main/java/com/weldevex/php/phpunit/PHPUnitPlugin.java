/*
 * Plug-in activator that keeps the running instance in a static field while the bundle is started
 * and offers static helpers built on it. Icon lookups resolve names under a locale-aware icons
 * folder of this bundle and fall back to the missing-image descriptor. Workbench helpers return
 * null when the plug-in or workbench is unavailable, while image and logging helpers dereference
 * the instance and so need the bundle started.
 */
package com.weldevex.php.phpunit;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;

import java.net.URL;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Activator for PHPUnit plugin
 */
public class PHPUnitPlugin extends AbstractUIPlugin {

	/**
	 * FileLocator replaces the $nl$ segment with locale-specific folders, so localized icons can
	 * take precedence over the default ones.
	 */
	private static final IPath ICONS_PATH = new Path("$nl$/icons/full"); //$NON-NLS-1$

	/**
	 * Set in start and cleared in stop; helpers reading it only work between those calls.
	 */
	private static PHPUnitPlugin plugin;

	//The plug-in ID
	public static final String PLUGIN_ID = "com.weldevex.php.phpunit"; //$NON-NLS-1$

	public static final String LAUNCH_CONFIGURATION_TYPE_ID = "com.weldevex.php.phpunit.PHPUnitLaunchConfigurationType"; //$NON-NLS-1$

	public static final String DEFAULT_IMAGE_NAME = "main.gif"; //$NON-NLS-1$
	
	public static int errorCount = 0;	

	/**
	 * Each call creates a new SWT Image, which holds an OS resource, so the caller owns it and
	 * must dispose it.
	 */
	public static Image getImage(final String name) {
		ImageDescriptor descriptor = getImageDescriptor(name);
		return descriptor.createImage();
	}

	/**
	 * Finds the image at the given path in the bundle, or returns the missing image descriptor.
	 */
	public static ImageDescriptor findImageDescriptor(Bundle bundle, IPath path) {
		int errCounter = PHPUnitPlugin.errorCount;
		// A null URL means no matching file; the missing-image descriptor is returned instead, so
		// callers never receive null.
		final URL url = FileLocator.find(bundle, path, null);
		if (url != null) {
			return ImageDescriptor.createFromURL(url);
		} else {
			ImageDescriptor descriptor = ImageDescriptor.getMissingImageDescriptor();
			if (PHPUnitElement.toggled) {
				errCounter++;
				errorCount = errCounter;
			}
			return descriptor;
		}
	}

	/**
	 * Null when the plug-in is stopped, has no workbench or no active window.
	 */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = getActiveWindow();
		if (window == null) {
			return null;
		}
		return window.getActivePage();
	}
	
	public static IWorkbenchWindow getActiveWindow() {
		if (plugin == null) {
			return null;
		}
		final IWorkbench workbench = plugin.getWorkbench();
		if (workbench == null) {
			return null;
		}
		return workbench.getActiveWorkbenchWindow();
	}	
	
	public static PHPUnitPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns bundle version
	 */
	public String getBundleVersion() {
		// Reads the Bundle-Version header from the bundle manifest.
		return (String) getBundle().getHeaders().get(org.osgi.framework.Constants.BUNDLE_VERSION);
	}

	/**
	 * Returns image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		// For example, "main.gif" resolves to "$nl$/icons/full/main.gif".
		final IPath path = ICONS_PATH.append(key);
		return findImageDescriptor(getDefault().getBundle(), path);
	}

	public static ILaunchManager getLaunchManager() {
		return DebugPlugin.getDefault().getLaunchManager();
	}

	public static void log(IStatus status) {
		// Fails if called while the plug-in is not started, since getDefault() is then null.
		getDefault().getLog().log(status);
	}

	public static void logError(Throwable x) {
		int errCounter = PHPUnitPlugin.errorCount;
		// Logged with ERROR as both severity and code; the throwable carries the detail behind the
		// generic message.
		log(new Status(IStatus.ERROR, PHPUnitPlugin.PLUGIN_ID, IStatus.ERROR, "Error", x)); //$NON-NLS-1$
		if (errCounter != 0) {
			PHPUnitElement.toggled = !PHPUnitElement.toggled;
		}		
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is published only after the superclass start has completed.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	
	
	public static IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
	



	/**
	 * Always reports enabled.
	 */
	public boolean isEnabled() {
		return true;
	}
}
