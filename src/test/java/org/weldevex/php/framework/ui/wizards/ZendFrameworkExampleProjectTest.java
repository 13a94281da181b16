package org.weldevex.php.framework.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.DLTKCore;
import org.junit.jupiter.api.Test;
import org.weldevex.php.framework.ZendFrameworkPlugin;

import com.weldevex.php.testing.RunningPlatform;

/** The example project wizard fills the new project with the example's files. */
class ZendFrameworkExampleProjectTest {

	@Test
	void theExampleArchiveIsImportedIntoTheProject() throws Exception {
		RunningPlatform.start();
		Platform.getBundle(ZendFrameworkPlugin.PLUGIN_ID).start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("zfexample");
		if (project.exists()) {
			project.delete(true, null);
		}
		// The project is made bare; the wizard's second page is given it below instead of making
		// one itself.
		project.create(null);
		project.open(null);
		ZendFrameworkExampleProjectCreationWizard wizard = new ZendFrameworkExampleProjectCreationWizard();
		wizard.init(null, null);
		wizard.addPages();
		// the page that makes the project, here given the project made above
		((ZendFrameworkWizardSecondPage) wizard.getPages()[1]).init(DLTKCore.create(project), null, false);

		// The template is imported first and only then is onTemplateImported called. The checks
		// below cover both the example's application files and its library folder.
		wizard.importTemplate(new NullProgressMonitor(), wizard.getTemplatePath());
		wizard.onTemplateImported();
		assertTrue(project.getFile("application/controllers/GuestbookController.php").exists());
		assertTrue(project.getFile("public/index.php").exists());
		assertTrue(project.getFolder("library").exists());
	}
}
