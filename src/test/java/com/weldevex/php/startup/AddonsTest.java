package com.weldevex.php.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.startup.core.AddOn;
import com.weldevex.php.startup.core.AddonsInstallJob;
import com.weldevex.php.startup.core.AddonsManager;
import com.weldevex.php.startup.core.CopyStep;
import com.weldevex.php.startup.core.ExistsStep;
import com.weldevex.php.startup.core.FilterStep;
import com.weldevex.php.startup.core.VariableStep;
import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;
import com.weldevex.php.startup.firefox.GetFirefoxProfileStep;
import com.weldevex.php.startup.ui.wizard.AddonsPage;
import com.weldevex.php.startup.ui.wizard.ZendStudioFirstStartWizard;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** First start: the add-ons page offers the registered add-ons, and the Firefox add-on's steps run. */
class AddonsTest {

	/**
	 * The tests build a Firefox profile tree here, under the real home folder.
	 */
	private static final Path FIREFOX = Path.of(System.getProperty("user.home"), ".mozilla", "firefox");

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	@AfterEach
	void removeFirefox() throws Exception {
		// The whole .mozilla folder is removed after each test, so each test starts with no
		// profiles.
		if (!Files.exists(FIREFOX.getParent())) {
			return;
		}
		try (var files = Files.walk(FIREFOX.getParent())) {
			// Reverse order puts a path's children before it, so each folder is empty when it is
			// deleted.
			files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}

	/** Ticked on the page, the add-on goes into the profile that profiles.ini marks default; unticked, out. */
	@Test
	void theFirstStartPageInstallsTheFirefoxAddonInTheDefaultProfile() throws Exception {
		// The default profile is listed second, so picking it shows that Default=1 wins over
		// order; b.work has a folder, so no extensions in it means the add-on was not put there.
		profiles("[General]\nStartWithLastProfile=1\n\n[Profile0]\nName=work\nIsRelative=1\nPath=b.work\n\n"
				+ "[Profile1]\nName=default\nIsRelative=1\nPath=a.default\nDefault=1\n", "a.default", "b.work");
		// With every add-on ticked, the page offers each registered one; exactly one is expected.
		ZendStudioFirstStartWizard wizard = new ZendStudioFirstStartWizard(ZendStudioFirstStartWizard.SELECT_ALL_ADDONS);
		assertTrue(wizard.hasPages());
		wizard.addPages();
		AddonsPage page = (AddonsPage) wizard.getPages()[0];
		Shell shell = new Shell(Display.getDefault());
		try {
			page.createControl(shell);
			AddOn[] toInstall = page.getAddonsToInstall();
			assertEquals(1, toInstall.length);
			assertEquals("com.weldevex.php.startup.firefox", toInstall[0].getId());

			assertEquals(IStatus.OK, run(toInstall, AddonsInstallJob.INSTALL).getSeverity());
			Path toolbar = FIREFOX.resolve("a.default/extensions/debug-toolbar.txt");
			assertTrue(Files.exists(toolbar));
			assertFalse(Files.exists(FIREFOX.resolve("b.work/extensions")));
			assertTrue(toInstall[0].isInstalled());

			// Nothing to uninstall while the add-on stays ticked, so the uninstall is run as a job
			// instead.
			assertEquals(0, page.getAddonsToUninstall().length, "ticked, so it stays");
			assertEquals(IStatus.OK, run(toInstall, AddonsInstallJob.UNINSTALL).getSeverity());
			assertFalse(Files.exists(toolbar));
			assertFalse(toInstall[0].isInstalled());
		} finally {
			shell.dispose();
		}
	}

	/** Without a Default key the first profile is taken; without profiles.ini the step fails. */
	@Test
	void theProfileStepTakesTheFirstProfileAndFailsWithoutProfilesIni() throws Exception {
		InstallContext context = new InstallContext();
		context.setVariable("firefoxPath", FIREFOX.toString());
		// No profiles.ini yet: the step fails and sets no firefoxProfile.
		assertEquals(IStatus.ERROR, new GetFirefoxProfileStep().execute(context).getSeverity());
		assertEquals("${firefoxProfile}", context.resolveVariables("${firefoxProfile}"), "an unknown name stays");

		// No Default key, so Profile0 is taken; being relative, it resolves under firefoxPath.
		profiles("[Profile0]\nIsRelative=1\nPath=b.work\n\n[Profile1]\nPath=/abs/c.other\n", "b.work");
		assertTrue(new GetFirefoxProfileStep().execute(context).isOK());
		assertEquals(FIREFOX.resolve("b.work") + "/prefs.js", context.resolveVariables("${firefoxProfile}/prefs.js"));
		assertEquals(System.getProperty("user.home"), context.resolveVariables("${user.home}"), "else a system property");
	}

	/** An add-on stops at a failing step: the steps after it do not run, and it is not marked installed. */
	@Test
	void anAddonStopsAtAFailingStep() {
		AddOn addon = new AddOn("test.failing");
		addon.setName("Failing");
		// The copy's source does not exist in the bundle, so the first step fails and the
		// VariableStep after it must not run.
		addon.setInstallSteps(new InstallStep[] {
				new CopyStep("no-such-folder", FIREFOX.toString(), "com.weldevex.php.startup.firefox"),
				new VariableStep("after", "ran") });
		InstallContext context = new InstallContext();
		IStatus status = addon.install(context, new NullProgressMonitor());
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.getMessage().contains("No entries found"), status.getMessage());
		assertEquals("${after}", context.resolveVariables("${after}"));
		assertFalse(addon.isInstalled());
	}

	/** A guard whose condition does not hold skips only its own steps: the steps after it still run. */
	@Test
	void theStepsAfterAGuardThatDoesNotHoldStillRun() {
		InstallContext context = new InstallContext();
		// The filter names the current OS, so its steps run; inside it the ExistsStep's path is
		// missing.
		new FilterStep(Platform.getOS(), new InstallStep[] {
				new ExistsStep("no-such-path", new InstallStep[] { new VariableStep("skipped", "ran") }),
				new VariableStep("after", "ran") }).execute(context);
		assertEquals("${skipped}", context.resolveVariables("${skipped}"));
		assertEquals("ran", context.resolveVariables("${after}"));
	}

	/** profiles.ini names a profile folder that is not there: the copy fails, and the add-on is not installed. */
	@Test
	void theFirefoxAddonIsNotInstalledWhenItsCopyFails() throws Exception {
		// gone.default gets no folder, so the copy into it fails.
		profiles("[Profile0]\nIsRelative=1\nPath=gone.default\n");
		AddOn firefox = AddonsManager.getInstance().getExtension("com.weldevex.php.startup.firefox");
		IStatus status = run(new AddOn[] { firefox }, AddonsInstallJob.INSTALL);
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertTrue(status.toString().contains("Unable to create directory"), status.toString());
		assertFalse(firefox.isInstalled());
	}

	private static void profiles(String ini, String... folders) throws Exception {
		Files.createDirectories(FIREFOX);
		for (String folder : folders) {
			Files.createDirectories(FIREFOX.resolve(folder));
		}
		// Written after the folders, replacing any earlier profiles.ini.
		Files.writeString(FIREFOX.resolve("profiles.ini"), ini);
	}

	private static IStatus run(AddOn[] addons, int mode) throws InterruptedException {
		Job job = new AddonsInstallJob("add-ons", addons, mode);
		// join waits for the job to end; getResult is then its final status.
		job.schedule();
		job.join();
		return job.getResult();
	}
}
