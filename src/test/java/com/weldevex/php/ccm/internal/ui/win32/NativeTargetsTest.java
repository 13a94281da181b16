package com.weldevex.php.ccm.internal.ui.win32;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.internal.ui.launch.AndroidAvailabilityTester;
import com.weldevex.php.ccm.internal.ui.macosx.cmd.IOSSdk;
import com.weldevex.php.ccm.internal.ui.win32.cmd.WPSimulator;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * U9, M1 and W1-W3: where the Android, iOS and Windows Phone launches are offered, and what they
 * need of the SDKs (which are not installed here).
 */
public class NativeTargetsTest {

	@Test
	void androidIsOfferedForAMobileProjectWithTheAndroidPlatform() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Phone9");
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// the nature that the new mobile project wizard and the migration give
		description.setNatureIds(new String[] { "org.eclipse.thym.core.HybridAppNature" });
		project.setDescription(description, null);
		AndroidAvailabilityTester tester = new AndroidAvailabilityTester();
		// A hybrid project without a platforms/android folder is not offered the Android launch.
		assertFalse(tester.test(project, "androidAvailable", null, true));
		project.getFolder("platforms").create(true, true, null);
		project.getFolder("platforms/android").create(true, true, null);
		assertTrue(tester.test(project, "androidAvailable", null, true));
		// The android folder itself counts, but its parent platforms folder does not.
		assertTrue(tester.test(project.getFolder("platforms/android"), "androidAvailable", null, true));
		assertFalse(tester.test(project.getFolder("platforms"), "androidAvailable", null, true));
		project.delete(true, true, null);
	}

	@Test
	void anIosSdkIsNamedByItsVersion() {
		// The code is the version after the name: "iOS 7.0" gives "7.0".
		assertEquals("7.0", new IOSSdk("iOS 7.0", "/Applications/Xcode.app/sdk").getCode());
	}

	@Test
	void aWindowsPhoneLaunchNeedsMsBuildInTheSdkFolder(@TempDir Path sdk) throws Exception {
		RunningPlatform.start();
		// The wp7 preference names the temporary folder, so availability turns only on MSBuild.exe
		// being in it.
		MobileCore.getInstanceScope().put("wp7", sdk.toString());
		assertFalse(WPSimulator.isMSBuildAvailable());
		Files.createFile(sdk.resolve("MSBuild.exe"));
		assertTrue(WPSimulator.isMSBuildAvailable());

		MobileCore.getInstanceScope().remove("wp7");
	}
}
