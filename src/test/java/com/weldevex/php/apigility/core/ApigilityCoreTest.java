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
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayElement;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReturnStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.RunningPlatform;

class ApigilityCoreTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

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
		assertFalse(ApigilityUtils.isConfigured(project), "only require-dev counts");
		project.getFile("composer.json").setContents(new ByteArrayInputStream(
				"{\"require-dev\": {\"zfcampus/zf-apigility-admin-ui\": \"1.0\"}}".getBytes()), true, false, null);
		assertTrue(ApigilityUtils.isConfigured(project));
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
		assertFalse(project.getFile("_.gitignore").exists());
		assertTrue(ApigilityUtils.isConfigured(project));
		IBuildpathEntry[] buildpath = DLTKCore.create(project).getRawBuildpath();
		assertEquals(IBuildpathEntry.BPE_SOURCE, buildpath[0].getEntryKind());
		assertArrayEquals(new Path[] { new Path("vendor/**/tests/"), new Path("vendor/**/Tests/") },
				buildpath[0].getExclusionPatterns());

		TemplateUtils.addDeploymentScriptToDeploymentDescriptior(project);
		assertTrue(Files.readString(project.getLocation().append("deployment.properties").toFile().toPath())
				.contains("scriptsdir.includes=scripts/post_activate.php"));
		assertTrue(Files.readString(project.getFile("deployment.xml").getLocation().toFile().toPath())
				.contains("<scriptsdir>scripts</scriptsdir>"));
	}

	/** A template that the plug-in does not ship makes nothing. */
	@Test
	void unknownTemplateMakesNothing() throws Exception {
		IProject project = newProject("apigilityNoTemplate");
		TemplateUtils.createProjectStructure(project, "none", null);
		assertFalse(project.getFile("composer.json").exists());
		TemplateUtils.addDeploymentScriptToDeploymentDescriptior(project);
		assertFalse(project.getFile("deployment.xml").exists());
	}

	private static Scalar string(String text) {
		return new Scalar(0, 0, "'" + text + "'");
	}

	private static ArrayElement entry(String key, ASTNode value) {
		return new ArrayElement(0, 0, key == null ? null : string(key), value);
	}

	private static ArrayCreation array(ArrayElement... elements) {
		return new ArrayCreation(0, 0, List.of(elements));
	}

	/** The RPC and REST services that a module's config declares, with routes, methods and fields. */
	@Test
	void servicesAreReadFromTheModuleConfig() throws Exception {
		IProject project = newProject("apigilityServices");
		TemplateUtils.createProjectStructure(project, "exampleServices", null);
		IFile config = project.getFile("module/Status/config/module.config.php");
		// the syntax tree that the PHP parser builds for the file, with a REST service added
		ArrayCreation returned = array(
				entry("router", array(entry("routes", array(
						entry("status.rpc.ping", array(entry("options", array(entry("route", string("/ping")))))),
						entry("status.rest.user", array(entry("options", array(entry("route", string("/user[/:id]")))))))))),
				entry("zf-rpc", array(entry("Status\\\\V1\\\\Rpc\\\\Ping\\\\Controller", array(
						entry("http_methods", array(entry("0", string("GET")))),
						entry("route_name", string("status.rpc.ping")))))),
				entry("zf-rest", array(entry("Status\\\\V1\\\\Rest\\\\User\\\\Controller", array(
						entry("entity_http_methods", array(entry("0", string("GET")), entry("1", string("DELETE")))),
						entry("collection_http_methods", array(entry("0", string("GET")), entry("1", string("POST")))),
						entry("route_name", string("status.rest.user")))))),
				entry("zf-content-validation", array(entry("Status\\\\V1\\\\Rest\\\\User\\\\Controller",
						array(entry("input_filter", string("User\\\\Validator")))))),
				entry("input_filter_specs", array(entry("User\\\\Validator", array(
						entry("0", array(entry("name", string("email")), entry("required", string("true")))),
						entry("1", array(entry("name", string("nick")))))))),
				entry(null, string("ignored")));
		ModuleDeclaration declaration = new ModuleDeclaration(0);
		declaration.addStatement(new ReturnStatement(0, 0, returned));
		((SourceModule) DLTKCore.createSourceModuleFrom(config)).setModuleDeclaration(declaration);

		Collection<Service> services = ServiceUtils.getServices(project);
		List<String> found = new ArrayList<>();
		for (Service service : services) {
			found.add(service.getType() + " " + service.getApiName() + " " + service.getServiceName() + " "
					+ service.getRoute() + " " + String.join(",", service.getMethods()) + " " + service.getFields().length);
		}
		assertEquals(List.of("REST Status Status-V1-Rest-User-Controller /user[/:id] GET,DELETE,POST 1",
				"RPC Status Status-V1-Rpc-Ping-Controller /ping GET 0"), found);
		Service.Field email = services.iterator().next().getFields()[0];
		assertEquals("email", email.getName());
		assertTrue(email.isRequired());
	}
}
