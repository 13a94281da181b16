package com.weldevex.php.phpunit.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.remote.RemoteFixture;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.Test;

/** The PHP Explorer's context menu on a test file offers Run As, Debug As and Profile As, and Run As > PHPUnit Test. */
class PHPUnitExplorerLaunchTest {

	/**
	 * The items are filled in when the menu shows, so the Show event is sent first. The & mnemonic
	 * marks are dropped from the labels.
	 */
	private static List<String> labels(Menu menu) {
		menu.notifyListeners(SWT.Show, new Event());
		List<String> labels = new ArrayList<String>();
		for (MenuItem item : menu.getItems()) {
			labels.add(item.getText().replace("&", ""));
		}
		return labels;
	}

	@Test
	void aTestFileInThePHPExplorerRunsAsPHPUnitTest() throws Exception {
		RunningPlatform.start();
		IProject project = PhpProjects.create("phpunitExplorer");
		RemoteFixture.write(project.getFile("CalcTest.php"), "<?php\nclass CalcTest extends PHPUnit\\Framework\\TestCase {\n"
				+ "\tpublic function testAdd() {}\n}\n");
		RunningPlatform.inWorkbench(window -> {
			TreeViewer viewer = (TreeViewer) window.getActivePage().showView("org.eclipse.php.ui.explorer").getSite()
					.getSelectionProvider();
			// Expanded so the file's tree item exists when it is selected.
			viewer.expandAll();
			// The explorer holds model elements, so the file's source module is selected, not the
			// IFile.
			viewer.setSelection(new StructuredSelection(DLTKCore.create(project.getFile("CalcTest.php"))));
			Menu menu = viewer.getControl().getMenu();
			List<String> labels = labels(menu);
			assertTrue(labels.containsAll(List.of("Run As", "Debug As", "Profile As")), labels.toString());
			// The submenu is filled on its own Show event.
			List<String> runAs = labels(menu.getItem(labels.indexOf("Run As")).getMenu());
			// Run As items carry a leading number, so only the end of the label is matched.
			assertTrue(runAs.stream().anyMatch(label -> label.endsWith("PHPUnit Test")), runAs.toString());
		});
	}
}
