/*
 * Stand-in for the Android Development Tools (ADT) plug-in, which no registry serves: the SDK it
 * loads from the location in its preferences.
 */
package com.android.ide.eclipse.adt;

import com.android.ide.common.sdk.LoadStatus;
import com.android.ide.eclipse.adt.internal.sdk.Sdk;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.BundleContext;

public class AdtPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.android.ide.eclipse.adt"; //$NON-NLS-1$

	private static AdtPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public static AdtPlugin getDefault() {
		return plugin;
	}

	/**
	 * Loads the SDK again from the location in the preferences ("com.android.ide.eclipse.adt.sdk").
	 */
	public void reparseSdk() {
		Sdk.loadSdk(InstanceScope.INSTANCE.getNode(PLUGIN_ID).get(PLUGIN_ID + ".sdk", null)); //$NON-NLS-1$
	}

	public LoadStatus getSdkLoadStatus() {
		return Sdk.getCurrent() != null ? LoadStatus.LOADED : LoadStatus.FAILED;
	}
}
