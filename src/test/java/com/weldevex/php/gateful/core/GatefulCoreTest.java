package com.weldevex.php.gateful.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** G1, G2: the gateway library container and the deployment helpers of a gateway project. */
public class GatefulCoreTest {
	private static IProject project;

	@BeforeAll
	public static void start() throws Exception {
		RunningPlatform.start();
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("gatewayCore");
		// Deleting with its content gives every run an empty project.
		if (project.exists())
			project.delete(true, true, null);
		project.create(null);
		project.open(null);
	}

	@Test
	public void containerHoldsTheExtractedLibrary() throws Exception {
		IPath path = new Path(GatefulContainerInitializer.CONTAINER_PATH);
		// The container is read back after initializing, so its entries come from the initializer.
		new GatefulContainerInitializer().initialize(path, DLTKCore.create(project));
		IBuildpathContainer container = DLTKCore.getBuildpathContainer(path, DLTKCore.create(project));
		assertEquals(GatefulContainerInitializer.GATEFUL_LIBRARY, container.getDescription());
		// The first entry is the directory where the library was extracted, and Module.php must be
		// a file in it.
		IPath lib = container.getBuildpathEntries()[0].getPath();
		assertTrue(lib.append("Module.php").toFile().isFile(), lib.toString());
	}

	@Test
	public void deploymentScriptAndFrameworkDependency() throws Exception {
		// With no scripts folder yet, deployment.xml must not be created.
		GatefulUtils.addDeploymentScriptToDeploymentDescriptior(project);
		assertTrue(!project.getFile("deployment.xml").exists(), "no script, no change");
		project.getFolder("scripts").create(true, true, null);
		project.getFile("scripts/post_activate.php").create(new ByteArrayInputStream("<?php".getBytes()), true, null);
		GatefulUtils.addDeploymentScriptToDeploymentDescriptior(project);
		// Both edits go into the same deployment.xml, the script entry first.
		GatefulUtils.addZF2_1DependencyDeploymentDescriptior(project);
		String xml = new String(project.getFile("deployment.xml").getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(xml.contains("<scriptsdir>scripts</scriptsdir>"), xml);
		// Whitespace is removed so the check does not depend on indentation or line breaks.
		assertTrue(xml.replaceAll("\\s", "").contains("<zendframework2><min>2.1.0</min></zendframework2>"), xml);
		Properties mapping = new Properties();
		// deployment.properties is read from the file system location and maps the scripts
		// directory to the script file.
		mapping.load(Files.newInputStream(project.getLocation().append("deployment.properties").toFile().toPath()));
		assertEquals("scripts/post_activate.php", mapping.getProperty("scriptsdir.includes"));
	}
}
