package com.weldevex.php.javabridge.core;

import com.weldevex.php.javabridge.core.manager.JavaBridgeWorkspaceModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The PHP/Java bridge plug-in. Started with the workbench, it hands the PHP model of each PHP project
 * to the bridge's workspace model, which adds the Java classes that the project's PHP code makes.
 */
public class JavaBridgeCorePlugin extends AbstractUIPlugin implements IStartup {

	public static final String PLUGIN_ID = "com.weldevex.php.javabridge.core"; //$NON-NLS-1$

	private static JavaBridgeCorePlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		PHPWorkspaceModelManager manager = PHPWorkspaceModelManager.getInstance();
		JavaBridgeWorkspaceModel model = new JavaBridgeWorkspaceModel();
		// The listener is added before existing projects are listed, so a project appearing
		// meanwhile is not missed, though it may be handed over twice.
		manager.addWorkspaceModelListener(model);
		for (IProject project : manager.listProjects()) {
			model.projectModelAdded(project);
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static JavaBridgeCorePlugin getDefault() {
		return plugin;
	}

	public String getPluginId() {
		return PLUGIN_ID;
	}

	public static void log(String message, Throwable e) {
		// Works only while the plug-in is started, since getDefault is null otherwise.
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
	}

	/**
	 * Empty because implementing IStartup is what gets the plug-in started with the workbench, and
	 * start does the work.
	 */
	public void earlyStartup() {
	}
}
