/*
 * Binds the PHPUnit library container to script projects and adds it to a project's buildpath and
 * PHP include path. When DLTK asks to initialize a path whose first segment is CONTAINER_ID,
 * initialize registers a PhpUnitFrameworkContainer for that one project, and that container later
 * turns the folder from getLibraryPath into its library entry. addContainerIfMissing appends
 * CONTAINER_ENTRY to the raw buildpath only when no container entry there has CONTAINER_PATH, and
 * only then goes on to the include path. CONTAINER_PATH and CONTAINER_ENTRY are the shared
 * identity that both checks compare against.
 */
package com.weldevex.php.phpunit.model;

import com.weldevex.php.phpunit.PHPUnitPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.BuildpathContainerInitializer;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathContainer;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;

public class PhpUnitContainerInitializer extends BuildpathContainerInitializer {

	public final static String	LIBRARY_DISPLAY_NAME	= "PHPUnit 3.x Library";
	public final static String	CONTAINER_ID			= "com.weldevex.php.phpunit.CONTAINER";
	/** The PHPUnit library of Debian's phpunit package, used in place (not copied into the bundle). */
	public final static String	LIBRARY_PATH	= "/usr/share/php/PHPUnit";

	public final static IPath		CONTAINER_PATH	= new Path(CONTAINER_ID);
	public final static IBuildpathEntry	CONTAINER_ENTRY	= DLTKCore.newContainerEntry(CONTAINER_PATH);


	public void initialize(IPath containerPath, IScriptProject project) throws CoreException {
		// Any other path is ignored; an empty path has zero segments and fails the first test.
		if (containerPath.segmentCount() > 0 && containerPath.segment(0).equals(CONTAINER_ID)) {
			// Install Library
			try {
				// A failure while binding is logged, not thrown, so the project is left without a
				// resolved container.
				DLTKCore.setBuildpathContainer(containerPath, new IScriptProject[] { project }, new IBuildpathContainer[] { new PhpUnitFrameworkContainer(this, containerPath, project) }, null);
			} catch (Exception e) {
				PHPUnitPlugin.logError(e);
			}
		}
	}

	/**
	 * Returns the PHPUnit library folder as a local file system path; IOException when it is not
	 * installed.
	 */
	public static IPath getLibraryPath() throws IOException {
		// The folder is checked on each call, so the result follows the file system at the time of
		// the call.
		if (!new java.io.File(LIBRARY_PATH).isDirectory()) {
			throw new IOException("PHPUnit library not found at " + LIBRARY_PATH); //$NON-NLS-1$
		}
		return Path.fromOSString(LIBRARY_PATH);
	}

	public static void addContainerIfMissing(IScriptProject project) throws ModelException {
		boolean found = false;
		IBuildpathEntry[] rawBuildpath = project.getRawBuildpath();
		loop:
		for (IBuildpathEntry entry : rawBuildpath) {
			// Only container entries are compared, by path equality with CONTAINER_PATH; a library
			// entry at the same path would not count.
			if (entry.isContainerEntry()) {
				if (entry.getPath().equals(CONTAINER_PATH)) {
					found = true;
					break loop;
				}
			}

		}
		if (!found) {
			// If the raw buildpath already holds the container, this step and the include path
			// step are both skipped, even when the include path lacks the entry.
			appendBuildpathEntries(project, rawBuildpath);
			addToIncludePath(project, CONTAINER_ENTRY);
		}
	}

	private static void appendBuildpathEntries(IScriptProject project, IBuildpathEntry[] originalBuildpath) throws ModelException {
		// Capacity is one larger for the added entry; the original entries keep their order and
		// the container goes last.
		List<IBuildpathEntry> extendedBuildpath = new ArrayList<IBuildpathEntry>(originalBuildpath.length + 1);
		extendedBuildpath.addAll(Arrays.asList(originalBuildpath));
		extendedBuildpath.add(CONTAINER_ENTRY);
		IBuildpathEntry[] newBuildpath = extendedBuildpath.toArray(new IBuildpathEntry[extendedBuildpath.size()]);
		// The whole raw buildpath is replaced with the extended array, with no progress monitor.
		project.setRawBuildpath(newBuildpath, null);
	}
	
	private static void addToIncludePath(IScriptProject project, IBuildpathEntry containerEntry) {
		boolean found = false;
		IncludePathManager manager = IncludePathManager.getInstance();
		IncludePath[] includePaths = manager.getIncludePaths(project.getProject());
		loop:
		for (IncludePath path : includePaths) {
			// Only buildpath-kind include path items are cast to IBuildpathEntry; other items are
			// skipped before the cast.
			if (path.isBuildpath()) {
				IBuildpathEntry e = (IBuildpathEntry) path.getEntry();
				if (e.getPath().equals(containerEntry.getPath())) {
					found = true;
					break loop;
				}
			}
		}
		if (!found) {
			ArrayList<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>();
			entries.add(containerEntry);
			// The container entry is appended after the existing include path items.
			manager.appendEntriesToIncludePath(project.getProject(), entries);
		}
	}
}
