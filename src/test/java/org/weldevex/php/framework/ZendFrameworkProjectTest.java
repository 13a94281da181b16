package org.weldevex.php.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.internal.model.ZendFrameworkContainerInitializer;

import com.weldevex.php.testing.RunningPlatform;

/** A ZF project's setup, its library container and the library's version. */
class ZendFrameworkProjectTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
		Platform.getBundle(ZendFrameworkPlugin.PLUGIN_ID).start();
	}

	@Test
	void setupMakesAFrameworkProjectWithTheContainerOnce() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("zfsetup");
		// The workspace persists between runs, so a project left by an earlier run is removed
		// first.
		if (project.exists()) {
			project.delete(true, null);
		}
		assertFalse(ZendFrameworkPlugin.isFrameworkProject(project));
		ZendProjectUtils.setupZendProject(project, ResourcesPlugin.getWorkspace().getRoot().getLocationURI(), new NullProgressMonitor(),
				true, ZendFrameworkContainerInitializer.CONTAINER_ENTRY);
		assertTrue(ZendFrameworkPlugin.isFrameworkProject(project));
		assertEquals(Set.of("org.weldevex.php.framework.ZendFrameworkNature", "org.eclipse.php.core.PHPNature",
				"org.eclipse.wst.jsdt.core.jsNature"), Set.of(project.getDescription().getNatureIds()));
		IScriptProject script = DLTKCore.create(project);
		// The setup above already added the container; adding it again must still leave one build
		// path entry.
		ZendFrameworkContainerInitializer.addContainerEntry(script, ZendFrameworkContainerInitializer.CONTAINER_ENTRY);
		assertEquals(1, script.getRawBuildpath().length);
		assertEquals(2, IncludePathManager.getInstance().getIncludePaths(project).length);
		// the container holds the library installed from the resource bundle
		File version = ZendFrameworkContainerInitializer.getLibraryPath(false).append("Zend/Version.php").toFile();
		assertTrue(version.isFile());
		assertTrue(DLTKCore.getBuildpathContainer(ZendFrameworkContainerInitializer.CONTAINER_PATH, script)
				.getBuildpathEntries()[0].getPath().append("Zend/Version.php").toFile().isFile());
		assertTrue(ZendProjectUtils.getZendLibraries().size() >= 1);
	}

	@Test
	void theLibraryIsInstalledAgainOnlyWhenItsVersionDiffers() throws Exception {
		File version = ZendFrameworkContainerInitializer.getLibraryPath(true).append("Zend/Version.php").toFile();
		String shipped = Files.readString(version.toPath());
		// The appended comment leaves the version string as shipped, so the next call must not
		// install again.
		Files.writeString(version.toPath(), shipped + "// kept\n");
		ZendFrameworkContainerInitializer.getLibraryPath(true);
		assertEquals(shipped + "// kept\n", Files.readString(version.toPath()));
		// This relies on the shipped file containing "1.11.0"; otherwise the replace changes
		// nothing and no reinstall is triggered.
		Files.writeString(version.toPath(), shipped.replace("1.11.0", "1.10.0"));
		ZendFrameworkContainerInitializer.getLibraryPath(true);
		assertEquals(shipped, Files.readString(version.toPath()));
	}

	@Test
	void onlySupportedVersionsParse() throws Exception {
		File file = File.createTempFile("Version", ".php");
		Files.writeString(file.toPath(), "<?php class Zend_Version {\n    const VERSION = '1.11.11';\n}");
		// 1.11.11 is accepted; a 2.x version and a file with no VERSION constant both throw.
		ZendframeworkVersionParser.parse(file);
		Files.writeString(file.toPath(), "<?php class Zend_Version {\n    const VERSION = '2.0.0';\n}");
		assertThrows(UnSupportVersionException.class, () -> ZendframeworkVersionParser.parse(file));
		Files.writeString(file.toPath(), "<?php // no version");
		assertThrows(UnSupportVersionException.class, () -> ZendframeworkVersionParser.parse(file));
		file.delete();
	}

	/** A zip whose entries carry their sizes after the data (as a zip stream writes them) is extracted whole. */
	@Test
	void zipEntriesOfUnknownSizeAreExtractedWithTheirContent() throws Exception {
		File dir = Files.createTempDirectory("zfzip").toFile();
		File zip = new File(dir, "release.zip");
		// A ZipOutputStream on a plain file stream writes each entry's sizes in a descriptor after
		// its data, leaving them unknown in the entry header.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("Version.php"));
			out.write("<?php // 1.12".getBytes(StandardCharsets.UTF_8));
		}
		// Extraction has to read each entry to its end; going by the header's size would leave
		// Version.php empty.
		ZendProjectUtils.extractZip(dir.getPath(), zip.getPath(), new NullProgressMonitor());
		assertEquals("<?php // 1.12", Files.readString(new File(dir, "Version.php").toPath()));
	}
}
