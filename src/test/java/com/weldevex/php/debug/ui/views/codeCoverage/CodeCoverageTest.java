package com.weldevex.php.debug.ui.views.codeCoverage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.debug.core.coverage.CodeCoverageData;
import com.weldevex.php.debug.internal.ui.preferences.CodeCoveragePreferenceKeys;
import com.weldevex.php.debug.internal.ui.preferences.CodeCoveragePreferencePage;
import com.weldevex.php.debug.ui.DebugUiPlugin;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/**
 * The code coverage preference page keeps the line colors, whose defaults its initializer sets;
 * the coverage of a workspace file adapts to its source module, and the section lists it with a Show
 * Coverage action.
 */
class CodeCoverageTest {

	@Test
	void thePageKeepsTheLineColors() throws Exception {
		RunningPlatform.start();
		IPreferenceStore store = DebugUiPlugin.getDefault().getPreferenceStore();
		assertEquals("204,255,204", store.getDefaultString(CodeCoveragePreferenceKeys.COVERED_LINE_COLOR));
		// Both colors are stored before the page is built, so the page shows them.
		store.setValue(CodeCoveragePreferenceKeys.COVERED_LINE_COLOR, "1,2,3");
		store.setValue(CodeCoveragePreferenceKeys.NOT_COVERED_LINE_COLOR, "4,5,6");
		Shell shell = new Shell();
		CodeCoveragePreferencePage page = new CodeCoveragePreferencePage();
		page.createControl(shell);
		// This change comes after the page read the store. performOk writes back the shown "1,2,3"
		// over "7,8,9".
		store.setValue(CodeCoveragePreferenceKeys.COVERED_LINE_COLOR, "7,8,9");
		page.performOk();
		assertEquals("1,2,3", store.getString(CodeCoveragePreferenceKeys.COVERED_LINE_COLOR), "the shown color is stored");
		assertEquals("4,5,6", store.getString(CodeCoveragePreferenceKeys.NOT_COVERED_LINE_COLOR));
		// The store outlives the test in the running platform, so the defaults are restored for
		// later tests.
		store.setToDefault(CodeCoveragePreferenceKeys.COVERED_LINE_COLOR);
		store.setToDefault(CodeCoveragePreferenceKeys.NOT_COVERED_LINE_COLOR);
		shell.dispose();
	}

	@Test
	void theCoverageOfAWorkspaceFileIsItsSourceModule() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("coverage");
		// The workspace persists between tests, so the project and file are created only when
		// missing.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile("calc.php");
		if (!file.exists()) {
			file.create(new ByteArrayInputStream("<?php\n".getBytes()), true, null);
		}
		CodeCoverageData data = new CodeCoverageData(file.getLocation().toOSString());
		ISourceModule module = Platform.getAdapterManager().getAdapter(data, ISourceModule.class);
		assertEquals(file, module.getResource());

		Shell shell = new Shell();
		CodeCoverageSection section = new CodeCoverageSection(shell, null, null);
		section.showCodeCoverage(new CodeCoverageData[] { data });
		// The section's table is the first child of its composite.
		Table table = (Table) section.getComposite().getChildren()[0];
		assertEquals("/coverage/calc.php", table.getItem(0).getText());
		table.select(0);
		Menu menu = table.getMenu();
		// The menu's items are filled only when it is shown, so Show is fired before an item is
		// read.
		menu.notifyListeners(SWT.Show, new Event());
		assertEquals("Show Coverage", menu.getItem(0).getText());
		shell.dispose();
	}
}
