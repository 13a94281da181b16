package org.weldevex.php.framework.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.wst.xml.core.internal.document.NodeImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.BundleWiring;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.core.ZendFrameworkNature;
import org.weldevex.php.framework.ui.wizards.page.ZendFrameworkToolControllerCreationPage;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** The new ZF item wizards, finished on a ZF project. */
class ZendFrameworkItemWizardsTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
		Platform.getBundle(ZendFrameworkPlugin.PLUGIN_ID).start();
	}

	/** A new ZF project with an application folder; the files that the zf tool made in an earlier run go too. */
	private static IProject zfProject(String name) throws Exception {
		// This also removes files on disk, such as those the zf tool wrote in an earlier run,
		// which would otherwise still be there.
		ResourcesPlugin.getWorkspace().getRoot().getProject(name).delete(true, true, null);
		IProject project = PhpProjects.create(name);
		ZendFrameworkNature.addNature(null, project);
		// The controller wizard writes into application/controllers, so that folder must exist
		// beforehand.
		project.getFolder("application").create(true, true, null);
		project.getFolder("application/controllers").create(true, true, null);
		return project;
	}

	private static WizardDialog open(INewWizard wizard, IProject project) {
		// The wizards take their project from the selection, so the project is passed as the
		// selection here.
		wizard.init(null, new StructuredSelection(project));
		WizardDialog dialog = new WizardDialog(new Shell(Display.getDefault()), (Wizard) wizard);
		// create() builds the dialog without opening it, so the test does not block on a modal
		// dialog.
		dialog.create();
		return dialog;
	}

	/**
	 * A view helper's class is named as ZF's loader looks for it: the prefix, "_", the name (the
	 * action helper's page needs the workbench's help system, which the tests do not run).
	 */
	@Test
	void aViewHelperIsNamedForZfsLoader() throws Exception {
		IProject project = zfProject("zfhelpers");
		WizardDialog dialog = open(new NewViewHelperWizard(), project);
		((Text) Dialogs.find(dialog.getShell(), c -> c instanceof Text && "MyHelper".equals(((Text) c).getText())))
				.setText("FormatDate");
		((Wizard) dialog.getCurrentPage().getWizard()).performFinish();
		dialog.close();
		// The helper file is written at the project root.
		assertTrue(new String(project.getFile("FormatDate.php").getContents().readAllBytes())
				.contains("class Zend_View_Helper_FormatDate extends Zend_View_Helper_Abstract"));
	}

	/**
	 * The ZF tool's controller page takes its project from the selection, whose XML nodes it checks
	 * for: the ZF plug-in is wired to the bundle of those nodes, as the page cannot load otherwise.
	 */
	@Test
	void theZfToolMakesTheControllerOfTheSelectedProject() throws Exception {
		Bundle plugin = FrameworkUtil.getBundle(ZendFrameworkToolControllerCreationPage.class);
		Bundle nodes = FrameworkUtil.getBundle(NodeImpl.class);
		// The wiring is checked first, so that a missing wire fails here and not as a
		// class-loading error in the page.
		assertTrue(plugin.adapt(BundleWiring.class).getRequiredWires(null).stream()
				.anyMatch(wire -> wire.getProvider().getBundle().equals(nodes)));
		IProject project = zfProject("zftoolpage");
		WizardDialog dialog = open(new NewZendFrameworkToolControllerWizard(), project);
		// a name of its own, as the model keeps the controllers that an earlier run made
		String name = "Post" + System.currentTimeMillis();
		((Text) Dialogs.find(dialog.getShell(), c -> c instanceof Text)).setText(name);
		// The page must count as complete once a name is entered; otherwise Finish would be
		// unavailable to a user.
		assertTrue(dialog.getCurrentPage().isPageComplete());
		((Wizard) dialog.getCurrentPage().getWizard()).performFinish();
		dialog.close();
		// The file is checked on disk, so the check holds whether or not the workspace has picked
		// up the file the tool wrote.
		assertTrue(project.getFile("application/controllers/" + name + "Controller.php").getLocation().toFile().isFile());
	}
}
