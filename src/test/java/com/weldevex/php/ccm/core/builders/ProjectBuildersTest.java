package com.weldevex.php.ccm.core.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.MobileProjectUtils;
import com.weldevex.php.ccm.core.ProjectTemplate;
import com.weldevex.php.ccm.core.android.AndroidProjectData;
import com.weldevex.php.ccm.core.config.AvailableFeature;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** C4: a mobile project from its template, and an Android project made from it. */
public class ProjectBuildersTest {

	/**
	 * Deletes a project of this name together with its files, so every run starts from an empty
	 * project. Starts the platform first.
	 */
	public static IProject newProject(String name) throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		return project;
	}

	public static String read(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void buildsAMobileProjectAndAnAndroidProjectFromIt() throws Exception {
		NullProgressMonitor monitor = new NullProgressMonitor();
		IProject mobile = newProject("MobileC4");
		// The BASIC template puts the project name into the page title and the gateway URL into
		// my.js.
		new MobileProjectBuilder(mobile, ProjectTemplate.BASIC, "http://api.example.com", monitor).createContent();
		assertTrue(read(mobile.getFile("www/index.html")).contains("<title>MobileC4</title>"));
		assertTrue(read(mobile.getFile("www/js/my.js")).contains("var gatewayURL = 'http://api.example.com';"));
		IConfigContainer config = ConfigManager.getService().openConfigContainer(mobile);
		IWidget widget = config.getConfigModel();
		// The id is com.example followed by the project name in lower case: MobileC4 becomes
		// com.example.mobilec4.
		assertEquals("com.example.mobilec4", widget.getId());
		// Saved to config.xml so the manifest takes versionCode 7 from there.
		widget.setVersionCode("7");
		widget.add(ConfigFeature.FEATURE, AvailableFeature.CAMERA.getPhonegapFeature());
		widget.add(ConfigFeature.FEATURE, AvailableFeature.FILE.getPhonegapFeature());
		widget.add(ConfigFeature.FEATURE, AvailableFeature.CAPTURE.getPhonegapFeature());
		config.save();

		IProject android = newProject("AndroidC4");
		AndroidProjectData data = new AndroidProjectData();
		data.setProjectName("AndroidC4");
		// Package name and project name are joined in lower case: Notes and AndroidC4 give
		// notes.androidc4. The same value names the source folder of MainActivity.
		data.setPackageName("Notes");
		data.setMinSdk("8");
		new AndroidProjectBuilder(android, mobile, data, monitor).createContent();
		String manifest = read(android.getFile("AndroidManifest.xml"));
		assertTrue(manifest.contains("package=\"notes.androidc4\"")
				&& manifest.contains("android:versionCode=\"7\" android:versionName=\"1.0.0\" >"), manifest);
		assertTrue(manifest.contains("<uses-sdk android:minSdkVersion=\"8\"/>"), manifest);
		// each permission once, whichever features need it
		assertEquals(1, manifest.split("WRITE_EXTERNAL_STORAGE").length - 1, manifest);
		assertTrue(manifest.contains("\"android.permission.CAMERA\"") && manifest.contains("RECORD_AUDIO"), manifest);
		assertTrue(android.getFile("src/notes/androidc4/MainActivity.java").exists());
		assertTrue(read(android.getFile("res/xml/config.xml")).contains("<feature name=\"Camera\"/>"));
		// The www copy under assets is marked derived. config.xml is not copied there but written
		// to res/xml.
		assertTrue(android.getFile("assets/www/js/my.js").isDerived());
		assertFalse(android.getFile("assets/www/config.xml").exists());
		// The native builder must be first in the build spec.
		assertEquals("com.weldevex.php.ccm.core.AndroidNativeBuilder", android.getDescription().getBuildSpec()[0].getBuilderName());
		// The Android project keeps its link back to the mobile project it was made from.
		assertEquals(mobile, MobileProjectUtils.getMobileProject(android));
	}
}
