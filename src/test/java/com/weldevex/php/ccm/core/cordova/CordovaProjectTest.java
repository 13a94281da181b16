package com.weldevex.php.ccm.core.cordova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.core.cordova.CordovaPlugin;
import com.weldevex.php.testing.RunningPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/**
 * C1: a Cordova project is created, gets and loses plugins and is emulated through the Cordova
 * command line of the Node.js bundle (its stand-in runs on the machine's Node.js).
 */
public class CordovaProjectTest {

	@Test
	public void createsAProjectAndManagesItsPlugins() throws Exception {
		RunningPlatform.start();
		List<String> log = new ArrayList<String>();
		ILogDevice device = new ILogDevice() {
			// Synchronized because ArrayList is not safe for adds from several threads at once.
			public synchronized void log(String message) {
				log.add(message);
			}

			public void clear() {
			}
		};
		NullProgressMonitor monitor = new NullProgressMonitor();
		CordovaProject cordova = new CordovaProject(device);
		// Deletes contents too, so a run left over from an earlier test cannot make create fail on
		// an existing folder.
		ResourcesPlugin.getWorkspace().getRoot().getProject("CordovaC1").delete(true, true, monitor);
		cordova.create("com.example.c1", "CordovaC1", monitor);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("CordovaC1");
		assertTrue(project.isOpen());
		// The command line writes to disk outside the workspace, so the tree must be refreshed
		// before exists() can see its files.
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		assertTrue(CordovaProject.isValidProject(project));
		assertTrue(project.getFile("www/config.xml").exists());

		// a core plugin's label stands for all of its plugins; a built-in one adds nothing
		cordova.addPlugin(project, Arrays.asList(new CordovaPlugin("Notification"), new CordovaPlugin("Storage"),
				new CordovaPlugin("org.example.echo"), new CordovaPlugin("https://example.org/x.git")), monitor);
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		assertTrue(project.getFolder("plugins/org.apache.cordova.dialogs").exists());
		assertTrue(project.getFolder("plugins/org.apache.cordova.vibration").exists());
		// Passing the whole log as the message shows every logged line when the assert fails.
		assertTrue(log.contains("The Storage plugin is built into Cordova: nothing to add."), log.toString());
		assertTrue(log.stream().anyMatch(line -> line.contains("needs the network")), log.toString());
		// Notification is reported by its label, not by its dialogs and vibration folders. Storage
		// is absent because it is built in. The git URL is absent and is only logged as needing
		// the network.
		assertEquals(Arrays.asList(new CordovaPlugin("Notification"), new CordovaPlugin("org.example.echo")),
				CordovaProject.getInstalledPlugins(project));

		// without all of its plugins a core plugin is not installed
		cordova.removePlugin(project, Arrays.asList(new CordovaPlugin("org.apache.cordova.vibration")), monitor);
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		assertFalse(project.getFolder("plugins/org.apache.cordova.vibration").exists());
		// Notification drops out of the list even though only its vibration plugin was removed.
		assertEquals(Arrays.asList(new CordovaPlugin("org.example.echo")), CordovaProject.getInstalledPlugins(project));

		// the target goes to the emulate command
		cordova.addPlatform(project, SupportedPlatform.WINDOWS_PHONE_8, null, monitor);
		// The extra argument is passed through to emulate, and the logged message repeats it after
		// the platform name.
		cordova.emulate(project, SupportedPlatform.WINDOWS_PHONE_8, null, monitor, "--emulator");
		assertTrue(log.contains("Cannot emulate wp8 --emulator: the wp8 SDK is not installed."), log.toString());
	}
}
