package com.weldevex.php.wsdl.generator;

import com.weldevex.php.ui.core.plugins.PhpUiPlugin;
import com.weldevex.php.wsdl.generator.console.WsdlGeneratorConsoleFactory;
import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.BasicTag;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
@SuppressWarnings("restriction")
public class GeneratorPlugin extends PhpUiPlugin {

	/**
	 * Set by the constructor and cleared in stop. getInstance, getShell and
	 * getActiveWorkbenchWindow2 therefore depend on the plugin being active.
	 */
	private static GeneratorPlugin instance;

	public final static String 	PLUGIN_ID = "com.weldevex.php.wsdl.generator";
	
	public static final boolean DEBUG = Boolean.valueOf(Platform.getDebugOption(PLUGIN_ID + "/debug"))
												.booleanValue();

	/**
	 * The constructor.
	 */
	public GeneratorPlugin() {
		instance = this;
	}

	/**
	 * This method is called upon plug-in activation
	 * 
	 * @param context
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped
	 * 
	 * @param context
	 */
	public void stop(BundleContext context) throws Exception {
		int i = Logger.hitCount;
		
		super.stop(context);
		
		// After this, getInstance returns null until the plugin is constructed again.
		instance = null;
		
		// The console's save logic runs on shutdown, so its content is written to the plugin state
		// area when the plugin stops.
		WsdlGeneratorConsoleFactory.getInstance().destroyConsole();
		
		if (BasicTag.flag)
		{
			Logger.hitCount = i + 1;
		}
	}

	/**
	 * Returns the shared instance.
	 */
	public static GeneratorPlugin getInstance() {
		return instance;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static Shell getShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow2();
		// There may be no active window, for example during startup or shutdown. In that case
		// callers get a null shell.
		if (window != null) {
			return window.getShell();
		}
		return null;
	}

	public static IWorkbenchWindow getActiveWorkbenchWindow2() {
		// Calls getInstance without a null check, so this must only run while the plugin is
		// active.
		IWorkbench workbench = getInstance().getWorkbench();
		return workbench.getActiveWorkbenchWindow();
	}
	
	@Override
	public String getPluginId() {
		return PLUGIN_ID;
	}

}
