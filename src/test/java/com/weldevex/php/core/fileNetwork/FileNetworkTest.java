package com.weldevex.php.core.fileNetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.core.pathMapper.IIncludesMapper;
import com.weldevex.php.core.pathMapper.IncludesMapper;
import com.weldevex.php.core.pathMapper.IncludesMapperManager;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The PHP builder puts a project's files in its file network, whose unresolved includes
 * get warnings, when the project has the file network enabled; include paths go through the
 * project's mappings.
 */
public class FileNetworkTest {

	private static boolean autoBuilding;

	@BeforeAll
	static void buildByHand() throws Exception {
		RunningPlatform.start();
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		autoBuilding = description.isAutoBuilding();
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
	}

	@AfterAll
	static void restoreAutoBuild() throws Exception {
		for (String name : new String[] { "fnNet", "fnOff", "fnLate", "fnMapped" }) {
			ResourcesPlugin.getWorkspace().getRoot().getProject(name).delete(true, null);
		}
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		description.setAutoBuilding(autoBuilding);
		ResourcesPlugin.getWorkspace().setDescription(description);
	}

	@Test
	void unresolvedIncludesAreWarnedUntilTheFileComes() throws Exception {
		IProject project = phpProject("fnNet", true);
		IFile index = write(project, "index.php", "<?php\ninclude 'lib/a.php';\nrequire_once(\"missing.php\");\n");
		IFile a = write(project, "lib/a.php", "<?php\n");
		build(project, index);

		IMarker[] markers = includeMarkers(index);
		assertEquals(1, markers.length);
		assertEquals("missing.php", markers[0].getAttribute("includeString"));
		assertEquals(3, markers[0].getAttribute(IMarker.LINE_NUMBER, 0));
		assertEquals(IMarker.SEVERITY_WARNING, markers[0].getAttribute(IMarker.SEVERITY, 0));
		assertEquals("fnNet", markers[0].getAttribute("projectNames"));
		assertEquals(0, includeMarkers(a).length);

		PHPProjectModel model = PHPWorkspaceModelManager.getInstance().getModelForProject(project);
		FileNetwork network = FileNetworkModelManager.getInstance().getNetwork(model);
		PHPFileData aData = model.getFileData(a.getFullPath().toString());
		assertEquals(List.of("/fnNet/lib/a.php"), names(network.getDependencies(aData)));
		assertEquals(List.of("/fnNet/lib/a.php", "/fnNet/index.php"), names(network.getDependents(aData)));

		write(project, "missing.php", "<?php\n");
		build(project, index);
		assertEquals(0, includeMarkers(index).length);
		assertTrue(network.hasFile(new Path("/fnNet/missing.php")));

		// an include named through the project's mappings resolves to the mapped file
		write(project, "index.php", "<?php\ninclude 'vendor/a.php';\n");
		build(project, null);
		assertEquals(1, includeMarkers(index).length);
		IIncludesMapper mapper = IncludesMapperManager.getMapper(project);
		mapper.setMapping(new Path("vendor"), new Path("/fnNet/lib"));
		mapper.applyMappings(null);
		assertEquals(0, includeMarkers(index).length);
		assertEquals(List.of("/fnNet/index.php", "/fnNet/lib/a.php"),
				names(network.getDependencies(model.getFileData(index.getFullPath().toString()))));
	}

	/** A file that the network met first as another file's include still gets its own includes linked. */
	@Test
	void aFileIncludedBeforeItWasAddedIsWarnedOfItsOwnIncludes() throws Exception {
		IProject project = phpProject("fnLate", false);
		IFile index = write(project, "index.php", "<?php\ninclude 'lib/a.php';\n");
		IFile a = write(project, "lib/a.php", "<?php\ninclude 'gone.php';\n");
		build(project, null);
		EnableFileNetworkHandler.setEnabled(true, project);
		build(project, index);
		assertEquals(1, includeMarkers(a).length);
	}

	@Test
	void aProjectWithoutTheFileNetworkGetsNoWarnings() throws Exception {
		IProject project = phpProject("fnOff", false);
		IFile index = write(project, "index.php", "<?php\ninclude 'missing.php';\n");
		build(project, index);
		assertEquals(0, includeMarkers(index).length);
		assertFalse(EnableFileNetworkHandler.isEnabled(index));
		assertNull(FileNetworkModelManager.getInstance()
				.getNetwork(PHPWorkspaceModelManager.getInstance().getModelForProject(project)));

		EnableFileNetworkHandler.setEnabled(true, project);
		assertTrue(EnableFileNetworkHandler.isEnabled(index.getParent()));
		assertFalse(EnableFileNetworkHandler.isEnabled(null));
		assertThrows(IllegalArgumentException.class, () -> EnableFileNetworkHandler.isEnabledForResource(null));
	}

	@Test
	void mappingsJoinTheRestOfTheIncludeAndTellWhatChanged() {
		IncludesMapper mapper = new IncludesMapper();
		List<IPath[]> told = new ArrayList<IPath[]>();
		mapper.setListener((changed, backedUp) -> {
			told.add(changed);
			told.add(backedUp);
		});
		mapper.setMapping(new Path("lib"), new Path("/p/src"));
		assertEquals(new Path("/p/src/x/a.php"), mapper.findMapping(new Path("lib/x/a.php")));
		assertNull(mapper.findMapping(new Path("other/a.php")));
		mapper.setMapping(new Path("lib"), new Path("/p/lib2"));
		mapper.applyMappings(null);
		assertEquals(List.of(new Path("lib")), List.of(told.get(0)));
		assertEquals(List.of(new Path("/p/src")), List.of(told.get(1)));

		mapper.unmap(new Path("lib"));
		assertNull(mapper.getMapping(new Path("lib")));
		assertEquals(1, mapper.getMappedPaths().length);
		assertEquals(Set.of(new Path("lib")), mapper.getSourcePaths());
		mapper.removeMapping(new Path("lib"));
		assertEquals(0, mapper.getMappedPaths().length);
		assertEquals(0, mapper.getSourcePaths().size());
	}

	@Test
	void storedMappingsAreReadAgainWhenTheProjectIsOpenedAgain() throws Exception {
		IProject project = phpProject("fnMapped", false);
		IEclipsePreferences prefs = new ProjectScope(project).getNode("com.weldevex.php.core");
		prefs.put("com.weldevex.php.core.includes.statements", "vendor");
		prefs.put("com.weldevex.php.core.includes.resolution", "/fnMapped/lib");
		prefs.flush();
		IncludesMapperManager.getMapper(project);
		project.close(null);
		project.open(null);
		assertEquals(new Path("/fnMapped/lib"), IncludesMapperManager.getMapper(project).getMapping(new Path("vendor")));
	}

	/** An open project with the PHP nature (and so the PHP builder), the file network on or off. */
	static IProject phpProject(String name, boolean fileNetwork) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, null);
		}
		project.create(null);
		project.open(null);
		if (fileNetwork) {
			EnableFileNetworkHandler.setEnabled(true, project);
		}
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.php.core.PHPNature" });
		project.setDescription(description, null);
		return project;
	}

	static IFile write(IProject project, String path, String text) throws Exception {
		IFile file = project.getFile(path);
		if (file.getParent() instanceof org.eclipse.core.resources.IFolder && !file.getParent().exists()) {
			((org.eclipse.core.resources.IFolder) file.getParent()).create(true, true, null);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, IResource.FORCE, null);
		} else {
			file.create(in, true, null);
		}
		return file;
	}

	/** Builds the project, then once more after the file changed, as an edit does. */
	static void build(IProject project, IFile touched) throws Exception {
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		if (touched != null) {
			touched.touch(null);
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		}
	}

	static IMarker[] includeMarkers(IFile file) throws Exception {
		return file.findMarkers("com.weldevex.php.core.includephpmarker", false, IResource.DEPTH_ZERO);
	}

	private static List<String> names(Iterable<PHPFileData> files) {
		List<String> names = new ArrayList<String>();
		files.forEach(f -> names.add(f.getName()));
		return names;
	}
}
