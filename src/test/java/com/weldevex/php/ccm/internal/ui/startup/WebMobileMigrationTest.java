package com.weldevex.php.ccm.internal.ui.startup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Test;

/** U10: once per workspace, the mobile projects of the older layout become hybrid projects. */
public class WebMobileMigrationTest {

	/**
	 * Deletes any leftover of an earlier run, then recreates the project with the older mobile
	 * nature as its only nature.
	 */
	private static IProject webMobileProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "com.weldevex.php.ccm.core.WebMobileNature" });
		project.setDescription(description, null);
		return project;
	}

	@Test
	void theOlderMobileProjectsAndTheAndroidSdkAreMigratedOnce() throws Exception {
		RunningPlatform.start();
		// Clears the once-per-workspace flag so that this start migrates again.
		InstanceScope.INSTANCE.getNode("com.weldevex.php.ccm.ui").remove("projectsMigrated");
		// The default scope gets a different path, so the assertion below shows that the path set
		// on the preferences page wins.
		MobileCore.getDefaultScope().put("android", "/opt/android-sdk/tools");
		// the path set on Preferences > Mobile SDKs
		MobileCore.getInstanceScope().put("android", "/home/dev/android-sdk/tools");
		IProject project = webMobileProject("Old10");
		project.getFolder("plugins").create(true, true, null);
		project.getFolder("plugins/org.apache.cordova.device").create(true, true, null);
		project.getFile("plugins/org.apache.cordova.device/plugin.xml").create(new ByteArrayInputStream(new byte[0]), true, null);

		new WebMobileMigration().earlyStartup();
		// The migration finishes off the calling thread. This polls every 100 ms, up to 100 times
		// (about 10 seconds), before asserting.
		for (int i = 0; i < 100 && !project.hasNature("org.eclipse.thym.core.HybridAppNature"); i++) {
			Thread.sleep(100);
		}
		// The old nature is replaced, not added to: the hybrid nature is the only one left.
		assertArrayEquals(new String[] { "org.eclipse.thym.core.HybridAppNature" }, project.getDescription().getNatureIds());
		// The trailing "/tools" is dropped: "/home/dev/android-sdk/tools" is stored as
		// "/home/dev/android-sdk".
		assertEquals("/home/dev/android-sdk", InstanceScope.INSTANCE.getNode("org.eclipse.thym.ui").get("Android_SDK_Loc", null));

		// a later start leaves the projects as they are
		IProject later = webMobileProject("Old10b");
		new WebMobileMigration().earlyStartup();
		// There is no change to wait for here, so a fixed pause gives a second migration the time
		// to happen if it wrongly runs.
		Thread.sleep(500);
		assertTrue(later.hasNature("com.weldevex.php.ccm.core.WebMobileNature"));
		MobileCore.getDefaultScope().remove("android");
		MobileCore.getInstanceScope().remove("android");
		project.delete(true, true, null);
		later.delete(true, true, null);
	}
}
