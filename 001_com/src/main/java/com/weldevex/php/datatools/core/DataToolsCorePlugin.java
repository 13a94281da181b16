package com.weldevex.php.datatools.core;

import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class DataToolsCorePlugin extends Plugin {
	public static final String PLUGIN_ID = "com.weldevex.php.datatools.core";
		
	//The shared instance.
	private static DataToolsCorePlugin instance;

	/**
	 * Resource bundle.
	 */
	private ResourceBundle resourceBundle;
	
	public DataToolsCorePlugin() {		
		super();	
	}

	/**
	 * Get the plugin's id; 
	 * @return PLUGIN_ID;
	 */
	public String getPluginId() {
		return PLUGIN_ID;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The instance is set only after super.start succeeds. Drivers are loaded afterwards, so a
		// DataToolException from loading fails start with the instance already set.
		instance = this;
		DriversLoader.loadDrivers();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The instance is cleared before super.stop, so getInstance returns null while the stop is
		// still in progress.
		instance = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static DataToolsCorePlugin getInstance() {
		return instance;
	}

	/**
	 * Get image descriptor.
	 * @param imageName path of the image within this plugin
	 * @return ImageDescriptor
	 */
	public static ImageDescriptor getImageDescriptor(String imageName){
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, imageName);
	}


	/**
	 * Return resource bundle
	 */
	public ResourceBundle getResourcesBundle(){
		// The bundle is loaded lazily and cached. A missing bundle leaves the field null, so each
		// later call tries the lookup again.
		try {
			if (resourceBundle == null)
				resourceBundle = ResourceBundle.getBundle("com.weldevex.php.datatools.core.resources");
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		return resourceBundle;
	}
	
	/**
	 * Get file path on local file system.
	 * @return IPath
	 */
	public static IPath getFilePath(String path) throws IOException{
		URL url = getFileURL(path);
		// Converts a bundle entry URL to a file URL, which may extract the entry to disk, so the
		// returned path points to the local file system.
		URL fileUrl = FileLocator.toFileURL(url);
		return (new Path(fileUrl.getPath()));
	}
	
	
	/**
	 * Get the URL of an entry in this plugin's bundle.
	 * @return URL
	 */
	public static URL getFileURL(String path) throws IOException{
		// This throws a NullPointerException rather than an IOException if no bundle with this ID
		// is installed.
		URL url = Platform.getBundle(DataToolsCorePlugin.PLUGIN_ID).getEntry(path);
		if (url != null){
			return url;
		}else{
			throw new IOException("File not found: "+path);
		}
	}

}
