package com.weldevex.php.ide.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.weldevex.php.common.welcome.AbstractWelcomePageListener;

import com.weldevex.php.ide.cvs.internal.ui.wizards.NewPHPProjectCVSWizard;
import com.weldevex.php.ide.git.internal.ui.wizards.NewPHPProjectGitWizard;
import com.weldevex.php.ide.svn.internal.ui.wizards.NewPHPProjectSVNWizard;
import com.weldevex.php.testing.RunningPlatform;

/** The project wizards' base: the welcome page's entries and the gate of a wizard's optional feature. */
class ProjectWizardBaseTest {

	@BeforeAll
	static void platform() throws Exception {
		RunningPlatform.start();
	}

	/** Each entry, created and asked as the welcome page does, gives its wizard ready to open. */
	@Test
	void theWelcomePageEntriesGiveTheProjectWizards() throws Exception {
		Map<String, Class<?>> wizards = new HashMap<>();
		for (IConfigurationElement entry : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.weldevex.php.common.welcomePageListeners")) {
			// Only the entries of this product's own plug-ins are checked.
			if (entry.getAttribute("id").startsWith("com.weldevex.php.ide.")) {
				AbstractWelcomePageListener listener = (AbstractWelcomePageListener) entry.createExecutableExtension("class");
				// null is passed for getWizard's argument.
				wizards.put(entry.getAttribute("id"), listener.getWizard(null).getClass());
			}
		}
		assertEquals(NewPHPProjectCVSWizard.class, wizards.get("com.weldevex.php.ide.cvs.ui.LaunchCvsWizard"));
		assertEquals(NewPHPProjectGitWizard.class, wizards.get("com.weldevex.php.ide.git.ui.LaunchGitWizard"));
		assertEquals(NewPHPProjectSVNWizard.class, wizards.get("com.weldevex.php.ide.svn.ui.LaunchSvnListener"));
	}

	/** A wizard whose feature is missing says so, adds no page and cannot finish. */
	@Test
	void aMissingFeatureStopsTheWizard() {
		Display display = Display.getDefault();
		String[] told = new String[1];
		// The missing-feature message opens as a dialog titled with the feature's name, which
		// would block the test. After 500 ms the timer records the dialog and closes it.
		display.timerExec(500, () -> {
			for (Shell shell : display.getShells()) {
				if ("Team Magic".equals(shell.getText())) {
					told[0] = shell.getText();
					shell.close();
				}
			}
		});
		NewPHPProjectSVNWizard wizard = new NewPHPProjectSVNWizard() {
			@Override
			protected String[] getFeatureIDs() {
				// team.magic is not installed, so the feature check fails on it.
				return new String[] { "org.eclipse.team.svn.core", "team.magic" };
			}

			@Override
			protected String getFeatureName() {
				return "Team Magic";
			}
		};
		wizard.init(null, null);
		wizard.addPages();
		assertEquals("Team Magic", told[0]);
		// isContinue stays false once a feature is found missing.
		assertFalse(wizard.isContinue);
		assertEquals(0, wizard.getPageCount());
		assertFalse(wizard.canFinish());
	}
}
