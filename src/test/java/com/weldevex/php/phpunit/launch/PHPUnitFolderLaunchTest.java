package com.weldevex.php.phpunit.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.phpunit.ui.launch.PHPUnitLaunchConfigurationDelegate;
import com.weldevex.php.phpunit.ui.launch.PHPUnitLaunchConfigurationTab;
import com.weldevex.php.phpunit.ui.launch.PHPUnitLaunchUtils;
import com.weldevex.php.remote.RemoteFixture;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.util.Collection;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/** Run As > PHPUnit Test on a folder of tests makes a suite configuration that finds its test classes. */
class PHPUnitFolderLaunchTest {

	@Test
	void folderSelectionGivesASuiteOfItsTests() throws Exception {
		RunningPlatform.start();
		IProject project = PhpProjects.create("phpunitFolder");
		IFolder tests = project.getFolder("tests");
		RemoteFixture.write(tests.getFile("CalcTest.php"), "<?php\nclass CalcTest extends PHPUnit\\Framework\\TestCase {\n"
				+ "\tpublic function testAdd() {}\n}\n");
		// Built so the test class is in the model when tests are resolved.
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);

		// as the shortcut does: the tab's defaults for the selected folder
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.weldevex.php.phpunit.PHPUnitLaunchConfigurationType").newInstance(null, "folder");
		PHPUnitLaunchConfigurationTab tab = new PHPUnitLaunchConfigurationTab();
		// Set before setDefaults, which takes its defaults from the selection.
		tab.setSelectedObject(new StructuredSelection(tests));
		tab.setDefaults(config);

		assertTrue(config.getAttribute(PHPUnitLaunchConfigurationDelegate.IS_SUITE_ATTRIBUTE, false));
		// The container is given by its project-relative path.
		assertEquals("tests", config.getAttribute(PHPUnitLaunchConfigurationDelegate.CONTAINER_ATTRIBUTE, ""));
		assertEquals(PHPUnitLaunchConfigurationDelegate.SCRIPT_FOLDER_TYPE,
				config.getAttribute(PHPUnitLaunchConfigurationDelegate.CONTAINER_TYPE_ENV_VAR, ""));
		// Resolves the classes from the folder named in the configuration.
		Collection<IType> found = PHPUnitLaunchUtils.resolveTestsToRun(config, new NullProgressMonitor());
		assertEquals("CalcTest", found.iterator().next().getElementName());
		// Only one class in the folder is a test.
		assertEquals(1, found.size());
	}
}
