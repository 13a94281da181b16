package com.weldevex.php.phpunit.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.BuildpathContainerInitializer;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.dltk.internal.core.ScriptProject;
import org.junit.jupiter.api.Test;

/** The PHPUnit container lists Debian's PHPUnit library and is added once to a project. */
class PhpUnitContainerTest {

	@Test
	void containerListsTheLibrary() throws Exception {
		// A script project with no workspace resource behind it.
		IScriptProject project = new ScriptProject(null);
		new PhpUnitContainerInitializer().initialize(PhpUnitContainerInitializer.CONTAINER_PATH, project);
		IBuildpathContainer container = DLTKCore.getBuildpathContainer(PhpUnitContainerInitializer.CONTAINER_PATH, project);
		assertNotNull(container);
		IBuildpathEntry[] entries = container.getBuildpathEntries();
		assertEquals(1, entries.length);
		// The library path is fixed, so this test needs PHPUnit installed under /usr/share/php.
		assertEquals(new Path("/usr/share/php/PHPUnit"), entries[0].getPath());
		assertTrue(entries[0].getPath().append("Framework/TestCase.php").toFile().isFile());
	}

	@Test
	void addedOnceToBuildpathAndIncludePath() throws Exception {
		// Registered so that the container added below resolves through the initializer.
		BuildpathContainerInitializer.register(PhpUnitContainerInitializer.CONTAINER_ID, new PhpUnitContainerInitializer());
		IScriptProject project = new ScriptProject(null);
		PhpUnitContainerInitializer.addContainerIfMissing(project);
		// The second call must add nothing: one buildpath entry and one include path remain.
		PhpUnitContainerInitializer.addContainerIfMissing(project);
		assertEquals(1, project.getRawBuildpath().length);
		assertTrue(project.getRawBuildpath()[0].isContainerEntry());
		IncludePath[] paths = IncludePathManager.getInstance().getIncludePaths(project.getProject());
		assertEquals(1, paths.length);
		assertEquals(PhpUnitContainerInitializer.CONTAINER_PATH, ((IBuildpathEntry) paths[0].getEntry()).getPath());
		assertNotNull(DLTKCore.getBuildpathContainer(PhpUnitContainerInitializer.CONTAINER_PATH, project));
	}

	@Test
	void otherContainerIdsAreIgnored() throws Exception {
		IScriptProject project = new ScriptProject(null);
		// An initializer asked for another container id leaves that id without a container.
		new PhpUnitContainerInitializer().initialize(new Path("some.other.CONTAINER"), project);
		assertEquals(null, DLTKCore.getBuildpathContainer(new Path("some.other.CONTAINER"), project));
	}
}
