package com.weldevex.php.apigility.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathAttribute;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.weldevex.php.composer.core.ComposerService;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/**
 * Apigility detection, project templates, the vendor test exclusions, and the services read from a
 * module's config.
 */
class ApigilityCoreTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	/**
	 * An existing project is deleted, with force, so each run starts from an empty project.
	 */
	private static IProject newProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, null);
		}
		project.create(null);
		project.open(null);
		return project;
	}

	private static void write(IFile file, String text) throws Exception {
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	/** A project whose composer.json has the admin package in require-dev is an Apigility project. */
	@Test
	void projectWithTheAdminPackageIsApigility() throws Exception {
		IProject project = newProject("apigilityDetect");
		assertFalse(ApigilityUtils.isConfigured(project));
		write(project.getFile("composer.json"), "{\"require\": {\"zfcampus/zf-apigility-admin\": \"1.0\"}}");
		// The admin package under require alone does not make an Apigility project.
		assertFalse(ApigilityUtils.isConfigured(project), "only require-dev counts");
		project.getFile("composer.json").setContents(new ByteArrayInputStream(
				"{\"require-dev\": {\"zfcampus/zf-apigility-admin-ui\": \"1.0\"}}".getBytes()), true, false, null);
		assertTrue(ApigilityUtils.isConfigured(project));
		// Broken JSON gives false rather than an exception.
		project.getFile("composer.json").setContents(new ByteArrayInputStream("{broken".getBytes()), true, false, null);
		assertFalse(ApigilityUtils.isConfigured(project));
	}

	/**
	 * A template makes the project (its .gitignore renamed, the vendor tests left out of the source),
	 * and the deploy script goes into the mapping and the descriptor.
	 */
	@Test
	void templateMakesTheProjectAndTheDeployScriptIsAdded() throws Exception {
		IProject project = newProject("apigilityTemplate");
		TemplateUtils.createProjectStructure(project, "basic", null);
		assertTrue(project.getFile(".gitignore").exists());
		// The template ships the file as "_.gitignore" and renames it.
		assertFalse(project.getFile("_.gitignore").exists());
		assertTrue(ApigilityUtils.isConfigured(project));
		IBuildpathEntry[] buildpath = DLTKCore.create(project).getRawBuildpath();
		assertEquals(IBuildpathEntry.BPE_SOURCE, buildpath[0].getEntryKind());
		// Both the lower-case and the capitalised tests folders are excluded.
		assertArrayEquals(new Path[] { new Path("vendor/**/tests/"), new Path("vendor/**/Tests/") },
				buildpath[0].getExclusionPatterns());

		TemplateUtils.addDeploymentScriptToDeploymentDescriptior(project);
		assertTrue(Files.readString(project.getLocation().append("deployment.properties").toFile().toPath())
				.contains("scriptsdir.includes=scripts/post_activate.php"));
		assertTrue(Files.readString(project.getFile("deployment.xml").getLocation().toFile().toPath())
				.contains("<scriptsdir>scripts</scriptsdir>"));
	}

	/** Leaving the vendor tests out of a source entry keeps the rest of the entry. */
	@Test
	void vendorTestsAreLeftOutOfASourceEntryThatKeepsItsInclusions() throws Exception {
		IProject project = newProject("composerSourceEntry");
		IPath[] inclusions = { new Path("src/**") };
		DLTKCore.create(project).setRawBuildpath(new IBuildpathEntry[] { DLTKCore.newSourceEntry(project.getFullPath(),
				inclusions, new IPath[0], new IBuildpathAttribute[0]) }, null);
		ComposerService.excludeTestPaths(project);
		IBuildpathEntry entry = DLTKCore.create(project).getRawBuildpath()[0];
		// The inclusions are kept, and the two vendor test exclusions are added.
		assertArrayEquals(inclusions, entry.getInclusionPatterns());
		assertEquals(2, entry.getExclusionPatterns().length);
	}

	/** A template that the plug-in does not ship makes nothing. */
	@Test
	void unknownTemplateMakesNothing() throws Exception {
		IProject project = newProject("apigilityNoTemplate");
		// "none" is a template name that the plug-in does not ship.
		TemplateUtils.createProjectStructure(project, "none", null);
		assertFalse(project.getFile("composer.json").exists());
		TemplateUtils.addDeploymentScriptToDeploymentDescriptior(project);
		assertFalse(project.getFile("deployment.xml").exists());
	}

	/** The RPC and REST services that a module's config declares, with routes, methods and fields. */
	@Test
	void servicesAreReadFromTheModuleConfig() throws Exception {
		IProject project = PhpProjects.create("apigilityServices");
		TemplateUtils.createProjectStructure(project, "exampleServices", null);
		IFile config = project.getFile("module/Status/config/module.config.php");
		// array() and [], a REST service added, and values that are no literal nor array
		config.setContents(new ByteArrayInputStream(("<?php\nreturn [\n"
				+ "\t'router' => ['routes' => [\n\t\t'status.rpc.ping' => ['options' => ['route' => '/ping']],\n"
				+ "\t\t'status.rest.user' => array('options' => array('route' => '/user[/:id]',\n"
				+ "\t\t\t'defaults' => ['controller' => Status\\V1\\Rest\\User\\Controller::class])),\n\t]],\n"
				+ "\t'zf-rpc' => ['Status\\\\V1\\\\Rpc\\\\Ping\\\\Controller' => ['http_methods' => [0 => 'GET'], 'route_name' => 'status.rpc.ping']],\n"
				+ "\t'zf-rest' => array(\n\t\t'Status\\\\V1\\\\Rest\\\\User\\\\Controller' => array(\n"
				+ "\t\t\t'entity_http_methods' => array(0 => 'GET', 1 => 'DELETE'), // a comment, with => in it\n"
				+ "\t\t\t'collection_http_methods' => array(0 => 'GET', 1 => 'POST'),\n"
				+ "\t\t\t'route_name' => 'status.rest.user',\n\t\t),\n\t),\n"
				+ "\t'zf-content-validation' => ['Status\\\\V1\\\\Rest\\\\User\\\\Controller' => ['input_filter' => 'User\\\\Validator']],\n"
				+ "\t'input_filter_specs' => ['User\\\\Validator' => [\n\t\t0 => ['name' => 'email', 'required' => true],\n"
				+ "\t\t1 => ['name' => 'nick'],\n\t]],\n"
				+ "\t'view_manager' => ['template_path_stack' => [__DIR__ . '/../view', 'ignored']],\n];\n").getBytes(StandardCharsets.UTF_8)),
				true, false, null);

		Collection<Service> services = ServiceUtils.getServices(project);
		List<String> found = new ArrayList<>();
		for (Service service : services) {
			found.add(service.getType() + " " + service.getApiName() + " " + service.getServiceName() + " "
					+ service.getRoute() + " " + String.join(",", service.getMethods()) + " " + service.getFields().length);
		}
		// The service name is the controller with backslashes as dashes, e.g.
		// "Status\V1\Rest\User\Controller" gives "Status-V1-Rest-User-Controller". The REST
		// methods are the entity then the collection methods without repeats: GET,DELETE and
		// GET,POST give GET,DELETE,POST.
		assertEquals(List.of("REST Status Status-V1-Rest-User-Controller /user[/:id] GET,DELETE,POST 1",
				"RPC Status Status-V1-Rpc-Ping-Controller /ping GET 0"), found);
		// The REST service comes first in the order asserted above.
		Service.Field email = services.iterator().next().getFields()[0];
		assertEquals("email", email.getName());
		assertTrue(email.isRequired());
	}
}
