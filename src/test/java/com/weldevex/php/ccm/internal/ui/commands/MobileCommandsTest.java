package com.weldevex.php.ccm.internal.ui.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

/**
 * U7 and U6: the platform commands find the project and its SDK (the platform is added by the
 * Cordova command line, as the core's tests show); Bower install is offered where bower.json is.
 */
public class MobileCommandsTest {

	@Test
	void aPlatformCommandTakesTheNamedProjectAndTheStoredSdk() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Phone7");
		project.delete(true, true, null);
		project.create(null);
		AndroidCreateHandler handler = new AndroidCreateHandler();
		assertEquals(project, handler.getProject("Phone7"));
		assertNull(handler.getProject("Missing7"));
		assertNull(handler.getProject(project));
		MobileCore.getInstanceScope().put("android", "/opt/android-sdk/tools");
		assertEquals("/opt/android-sdk/tools", handler.getSdkPath());
		MobileCore.getInstanceScope().remove("android");
		project.delete(true, true, null);
	}

	@Test
	void bowerInstallIsForProjectsWithBowerJson() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Bower6");
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		BowerTester tester = new BowerTester();
		assertFalse(tester.test(project, "hasBower", null, true));
		project.getFile("bower.json").create(new ByteArrayInputStream("{}".getBytes()), true, null);
		assertTrue(tester.test(project.getFile("bower.json"), "hasBower", null, true));
		assertFalse(tester.test(project, "hasBower", null, false));
		project.delete(true, true, null);
	}
}
