/*
 * Creates image descriptors for the plug-in's icons relative to the bundle's /icons folder and
 * serves them through a lazily created ImageRegistry. Each static descriptor constant is built at
 * class load and also queued in pendingDescriptors under its full key. The first getRegistry call
 * moves that queue into the registry and drops it. setToolImage and setLocalImage instead attach
 * enabled, hover and disabled images straight to an action.
 */
package org.weldevex.php.framework.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Central place to manage plug-in images. 
 */
public class FrameworkPluginImages {
	private static URL iconBaseUrl = null;

	static {
		String pathSuffix = "/icons"; //$NON-NLS-1$
		// Must run before the descriptor constants below, which are initialised in textual order
		// and need this base. If the folder is absent, the base is null and every lookup falls
		// back to the missing-image descriptor.
		iconBaseUrl = ZendFrameworkPlugin.getDefault().getBundle().getEntry(
				pathSuffix);
	}
	
	private static ImageRegistry imageRegistry = null;
	private static HashMap pendingDescriptors = null;
	
	private static final String PLUGIN_PREFIX = "org.weldevex.php.framework."; //$NON-NLS-1$
	/**
	 * Keys carry the plug-in prefix, which is stripped to get the file name, e.g.
	 * "org.weldevex.php.framework.model_node.gif" becomes "model_node.gif".
	 */
	private static final int PLUGIN_PREFIX_LENGTH = PLUGIN_PREFIX.length();
	private static final String NO_PREFIX = ""; //$NON-NLS-1$
	
	/**
	 * Wizard banners are under icons/wizban/; the other icons are directly under icons/.
	 */
	private static final String WIZARD_PATH = "wizban/"; //$NON-NLS-1$
	/*
	 * Set of predefined Image Descriptors.
	 */
	public static final String zfSearchButton = PLUGIN_PREFIX + "zf_search_bt.gif"; //$NON-NLS-1$
	public static final String projectDecoration = PLUGIN_PREFIX + "framework_project_decorataion.gif"; //$NON-NLS-1$
	public static final String modelNode = PLUGIN_PREFIX + "model_node.gif"; //$NON-NLS-1$
	public static final String viewNode = PLUGIN_PREFIX + "view_node.gif"; //$NON-NLS-1$
	public static final String controllerNode = PLUGIN_PREFIX + "controller_node.gif"; //$NON-NLS-1$
	public static final String moduleNode = PLUGIN_PREFIX + "module_node.gif"; //$NON-NLS-1$
	public static final String projectWizard = PLUGIN_PREFIX + "framework_project_wiz.gif"; //$NON-NLS-1$
	public static final String modelWizard = PLUGIN_PREFIX + "model_wiz.gif"; //$NON-NLS-1$
	public static final String viewWizard = PLUGIN_PREFIX + "view_wiz.gif"; //$NON-NLS-1$	
	public static final String controllerWizard = PLUGIN_PREFIX + "controller_wiz.gif"; //$NON-NLS-1$	
	
	/**
	 * Example: modelNode resolves to icons/model_node.gif, and projectWizard to
	 * icons/wizban/framework_project_wiz.gif.
	 */
	public static final ImageDescriptor zfSearchIcon = createDescriptor(NO_PREFIX, zfSearchButton);
	public static final ImageDescriptor projectDecorationIcon = createDescriptor(NO_PREFIX, projectDecoration);
	public static final ImageDescriptor modelNodeIcon = createDescriptor(NO_PREFIX, modelNode);
	public static final ImageDescriptor viewNodeIcon = createDescriptor(NO_PREFIX, viewNode);
	public static final ImageDescriptor controllerNodeIcon = createDescriptor(NO_PREFIX, controllerNode);
	public static final ImageDescriptor moduleNodeIcon = createDescriptor(NO_PREFIX, moduleNode);
	public static final ImageDescriptor projectWizardIcon = createDescriptor(WIZARD_PATH, projectWizard);
	public static final ImageDescriptor modelWizardIcon = createDescriptor(WIZARD_PATH, modelWizard);
	public static final ImageDescriptor viewWizardIcon = createDescriptor(WIZARD_PATH, viewWizard);
	public static final ImageDescriptor controllerWizardIcon = createDescriptor(WIZARD_PATH, controllerWizard);
	/**
	 * Uses the same key as controllerWizardIcon, so its entry replaces that one in
	 * pendingDescriptors, and the registry holds one image for the key.
	 */
	public static final ImageDescriptor controllerWizardCopyIcon = createDescriptor(WIZARD_PATH, controllerWizard);
	
	/**
	 * The key is one of the full constant names above, such as modelNode; ImageRegistry returns
	 * null for a key it does not hold.
	 */
	public static Image getImage(String key) {
		return getRegistry().get(key);		
	}
	
	public static void setToolImage(IAction action, String iconName) {
		applyImage(action, "tool16", iconName); //$NON-NLS-1$
	}
	
	public static void setLocalImage(IAction action, String iconName) {
		applyImage(action, "lcl16", iconName); //$NON-NLS-1$
	}
	
	static ImageRegistry getRegistry() {		
		// The queue is transferred only on the first call; later calls return the same registry.
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry();
			for (Iterator iter = pendingDescriptors.keySet().iterator(); iter
					.hasNext();) {
				String key = (String) iter.next();
				imageRegistry.put(key, (ImageDescriptor) pendingDescriptors
						.get(key));
			}
			pendingDescriptors = null;
		}
		return imageRegistry;
	}
	
	/**
	 * Example for tool16: the disabled image comes from dtool16/, and the enabled and hover images
	 * from etool16/. A malformed URL leaves the disabled image unset, and the enabled image then
	 * falls back to the missing-image descriptor.
	 */
	private static void applyImage(IAction action, String folder, String iconName) {
		try {
			ImageDescriptor id = 
				ImageDescriptor.createFromURL(
						makeIconFileURL("d" + folder + "/", iconName)); //$NON-NLS-1$ //$NON-NLS-2$
			if (id != null)
				action.setDisabledImageDescriptor(id);
		} catch (MalformedURLException e) {
			// ignore
		}
		ImageDescriptor descriptor = loadDescriptor("e" + folder + "/", iconName); //$NON-NLS-1$ //$NON-NLS-2$
		action.setHoverImageDescriptor(descriptor);
		action.setImageDescriptor(descriptor);
	}
	
	private static ImageDescriptor createDescriptor(String prefix, String name) {
		return createAndCacheDescriptor(prefix, name, 0, null);
	}
	
	private static ImageDescriptor createAndCacheDescriptor(String prefix, String name, int flag, Point p) {
		try {
			ImageDescriptor result = ImageDescriptor.createFromURL(
							makeIconFileURL(prefix, name.substring(PLUGIN_PREFIX_LENGTH)));
			if (pendingDescriptors == null)
				pendingDescriptors = new HashMap();
			pendingDescriptors.put(name, result);
			return result;			
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}			
	}

	private static ImageDescriptor loadDescriptor(String prefix, String name) {
		try {
			return ImageDescriptor.createFromURL(
					makeIconFileURL(prefix, name));
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}	
	
	private static URL makeIconFileURL(String prefix, String name)
			throws MalformedURLException {
		// A null base is reported as MalformedURLException, so callers share a single fallback
		// path.
		if (iconBaseUrl == null)
			throw new MalformedURLException();

		StringBuffer buffer = new StringBuffer(prefix);
		buffer.append(name);
		return new URL(iconBaseUrl, buffer.toString());
	}

	
	//	Modification counter
	public static int usageCounter;
}
