package com.weldevex.php.ccm.internal.ui.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.core.cordova.CordovaProject;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;
import com.weldevex.php.ccm.core.cordova.ProjectUtils;
import com.weldevex.php.ccm.internal.ui.dialogs.AddPluginsDialog;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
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
		ICordovaPlugin[] camera = { ProjectUtils.createCordovaPlugin("Camera") };

		new AddPluginJob(camera, project).executeCommand(monitor, cordova);
		project.refreshLocal(IProject.DEPTH_INFINITE, monitor);
		assertTrue(project.getFolder("plugins/org.apache.cordova.camera").exists());

		new RemovePluginJob(camera, project).executeCommand(monitor, cordova);
		project.refreshLocal(IProject.DEPTH_INFINITE, monitor);
		assertFalse(project.getFolder("plugins/org.apache.cordova.camera").exists());
		project.delete(true, true, monitor);
	}

	@Test
	void aThirdPartyPluginIsAddedOnlyFromAValidRepositoryURL() throws Exception {
		RunningPlatform.start();
		AddPluginsDialog dialog = new AddPluginsDialog(new Shell(Display.getDefault()), new CorePlugin[0]);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			Shell shell = dialog.getShell();
			Button add = Dialogs.button(shell, "Add");
			Button core = Dialogs.button(shell, "Core plugins:");
			Button thirdParty = Dialogs.button(shell, "Third-party plugin");
			Text url = (Text) Dialogs.find(shell, c -> c instanceof Text && (c.getStyle() & SWT.BORDER) != 0);
			core.setSelection(false);
			thirdParty.setSelection(true);
			thirdParty.notifyListeners(SWT.Selection, new Event());
			assertFalse(add.isEnabled());
			url.setText("not a URL");
			assertFalse(add.isEnabled());
			url.setText("https://example.com/plugin.git");
			assertTrue(add.isEnabled());
			url.setText("");
			thirdParty.setSelection(false);
			core.setSelection(true);
			core.notifyListeners(SWT.Selection, new Event());
			assertTrue(add.isEnabled());
		} finally {
			dialog.close();
		}
	}
}
