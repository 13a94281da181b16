package com.weldevex.php.ccm.core.android;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.builders.ProjectBuildersTest;
import com.weldevex.php.ccm.core.cmd.ILogDevice;
import com.weldevex.php.ccm.core.config.ConfigModelTest;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * C2: an Android SDK (the library reads a folder made like one, whose adb answers as a running
 * emulator would) gives its platforms and an AVD, and runs the application.
 */
public class AndroidServiceTest {

	private static void write(Path file, String content) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, content);
	}

	@Test
	public void createsAnAvdAndRunsTheApplicationOnTheEmulator(@TempDir Path sdk) throws Exception {
		// The platform folder holds the files the library reads for API level 19. Empty files are
		// enough where only their presence counts.
		Path platform = sdk.resolve("platforms/android-19");
		write(platform.resolve("build.prop"), "ro.build.version.sdk=19\nro.build.version.release=4.4\n");
		write(platform.resolve("source.properties"), "Pkg.Revision=1\nAndroidVersion.ApiLevel=19\nPlatform.Version=4.4\n");
		for (String file : new String[] { "android.jar", "framework.aidl", "sdk.properties", "skins/WVGA800/layout" }) {
			write(platform.resolve(file), "");
		}
		write(sdk.resolve("system-images/android-19/armeabi-v7a/source.properties"),
				"Pkg.Revision=1\nAndroidVersion.ApiLevel=19\nSystemImage.Abi=armeabi-v7a\n");
		for (String image : new String[] { "system.img", "userdata.img", "ramdisk.img" }) {
			write(sdk.resolve("system-images/android-19/armeabi-v7a/" + image), "");
		}
		Path adb = sdk.resolve("platform-tools/adb");
		write(adb, "#!/bin/sh\necho \"$*\" >> \"$0.log\"\ncase \"$*\" in\n"
				+ "*devices) printf 'List of devices attached\\nemulator-5554\\tdevice\\n' ;;\n"
				+ "*getprop*) echo stopped ;;\nesac\n");
		adb.toFile().setExecutable(true);
		// An empty tools folder is enough. AndroidService is given its path and finds adb under
		// platform-tools beside it.
		Files.createDirectories(sdk.resolve("tools"));

		IProject project = ConfigModelTest.project("AndroidC2", ConfigModelTest.CONFIG);
		// The SDK location goes into the ADT preference node before getService() reads it.
		InstanceScope.INSTANCE.getNode(AndroidSdk.ADT_NODE).put(AndroidSdk.SDK_KEY, sdk.toString());
		AndroidSdk android = AndroidSdk.getService();
		assertEquals("android-19", android.getTargets()[0].hashString());
		assertTrue(android.createAvd("ccmAvd", android.getTargets()[0]));
		// an AVD of the same name is replaced
		assertTrue(android.createAvd("ccmAvd", android.getTargets()[0]));
		// Writes project.properties with the target's hash string, here target=android-19.
		android.initProject(project, android.getTargets()[0]);
		assertEquals("target=android-19", ProjectBuildersTest.read(project.getFile("project.properties")).trim());

		AndroidService service = new AndroidService(sdk.resolve("tools").toString());
		assertEquals(Collections.singletonList("android-19"), service.getPlatforms());
		assertEquals("ccmAvd", service.getAvds("android-19").get(0).getName());

		IFolder nativeProject = project.getFolder("platforms");
		nativeProject.create(true, true, null);
		nativeProject = nativeProject.getFolder("android");
		nativeProject.create(true, true, null);
		nativeProject.getFolder("bin").create(true, true, null);
		// An empty apk is enough, because adb receives only its path.
		nativeProject.getFile("bin/Notes-debug.apk").create(new ByteArrayInputStream(new byte[0]), true, null);
		List<String> log = new ArrayList<String>();
		ILogDevice device = new ILogDevice() {
			public synchronized void log(String message) {
				log.add(message);
			}

			public void clear() {
			}
		};
		// the emulator runs, no device is connected
		assertFalse(service.emulate("ccmAvd", true, nativeProject, device, new NullProgressMonitor()));
		assertEquals("[No Android device is connected.]", log.toString());
		assertTrue(service.emulate("ccmAvd", false, nativeProject, device, new NullProgressMonitor()));
		String apk = nativeProject.getFile("bin/Notes-debug.apk").getLocation().toFile().getCanonicalPath();
		// The whole adb conversation of both runs, in order. The apk path is in canonical form.
		// The launch names com.example.notes/com.example.notes.Notes, taken from CONFIG's id and
		// name.
		assertEquals("devices\ndevices\n-s emulator-5554 shell getprop init.svc.bootanim\n-s emulator-5554 install -r "
				+ apk + "\n-s emulator-5554 shell am start -a android.intent.action.MAIN com.example.notes/com.example.notes.Notes\n",
				Files.readString(sdk.resolve("platform-tools/adb.log")));
	}
}
