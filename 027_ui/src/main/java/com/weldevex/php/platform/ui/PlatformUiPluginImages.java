package com.weldevex.php.platform.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Point;

public class PlatformUiPluginImages {

	// Prefix of the icon keys, stripped to get the icon file name
	private static final String iconPrefix = PlatformUIPlugin.pluginId + "."; //$NON-NLS-1$
	private static final int iconPrefixLength = iconPrefix.length();
	private static URL iconBaseUrl = null;
	
	/**
	 * The plug-in's image registry, which the created descriptors are put into.
	 */
	private static ImageRegistry imageRegistry = null;
	
	static {
		// Runs when the class loads and needs the plug-in instance, so it throws if the plug-in is
		// not yet created. A missing folder leaves the URL null, and every descriptor then becomes
		// the missing image.
		iconBaseUrl = PlatformUIPlugin.getInstance().getBundle().getEntry("/icons/full/"); //$NON-NLS-1$
	}
	
	/*
	 * Declarations for icon sub-directories
	 */
	private static final String obj16Folder = "obj16"; //$NON-NLS-1$
	private static final String wizbanFolder = "wizban"; // $NON-NLS-1$
	private static final String elcl16Folder = "elcl16"; // $NON-NLS-1$
	private static final String dlcl16Folder = "dlcl16"; // $NON-NLS-1$
	
	/*
	 * Declarations for the individual icons files.
	 */
	public static final String wizardImageKey = PlatformUIPlugin.pluginId + ".platform_wiz.gif"; //$NON-NLS-1$
	public static final String platformIconKey = PlatformUIPlugin.pluginId + ".platform_icon.gif"; //$NON-NLS-1$
	public static final String previousEventKey = PlatformUIPlugin.pluginId + ".prev_event.gif"; //$NON-NLS-1$
	/**
	 * The enabled and disabled keys are equal strings. They differ only in the folder passed to
	 * createDescriptor.
	 */
	public static final String previousEventDisabledKey = PlatformUIPlugin.pluginId + ".prev_event.gif";
	public static final String nextEventKey = PlatformUIPlugin.pluginId + ".next_event.gif";
	public static final String nextEventDisabledKey = PlatformUIPlugin.pluginId + ".next_event.gif";
	public static final String refreshEventsKey = PlatformUIPlugin.pluginId + ".refresh_events.gif";
	public static final String refreshEventsDisabledKey = PlatformUIPlugin.pluginId + ".refresh_events.gif";
	
	/**
	 * Static fields start in declaration order, so the prefix, the base URL and the folder
	 * constants above must all be set before these lines run.
	 */
	public static final ImageDescriptor wizardImage = createDescriptor(wizbanFolder, wizardImageKey);
	public static final ImageDescriptor platformIcon = createDescriptor(obj16Folder, platformIconKey);
	public static final ImageDescriptor previousEvent = createDescriptor(elcl16Folder, previousEventKey);
	public static final ImageDescriptor previousEventDisabled = createDescriptor(dlcl16Folder, previousEventDisabledKey);
	public static final ImageDescriptor nextEvent = createDescriptor(elcl16Folder, nextEventKey);
	public static final ImageDescriptor nextEventDisabled = createDescriptor(dlcl16Folder, nextEventDisabledKey);
	public static final ImageDescriptor refreshEvents = createDescriptor(elcl16Folder, refreshEventsKey);
	public static final ImageDescriptor refreshEventsDisabled = createDescriptor(dlcl16Folder, refreshEventsDisabledKey);
	
	/**
	 * Creates an image descriptor for the icon with the given key in the given folder.
	 */
	private static ImageDescriptor createDescriptor(String folder, String filename) {
		return createDescriptorWithSize(folder, filename, 0, null);
	}

	/**
	 * Creates an image descriptor for the icon with the given key in the given folder and puts it
	 * into the image registry once the registry is known. The orientation and dimensions are not used.
	 * Returns the missing image descriptor if the icon URL is malformed.
	 */
	private static ImageDescriptor createDescriptorWithSize(String folder, String name, int orientation, Point dimensions) {
		try {
			
			ImageDescriptor descriptor = 
				ImageDescriptor.createFromURL(
						createIconUrl(folder,name.substring(iconPrefixLength)));
			
			// The first call only fetches the registry and does not register its own descriptor.
			// Later calls register theirs under the folder and the full key, as the enabled and
			// disabled icons have one key.
			if(imageRegistry != null) {
				imageRegistry.put(folder + '/' + name,descriptor);
			}
			else {
				imageRegistry = PlatformUIPlugin.getInstance().getImageRegistry();
			}
			return descriptor;
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
	
	/**
	 * Returns the URL of the icon file in the given folder under the icon base URL.
	 */
	private static URL createIconUrl(String folder, String filename) throws MalformedURLException {
		if (iconBaseUrl == null) {
			throw new MalformedURLException();
		}
		
		StringBuffer buffer = new StringBuffer(folder);
		buffer.append('/');
		buffer.append(filename);
		
		// The path is resolved against the base URL. For example "obj16/platform_icon.gif"
		// resolves under "/icons/full/".
		return new URL(iconBaseUrl, buffer.toString());	
	}
}
