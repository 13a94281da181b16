package com.weldevex.php.phpunit.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.weldevex.php.phpunit.model.PHPUnitSearchEngine;
import com.weldevex.php.phpunit.model.PhpUnitContainerInitializer;
import com.weldevex.php.phpunit.ui.wizards.TestCaseWizard;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

/** The PHPUnit library put on a project's build path from its properties and from the test case page. */
class PhpUnitLibraryTest {

	@BeforeAll
	static void start() throws Exception {
		// The platform is started once for all tests of the class.
		RunningPlatform.start();
	}

	private static void press(Composite parent, String text) {
		// Finds the button by its label, mnemonic ampersand included, and fires its selection
		// without a real click.
		Dialogs.find(parent, c -> c instanceof Button && text.equals(((Button) c).getText())).notifyListeners(SWT.Selection,
				new Event());
	}

	private static List<IBuildpathEntry> buildpath(IProject project) throws Exception {
		// The raw buildpath, so the library shows as one container entry.
		return List.of(DLTKCore.create(project).getRawBuildpath());
	}

	@Test
	void addLibraryOfTheIncludePathPageOffersTheRegisteredLibraries() throws Exception {
		IProject project = PhpProjects.create("phpunitlibrary");
		RunningPlatform.inWorkbench(window -> {
			PreferenceDialog properties = PreferencesUtil.createPropertyDialogOn(window.getShell(), project,
					"org.eclipse.php.ui.propertyPages.IncludePath", null, null);
			// Not blocking, so the test can drive the dialog after open returns.
			properties.setBlockOnOpen(false);
			properties.open();
			Display display = Display.getCurrent();
			// Add Library opens a modal wizard and the press below does not return until the
			// wizard closes. The Show filter therefore catches the wizard's shell and queues the
			// choice with asyncExec, which runs inside the wizard's own event loop.
			Listener chooser = event -> {
				// JFace windows keep themselves as their shell's data, which picks out the wizard
				// among shown shells.
				if (event.widget instanceof Shell && event.widget.getData() instanceof WizardDialog) {
					Shell wizard = (Shell) event.widget;
					display.asyncExec(() -> {
						org.eclipse.swt.widgets.List libraries = (org.eclipse.swt.widgets.List) Dialogs.find(wizard,
								c -> c instanceof org.eclipse.swt.widgets.List);
						// Exactly these two libraries in this order; index 0 is PHPUnit.
						assertEquals(List.of("PHPUnit 3.x Library", "ZF Library"), List.of(libraries.getItems()));
						libraries.select(0);
						libraries.notifyListeners(SWT.Selection, new Event());
						press(wizard, "&Next >");
						press(wizard, "&Finish");
					});
				}
			};
			display.addFilter(SWT.Show, chooser);
			press(properties.getShell(), "Add Library...");
			// Removed once the wizard has closed, so later shells do not trigger the chooser.
			display.removeFilter(SWT.Show, chooser);
			press(properties.getShell(), "Apply and Close");
		});
		// Applying leaves the container as the only buildpath entry, and the search engine finds
		// PHPUnit through it.
		assertEquals(List.of(PhpUnitContainerInitializer.CONTAINER_ENTRY), buildpath(project));
		assertTrue(new PHPUnitSearchEngine(DLTKCore.create(project)).isReady());
	}

	@Test
	void theTestCasePageAddsTheLibraryFromItsWarning() throws Exception {
		IProject project = PhpProjects.create("phpunittestcase");
		RunningPlatform.inWorkbench(window -> {
			TestCaseWizard wizard = new TestCaseWizard();
			wizard.init(window.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			// The page warns before the library is on the buildpath.
			assertEquals("The PHPUnit library of project phpunittestcase is not indexed yet.", dialog.getCurrentPage().getMessage());
			Link search = (Link) Dialogs.find(dialog.getShell(), c -> c instanceof Link && ((Link) c).getText().contains("Search"));
			// Waits up to 2000 ms for the warning's link to show.
			Dialogs.spin(search::isVisible, 2000);
			search.notifyListeners(SWT.Selection, new Event());
			// Checked right after the selection, so the link adds the library before its listener
			// returns.
			assertEquals(List.of(PhpUnitContainerInitializer.CONTAINER_ENTRY), buildpath(project));
			assertTrue(Dialogs.spin(() -> !search.isVisible(), 2000), "the warning is gone");
			dialog.close();
		});
	}
}
