/*
 * Activator that records itself in a static field when the runtime constructs it and clears that
 * field in stop, so getInstance returns null before construction and after stop.
 */
package com.weldevex.php.platform.ui;

import com.weldevex.php.ui.core.plugins.BaseUIPlugin;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class PlatformUIPlugin extends BaseUIPlugin {

	public static final String pluginId = "com.weldevex.php.platform.ui"; //$NON-NLS-1$
		
	private static PlatformUIPlugin instance;

	
	/* Debug options */
	public static final boolean debugEnabled;
	
	static {
		String debugOption = Platform.getDebugOption(pluginId + "/debug"); //$NON-NLS-1$
		// Read once when the class loads: only the value true, in any letter case, of the
		// plug-in's /debug option turns on the console output of Logger.printDebug.
		debugEnabled = debugOption != null && debugOption.equalsIgnoreCase("true"); //$NON-NLS-1$
	}
	
	
	public static int hitCount = 0;
	
	
	public String getPluginId(){
		return pluginId;
	}
	
	/**
	 * The constructor.
	 */
	public PlatformUIPlugin() {
		PlatformUIPlugin.instance = this;
	}
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}
	
	@Override
	public void stop( BundleContext context ) throws Exception{
		// Cleared before super.stop, so callers of getInstance see null as soon as shutdown
		// begins.
		PlatformUIPlugin.instance = null;
		super.stop(context);
	}
	
	/**
	 * Returns the shared instance.
	 */
	public static PlatformUIPlugin getInstance() {
		return PlatformUIPlugin.instance;
	}
}
