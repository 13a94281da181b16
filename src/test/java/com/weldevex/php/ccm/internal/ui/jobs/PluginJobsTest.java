package com.weldevex.php.ccm.internal.ui.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;
import com.weldevex.php.ccm.core.cordova.ProjectUtils;
import com.weldevex.php.testing.RunningPlatform;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/**
 * U12: Cordova plugins are added to and removed from a mobile project (the jobs' runs log to the
 * console of the workbench, which the tests do not start, so the commands log here).
 */
public class PluginJobsTest {

	@Test
	void aCorePluginIsAddedAndRemovedWithAllOfItsPlugins() throws Exception {
		RunningPlatform.start();
		NullProgressMonitor monitor = new NullProgressMonitor();
		// The log device drops every message; only the plugin folders are checked.
		ILogDevice log = new ILogDevice() {
			public void log(String message) {
			}

			public void clear() {
			}
		};
		CordovaProject cordova = new CordovaProject(log);
		ResourcesPlugin.getWorkspace().getRoot().getProject("Phone12").delete(true, true, monitor);
		cordova.create("com.example.phone12", "Phone12", monitor);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Phone12");
		// Camera is a label. The plugin it stands for lives in plugins/org.apache.cordova.camera.
		ICordovaPlugin[] camera = { ProjectUtils.createCordovaPlugin("Camera") };

		new AddPluginJob(camera, project).executeCommand(monitor, cordova);
		// Files written by the command line are only seen after a refresh.
		project.refreshLocal(IProject.DEPTH_INFINITE, monitor);
		assertTrue(project.getFolder("plugins/org.apache.cordova.camera").exists());

		new RemovePluginJob(camera, project).executeCommand(monitor, cordova);
		project.refreshLocal(IProject.DEPTH_INFINITE, monitor);
		assertFalse(project.getFolder("plugins/org.apache.cordova.camera").exists());
		// Deletes with contents so a later run can create Phone12 again.
		project.delete(true, true, monitor);
	}
}
