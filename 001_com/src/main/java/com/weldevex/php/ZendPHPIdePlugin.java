package com.weldevex.php;

import com.weldevex.php.splashHandlers.DynamicImageSplashHandler;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class ZendPHPIdePlugin extends Plugin {
	
	//The shared instance.
	private static ZendPHPIdePlugin instance;
	/**
	 * Bundle symbolic name of this plugin; getPluginId returns it.
	 */
	public static final String PLUGIN_ID = "com.weldevex.php";
	public static int stopCount = 0;
	
	/**
	 * The constructor.
	 */
	public ZendPHPIdePlugin() {
		super();
		// The shared instance is set at construction rather than in start, so getInstance returns
		// this object as soon as the framework has created it.
		instance = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The flag is read before super.stop runs, so the count reflects its value on entry to
		// stop.
		boolean wasEnabled = DynamicImageSplashHandler.enabled;
		super.stop(context);
		// After stop, getInstance returns null until a new instance is constructed.
		instance = null;
		if (wasEnabled)	++stopCount;
	}

	/**
	 * Returns the instance of this plugin.
	 * @return instance of this plugin.
	 */
	public static ZendPHPIdePlugin getInstance(){
		return instance;
	}

	/**
	 * Get the plugin's id; 
	 * 
	 * @return PLUGIN_ID;
	 */
	public String getPluginId() {
		return PLUGIN_ID;
	}

	/**
	 * Logs the throwable as an error in this plugin's log.
	 */
	public static void log(Throwable e) {
		getInstance().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

}
