/*
 * Plug-in entry point for the gateway UI bundle. The framework calls start and stop. Between those
 * calls, getDefault returns the running instance, which owns one TargetUrlMapper and an image
 * registry filled from the icon path constants below. log and getTargetMapper both need a started
 * plug-in.
 */
package com.weldevex.php.gateful.ui;

import com.weldevex.php.gateful.ui.views.TargetUrlMapper;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin implements IStartup {

	
	public static final String PLUGIN_ID = "com.weldevex.php.gateful.ui";
	
	/**
	 * Each path is relative to the bundle root and is also used as its own key in the image
	 * registry.
	 */
	public static final String NAV_GO = "icons/nav_go.gif";
	public static final String RUNDEBUG = "icons/rundebug.gif";
	public static final String TERMINATE = "icons/full/obj16/term.gif";
	public static final String FILTER = "icons/full/obj16/filter.gif";
	public static final String VALIDATE = "icons/full/obj16/valid.gif";
	public static final String METHARG = "icons/full/obj16/metharg_obj.gif";
	public static final String ROUTE = "icons/full/obj16/route.gif";
	
	/**
	 * This is created fresh in each start call, so it is null before the plug-in has started.
	 */
	private TargetUrlMapper targetMapper;

	/**
	 * This is set in start and cleared in stop, so it is null outside that window.
	 */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		targetMapper = new TargetUrlMapper();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * This needs a started plug-in, because getDefault returns null before start and after stop.
	 */
	public static void log(Throwable e) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
	
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);
		reg.put(NAV_GO, getImageDescriptor(NAV_GO));
		reg.put(RUNDEBUG, getImageDescriptor(RUNDEBUG));
		reg.put(TERMINATE, getImageDescriptor(TERMINATE));
		reg.put(FILTER, getImageDescriptor(FILTER));
		reg.put(VALIDATE, getImageDescriptor(VALIDATE));
		reg.put(METHARG, getImageDescriptor(METHARG));
		reg.put(ROUTE,getImageDescriptor(ROUTE));
	}

	@Override
	public void earlyStartup() {
		
	}

	public TargetUrlMapper getTargetMapper() {
		return targetMapper;
	}
	
	
}
