package com.weldevex.php.ccm.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.apigility.core.ApigilityUtils;
import com.weldevex.php.ccm.core.ProjectTemplate;
import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.Projects;
import com.weldevex.php.testing.RunningPlatform;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.weldevex.php.common.core.utils.IOUtils;

/**
 * U1 and U2: the operation of the new mobile and RESTful API project wizards. Its last step opens
 * the new projects in editors of the workbench, which the tests do not start.
 */
public class CloudConnectedMobileOperationTest {

	/**
	 * Static, so every test of the class shares one temporary folder.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void platform() throws Exception {
		RunningPlatform.start();
	}

	/** A mobile project in the workspace, as the wizard's page gives it. */
	private static IProjectProvider mobile(String name) throws Exception {
		// The project is deleted first so that the provider makes it anew, located in the
		// workspace root.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.delete(true, true, null);
		return Projects.provider(name, ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile());
	}

	/**
	 * The operation's last step opens editors and throws without a workbench. Everything asserted
	 * afterwards was made before that step.
	 */
	private static void run(CloudConnectedMobileOperation operation) throws Exception {
		assertThrows(IllegalStateException.class, () -> operation.run(new NullProgressMonitor()),
				"no workbench to open the editors in");
	}

	@Test
	void aMobileProjectIsAHybridProjectFilledFromItsTemplate() throws Exception {
		MobileProjectData data = new MobileProjectData();
		data.setCreateMobile(true);
		data.setTemplate(ProjectTemplate.BASIC);
		IProjectProvider mobile = mobile("Phone1");
		run(new CloudConnectedMobileOperation(data, mobile, null));

		IProject project = mobile.getProject();
		assertTrue(project.hasNature("org.eclipse.thym.core.HybridAppNature"));
		// The template's placeholders are filled from the project name.
		assertTrue(IOUtils.read(project.getFile("www/index.html")).contains("<title>Phone1</title>"));
		// No server project is made here, so the server placeholder stays as it is.
		assertTrue(IOUtils.read(project.getFile("www/js/my.js")).contains("'<server-name>'"));
		String config = IOUtils.read(project.getFile("www/config.xml"));
		// The id is made from the lowercased name: "Phone1" gives "com.phone1.id".
		assertTrue(config.contains("id=\"com.phone1.id\"") && config.contains("<name>Phone1</name>"), config);
		project.delete(true, true, null);
	}

	@Test
	void aRestfulApiProjectIsAnApigilityProjectOfTheZfAndPhpNatures() throws Exception {
		MobileProjectData data = new MobileProjectData();
		data.setCreateServer(true);
		data.setTemplate(ProjectTemplate.EXAMPLE_SERVICES);
		data.setServer(ServersManager.getServer("Default PHP Web Server"));
		data.setUseDefaultServer(true);
		data.setServerProjectName("Api2");
		// The server project lives in the temporary folder, outside the workspace root.
		IProjectProvider server = Projects.provider("Api2", dir.toFile());
		run(new CloudConnectedMobileOperation(data, null, server));

		IProject project = server.getProject();
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		assertTrue(project.hasNature("org.weldevex.php.framework.ZendFrameworkNature"));
		assertTrue(ApigilityUtils.isConfigured(project));
		Projects.forget(project);
	}

	@Test
	void theDeviceApisOfATemplateNeedThePluginRegistryOnTheNetwork() throws Exception {
		MobileProjectData data = new MobileProjectData();
		data.setCreateMobile(true);
		data.setTemplate(ProjectTemplate.NATIVE_APIS);
		IProjectProvider mobile = mobile("Phone2");
		// This failure comes before the editor step: it is an InvocationTargetException whose
		// cause carries the message.
		InvocationTargetException e = assertThrows(InvocationTargetException.class,
				() -> new CloudConnectedMobileOperation(data, mobile, null).run(new NullProgressMonitor()));
		assertTrue(e.getCause().getMessage().contains("registry is not reachable"), e.getCause().getMessage());
		// what was made before the plugins is kept
		assertTrue(mobile.getProject().getFile("www/index.html").exists());
		mobile.getProject().delete(true, true, null);
	}
}
