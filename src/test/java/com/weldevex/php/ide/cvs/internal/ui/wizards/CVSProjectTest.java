package com.weldevex.php.ide.cvs.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.team.internal.ccvs.core.CVSTag;
import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.ui.CVSUIPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.Projects;
import com.weldevex.php.testing.RunningPlatform;

/** New PHP project from CVS, on a repository made with Debian's cvs: a location, a module, a checkout. */
@SuppressWarnings("restriction")
class CVSProjectTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void aRepository() throws Exception {
		RunningPlatform.start();
		File sources = dir.resolve("sources").toFile();
		sources.mkdirs();
		Files.writeString(sources.toPath().resolve("index.php"), "<?php echo 'shop';");
		// Needs cvs on the path. Projects.run fails the setup if cvs exits non-zero or runs over
		// 60 seconds.
		Projects.run(dir.toFile(), "cvs", "-d", dir.resolve("root").toString(), "init");
		// Imports the sources as module shop, with vendor tag t and release tag start.
		Projects.run(sources, "cvs", "-Q", "-d", dir.resolve("root").toString(), "import", "-m", "first", "shop", "t", "start");
	}

	@Test
	void aCheckedOutModuleBecomesAPhpProject() throws Exception {
		NewCVSLocationWizard wizard = addLocation(dir.resolve("root").toString());
		ICVSRepositoryLocation location = wizard.getRepository();
		// Finishing the wizard registers the location with the CVS repository manager.
		assertTrue(Arrays.asList(CVSUIPlugin.getPlugin().getRepositoryManager().getKnownRepositoryLocations()).contains(location));
		CVSFieldData data = new CVSFieldData();
		data.setCVSLocation(location.getRemoteFolder("shop", CVSTag.DEFAULT));
		IProjectProvider provider = Projects.provider("shop", dir.resolve("projects").toFile());
		new NewCVSProjectCreationOp(null, data, provider, null).run(new NullProgressMonitor());

		IProject project = provider.getProject();
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		assertTrue(project.getFile("index.php").exists());
		assertTrue(project.getFolder("CVS").exists());
		// The project lies at the provider's location, outside the workspace folder.
		assertEquals(provider.getLocationPath(), project.getLocation());
		// Removed from the workspace after its builds end, so nothing writes into the temporary
		// folder any more.
		Projects.forget(project);
	}

	/** A location whose connection fails is not added: the wizard stays open and tells why. */
	@Test
	void aLocationThatIsNoRepositoryIsRefused() {
		NewCVSLocationWizard wizard = addLocation(dir.resolve("none").toString());
		assertNull(wizard.getRepository());
		// The error names the CVSROOT folder that is missing under the given root.
		assertTrue(wizard.getPages()[0].getErrorMessage().contains(dir.resolve("none") + "/CVSROOT"));
	}

	/** The wizard, finished with the root in its location field. */
	private static NewCVSLocationWizard addLocation(String root) {
		// Disposing the shell in finally also disposes the dialog. The wizard returned can still
		// be asked for its repository.
		Shell shell = new Shell(Display.getDefault());
		try {
			NewCVSLocationWizard wizard = new NewCVSLocationWizard();
			WizardDialog dialog = new WizardDialog(shell, wizard);
			dialog.create();
			// The first Text found in the dialog is taken as the location field.
			text(dialog.getShell()).setText(root);
			// performFinish must return true exactly when a repository was set.
			assertEquals(wizard.performFinish(), wizard.getRepository() != null);
			return wizard;
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Searches depth first, in child order. Returns null when the tree holds no Text.
	 */
	private static Text text(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				Text text = text(child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
