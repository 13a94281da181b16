package com.weldevex.php.phpunit.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.phpunit.ui.launch.PHPUnitLaunchConfigurationTab;
import com.weldevex.php.phpunit.ui.launch.PHPUnitLaunchUtils;
import com.weldevex.php.remote.RemoteFixture;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.util.Collection;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/** Run As > PHPUnit Test on a project finds its test classes before any build (after a restart, or made by hand). */
class PHPUnitProjectLaunchTest {

	@Test
	void projectSelectionFindsItsTestsWithoutABuild() throws Exception {
		RunningPlatform.start();
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		// Kept so it can be set back in finally.
		boolean autoBuilding = description.isAutoBuilding();
		// Auto build is off, so the file is never built and the tests must be found from the
		// source.
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
		try {
			IProject project = PhpProjects.create("phpunitUnbuilt");
			RemoteFixture.write(project.getFile("tests/CalcTest.php"), "<?php\nclass CalcTest extends PHPUnit\\Framework\\TestCase {\n"
					+ "\tpublic function testAdd() {}\n}\n");

			ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
					.getLaunchConfigurationType("com.weldevex.php.phpunit.PHPUnitLaunchConfigurationType").newInstance(null, "unbuilt");
			PHPUnitLaunchConfigurationTab tab = new PHPUnitLaunchConfigurationTab();
			// A whole project is selected, not a folder or a file.
			tab.setSelectedObject(new StructuredSelection(project));
			tab.setDefaults(config);

			// The class is found although no build ran.
			Collection<IType> found = PHPUnitLaunchUtils.resolveTestsToRun(config, new NullProgressMonitor());
			assertEquals("CalcTest", found.iterator().next().getElementName());
		} finally {
			// Restored even when the test fails, since the workspace is shared with other tests.
			description.setAutoBuilding(autoBuilding);
			ResourcesPlugin.getWorkspace().setDescription(description);
		}
	}
}
