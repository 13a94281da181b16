package com.weldevex.php.apigility.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.composer.ui.ComposerUIPlugin;
import org.eclipse.php.composer.ui.job.CreateProjectJob;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.weldevex.php.common.core.utils.BundleUtils;
import org.weldevex.php.common.core.utils.EnvUtils;
import org.weldevex.php.common.core.utils.IOUtils;
import org.weldevex.php.common.core.utils.OSUtils;
import org.weldevex.php.common.core.utils.browser.PortFinder;

import com.weldevex.php.testing.RunningPlatform;

/**
 * The Apigility UI as the platform runs it: the new project wizard (from its registration) and the
 * PHP built-in server process that the editor starts and stops. They are reached through the
 * platform only, as the plug-in comes into the build together with the Test Service view (035).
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
	 * The wizard makes the project from the skeleton (the template that the Apigility core ships, in
	 * the local Composer repository) with the PHP and ZF natures; a relative location is refused first.
	 */
	@Test
	void theWizardMakesTheProjectFromTheSkeleton() throws Exception {
		IConfigurationElement entry = wizardEntry();
		assumeTrue(entry != null, "the Apigility UI is in the build");
		Path templates = FileLocator.getBundleFileLocation(Platform.getBundle("com.weldevex.php.apigility.core")).get()
				.toPath().resolve("resources/templates");
		System.setProperty(CreateProjectJob.REPOSITORY_PROPERTY, templates.toString());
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
		Job.getJobManager().join(ComposerUIPlugin.FAMILY_COMPOSER, null);
		dialog.close();

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("apigilityWizard");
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
