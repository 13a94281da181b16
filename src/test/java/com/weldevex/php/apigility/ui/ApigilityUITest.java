package com.weldevex.php.apigility.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.composer.ui.ComposerUIPlugin;
import org.eclipse.php.composer.ui.job.CreateProjectJob;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.weldevex.php.common.core.utils.BundleUtils;
import org.weldevex.php.common.core.utils.EnvUtils;
import org.weldevex.php.common.core.utils.IOUtils;
import org.weldevex.php.common.core.utils.OSUtils;
import org.weldevex.php.common.core.utils.browser.PortFinder;
import org.weldevex.php.framework.internal.model.ZendFrameworkCodeAssistTest;

import com.weldevex.php.apigility.core.TemplateUtils;
import com.weldevex.php.gateful.ui.editor.HtdigestEditorPart;
import com.weldevex.php.gateful.ui.editor.HtpasswdEditorPart;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/**
 * The Apigility UI as the platform runs it: the new project wizard (from its registration), the
 * PHP built-in server process that the editor starts and stops, and the editor's admin page in the
 * workbench. They are reached through the platform only, as the plug-in comes into the build together
 * with the Test Service view (035).
 */
class ApigilityUITest {

	private static final String WIZARD = "com.weldevex.php.apigility.internal.ui.wizards.ApigilityWizard";

	private static final String WRAPPER = "com.weldevex.php.apigility.internal.ui.editors.PhpBuiltinServerProcessWrapper";

	@BeforeAll
	static void platform() throws Exception {
		RunningPlatform.start();
	}

	private static IConfigurationElement wizardEntry() {
		for (IConfigurationElement entry : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.newWizards")) {
			if (WIZARD.equals(entry.getAttribute("id"))) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * The wizard makes the project from the skeleton (a package of the local Composer repository) with
	 * the PHP and ZF natures; a relative location is refused first.
	 */
	@Test
	void theWizardMakesTheProjectFromTheSkeleton() throws Exception {
		IConfigurationElement entry = wizardEntry();
		assumeTrue(entry != null, "the Apigility UI is in the build");
		// a skeleton that Composer takes its time over: its composer.json is long to read
		Path repository = Files.createTempDirectory("composer");
		Files.writeString(Files.createDirectories(repository.resolve("skeleton/public")).resolve("index.php"), "<?php\n");
		Files.writeString(repository.resolve("skeleton/composer.json"), "{\"name\": \"zfcampus/zf-apigility-skeleton\", \"description\": \""
				+ "x".repeat(20_000_000) + "\"}");
		System.setProperty(CreateProjectJob.REPOSITORY_PROPERTY, repository.toString());
		Path location = Files.createTempDirectory("apigility");
		ResourcesPlugin.getWorkspace().getRoot().getProject("apigilityWizard").delete(false, true, null);
		INewWizard wizard = (INewWizard) entry.createExecutableExtension("class");
		wizard.init(null, StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(new Shell(Display.getDefault()), wizard);
		dialog.create();
		find(dialog.getShell(), Text.class).get(0).setText("apigilityWizard");
		Combo folder = find(dialog.getShell(), Combo.class).get(0);
		folder.setText("relative/folder");
		assertFalse(wizard.canFinish());
		folder.setText(location.toString());
		assertTrue(wizard.canFinish());
		// the editor opens last, in the workbench, which the tests do not run
		wizard.performFinish();
		// the project is made once Composer has made its files, so it holds them from the start
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("apigilityWizard");
		assertTrue(project.getFile("public/index.php").exists());
		Job.getJobManager().join(ComposerUIPlugin.FAMILY_COMPOSER, null);
		dialog.close();

		assertEquals(location.resolve("apigilityWizard").toString(), project.getLocation().toOSString());
		assertTrue(Files.readString(location.resolve("apigilityWizard/composer.json")).contains("zfcampus/zf-apigility-skeleton"));
		assertTrue(Files.exists(location.resolve("apigilityWizard/public/index.php")));
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		assertTrue(project.hasNature("org.weldevex.php.framework.ZendFrameworkNature"));
	}

	/**
	 * The editor's server: the wrapper process runs PHP's built-in server on the project's public
	 * folder and stops it when asked over JMX, as the editor does when it closes.
	 */
	@Test
	void theBuiltinServerServesTheProjectUntilStopped() throws Exception {
		assumeTrue(wizardEntry() != null, "the Apigility UI is in the build");
		Path project = Files.createTempDirectory("apigilityServer");
		Files.createDirectories(project.resolve("public"));
		Files.writeString(project.resolve("public/index.php"), "<?php echo 'served ' . $_SERVER['REQUEST_URI'];");
		int http = PortFinder.findFreePort();
		int jmx = PortFinder.findFreePort();
		Process wrapper = startWrapper(project, http, "-Dcom.sun.management.jmxremote.port=" + jmx,
				"-Dcom.sun.management.jmxremote.host=127.0.0.1", "-Dcom.sun.management.jmxremote.authenticate=false",
				"-Dcom.sun.management.jmxremote.ssl=false", "-Djava.rmi.server.hostname=127.0.0.1");
		try {
			assertEquals("served /apigility/ui", get(http, "/apigility/ui"));
			try (JMXConnector connector = JMXConnectorFactory
					.connect(new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmx + "/jmxrmi"))) {
				MBeanServerConnection server = connector.getMBeanServerConnection();
				server.invoke(new ObjectName("com.weldevex.php.apigility.internal.ui.editors:type=PhpBuiltinServerProcessWrapperMBean"),
						"stop", null, null);
			}
			// the server's end ends the wrapper, which says why
			assertTrue(wrapper.waitFor(10, TimeUnit.SECONDS));
			assertNull(get(http, "/"));
		} finally {
			wrapper.destroyForcibly();
		}
	}

	/** PHP logs each request, which nobody reads while the server runs: it still serves after many requests. */
	@Test
	void theBuiltinServerKeepsServingAfterManyRequests() throws Exception {
		assumeTrue(wizardEntry() != null, "the Apigility UI is in the build");
		Path project = Files.createTempDirectory("apigilityBusy");
		Files.createDirectories(project.resolve("public"));
		Files.writeString(project.resolve("public/index.php"), "<?php echo 'served';");
		int http = PortFinder.findFreePort();
		Process wrapper = startWrapper(project, http);
		try {
			assertEquals("served", get(http, "/"));
			for (int i = 0; i < 1000; i++) {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + http + "/" + i).openConnection();
				connection.setReadTimeout(5000);
				try (InputStream in = connection.getInputStream()) {
					assertEquals("served", IOUtils.convertStreamToString(in));
				}
			}
		} finally {
			wrapper.destroy();
			wrapper.waitFor(10, TimeUnit.SECONDS);
		}
	}

	/** A project without a public folder: the wrapper ends at once with PHP's reason, which the editor shows. */
	@Test
	void aProjectWithoutPublicFolderStopsTheServerWithItsReason() throws Exception {
		assumeTrue(wizardEntry() != null, "the Apigility UI is in the build");
		Process wrapper = startWrapper(Files.createTempDirectory("apigilityNoPublic"), PortFinder.findFreePort());
		assertTrue(wrapper.waitFor(20, TimeUnit.SECONDS));
		assertEquals(1, wrapper.exitValue());
		assertTrue(IOUtils.convertStreamToString(wrapper.getErrorStream()).contains("public"));
	}

	/** The editor runs only a PHP of the version it needs or later, else it says that there is none. */
	@Test
	void onlyAPhpOfTheNeededVersionIsUsed() {
		assertTrue(new File(EnvUtils.getPhpExePath("5.6")).canExecute());
		assertNull(EnvUtils.getPhpExePath("99.1"));
	}

	/** G2 U3: the admin page's Basic and Digest authentication forms make the password file and open it in its editor. */
	@Test
	void theAuthenticationFormsOpenThePasswordFileEditors() throws Exception {
		IProject project = PhpProjects.create("apigilityAuth");
		TemplateUtils.createProjectStructure(project, "basic", null);
		RunningPlatform.inWorkbench(window -> {
			Browser page = openAdminPage(window, project);
			page.execute("document.querySelector('form[data-auth=basic] button').click()");
			assertTrue(Dialogs.spin(() -> window.getActivePage().getActiveEditor() instanceof HtpasswdEditorPart, 5000));
			page.execute("document.querySelector('form[data-auth=digest] button').click()");
			assertTrue(Dialogs.spin(() -> window.getActivePage().getActiveEditor() instanceof HtdigestEditorPart, 5000));
		});
		assertTrue(project.getFile("data/users.htpasswd").exists() && project.getFile("data/users.htdigest").exists());
	}

	/** G2 U3: a class link of the admin page, by the class's qualified name, opens the class's file. */
	@Test
	void aClassLinkOpensTheClassByItsQualifiedName() throws Exception {
		IProject project = PhpProjects.create("apigilityLink");
		write(project.getFile("public/index.php"), "<a data-source-class=\"Books\\V1\\Rest\\Book\\BookResource\" href=\"#\">BookResource</a>");
		IFile resource = project.getFile("module/Books/src/Books/V1/Rest/Book/BookResource.php");
		write(resource, "<?php\nnamespace Books\\V1\\Rest\\Book;\n\nclass BookResource\n{\n}\n");
		RunningPlatform.inWorkbench(window -> {
			openAdminPage(window, project).execute("document.querySelector('a').click()");
			assertTrue(Dialogs.spin(() -> window.getActivePage().getActiveEditor() != null
					&& resource.equals(window.getActivePage().getActiveEditor().getEditorInput().getAdapter(IFile.class)), 5000));
		});
	}

	/** Opens the project's Apigility editor (as its command does) and clicks into its page once it has loaded. */
	private static Browser openAdminPage(IWorkbenchWindow window, IProject project) throws Exception {
		ApigilityUI.openEditor(window.getActivePage(), project);
		Browser[] page = new Browser[1];
		assertTrue(Dialogs.spin(() -> (page[0] = (Browser) Dialogs.find(window.getShell(), c -> c instanceof Browser)) != null
				&& Boolean.TRUE.equals(page[0].evaluate("return document.readyState == 'complete' && document.body.innerHTML.length > 0")), 30000));
		page[0].notifyListeners(SWT.MouseDown, new Event());
		return page[0];
	}

	private static void write(IFile file, String text) throws Exception {
		ZendFrameworkCodeAssistTest.mkdirs(file.getParent());
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	private static Process startWrapper(Path project, int port, String... jvmOptions) throws Exception {
		List<String> command = new ArrayList<>(List.of(EnvUtils.getJavaExePath(), "-cp",
				BundleUtils.createClasspath("com.weldevex.php.apigility.ui", "org.weldevex.php.common")));
		command.addAll(List.of(jvmOptions));
		command.addAll(List.of(WRAPPER, EnvUtils.getPhpExePath("5.6"), Integer.toString(port), project.toString(),
				Integer.toString(OSUtils.getCurrentProcessId())));
		return new ProcessBuilder(command).directory(project.toFile()).start();
	}

	/** The body of the page, or null when nothing answers on the port (after up to 5 s of tries). */
	private static String get(int port, String path) throws Exception {
		for (int i = 0; i < 50; i++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
				try (InputStream in = connection.getInputStream()) {
					return IOUtils.convertStreamToString(in);
				}
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		return null;
	}

	private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
