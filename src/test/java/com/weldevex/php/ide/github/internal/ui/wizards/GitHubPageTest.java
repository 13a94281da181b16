package com.weldevex.php.ide.github.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.RunningPlatform;

/** The GitHub wizard's page (its plug-in started) takes only a repository on github.com. */
class GitHubPageTest {

	@Test
	void aRepositoryElsewhereThanGitHubIsRefused() throws Exception {
		RunningPlatform.start();
		Shell shell = new Shell(Display.getDefault());
		try {
			NewPHPProjectGitHubWizard wizard = new NewPHPProjectGitHubWizard();
			new WizardDialog(shell, wizard).create();
			// The texts come in tree order: name, user, password, URI. The indexes below depend on
			// that order.
			List<Text> texts = texts(wizard.getPages()[0].getControl(), new ArrayList<>());
			texts.get(1).setText("ann");
			// A URI on a host other than github.com.
			texts.get(texts.size() - 1).setText("https://example.org/ann/blog.git");

			// The name is taken from the URI's last segment without .git.
			assertEquals("blog", texts.get(0).getText());
			assertFalse(wizard.getPages()[0].isPageComplete());
			assertEquals(Messages.NewGitHubProjectCreationPage_NotGithubMessage, wizard.getPages()[0].getErrorMessage());
		} finally {
			shell.dispose();
		}
	}

	/** The page's text fields in their order: name, user, password, URI. */
	private static List<Text> texts(Control control, List<Text> found) {
		// Depth first, so the fields are found in the order the page lays them out.
		if (control instanceof Text) {
			found.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				texts(child, found);
			}
		}
		return found;
	}
}
