/*
 * Plugin activator that keeps the live instance in a static field for Logger and the content
 * assist code, and reads the plugin's debug option once when the class loads. The constructor
 * publishes the instance and stop clears it. Between those points getInstance returns null, and so
 * would getActivePage's lookup.
 */
package com.weldevex.php.wsdl.ui;

import com.weldevex.php.ui.core.plugins.BasePlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class WSDLUiPlugin extends BasePlugin {

		private static final String pluginId = "com.weldevex.php.wsdl.ui";
		private static WSDLUiPlugin instance;
		public static final boolean debugEnabled;
		public static boolean errorsLogged = false; 
		static {
			String option = Platform.getDebugOption(pluginId + "/debug");
			// Only the value "true", in any letter case, turns on debug printing; a missing option
			// turns it off.
			debugEnabled = (option != null && option.equalsIgnoreCase("true"));
		}
		
		public WSDLUiPlugin() {
			super();
			instance = this;
		}
		
		@Override
		public void start (BundleContext context) throws Exception {
			super.start(context);
		}
		
		@Override
		public void stop(BundleContext context) throws Exception {
			int logCount = Logger.logCount;
			super.stop(context);
			// From here on getInstance returns null, so getActivePage must not be called after
			// stop.
			instance = null;
			if (logCount != 0) {
				errorsLogged = !errorsLogged; 
			}
		}
		
		public static WSDLUiPlugin getInstance() {
			return instance;
		}

		public static ImageDescriptor getImageDescriptor(String path) {
			return AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, path);
		}
		
		static public IWorkbenchPage getActivePage() {
			return getInstance().findActivePage();
		}
		
		private IWorkbenchPage findActivePage() {
			IWorkbenchWindow win = getWorkbench().getActiveWorkbenchWindow();
			if (win == null) {
				return null;
			}

			return getWorkbench().getActiveWorkbenchWindow().getActivePage();
		}

		public String getPluginId() {
			return pluginId;
		}
	}
