package com.weldevex.php.ccm.core.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.BowerUtils;
import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.builders.ProjectBuildersTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C3: where a platform's SDK is, and whether a project has the platform. */
public class PlatformServiceTest {

	@Test
	public void findsAndKeepsTheSdkOfAPlatform(@TempDir Path tools) throws Exception {
		IProject project = ProjectBuildersTest.newProject("PlatformsC3");
		PlatformService android = new PlatformService(SupportedPlatform.ANDROID);
		// An empty folder is rejected. A file named android inside it is enough to make it valid.
		assertFalse(android.isValidPath(tools.toString()));
		Files.createFile(tools.resolve("android"));
		assertTrue(android.isValidPath(tools.toString()));
		android.setSDK(tools.toString());
		assertEquals(tools.toString(), android.getSDK());
		// setSDK stores the path in the instance scope under the key "android".
		assertEquals(tools.toString(), MobileCore.getInstanceScope().get("android", null));
		// the iOS tools are always looked for
		new PlatformService(SupportedPlatform.IOS).setSDK(tools.toString());
		// Nothing is stored for iOS, even after setSDK.
		assertNull(MobileCore.getInstanceScope().get("ios", null));

		assertFalse(android.isAvailable(project));
		project.getFolder("platforms").create(true, true, null);
		project.getFolder("platforms/android").create(true, true, null);
		assertEquals(project.getFolder("platforms/android"), android.getPlatformFolder(project));
		// After removePlatform, platforms/android is gone and getPlatformFolder returns null.
		android.removePlatform(project, new NullProgressMonitor());
		assertNull(android.getPlatformFolder(project));

		// a folder holds bower
		MobileCore.getInstanceScope().put(BowerUtils.BOWER_PATH_KEY, tools.toString());
		// getBower joins the stored folder with "bower".
		assertEquals(new File(tools.toFile(), "bower"), BowerUtils.getBower());
	}
}
