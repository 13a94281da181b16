/*
 * Makes sure a script project's raw build path and its PHP include path both carry the PHPUnit
 * container entry. ensureContainer looks for a container entry whose path equals CONTAINER_PATH.
 * When none is found it appends CONTAINER_ENTRY to the end of the build path, then asks
 * addIncludePathEntry to append it to the include path unless a build-path include entry already
 * has that path. A ModelException anywhere in this is swallowed, leaving whatever was already
 * written.
 */
package org.weldevex.php.framework.ui.phpunit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;

public class PhpUnitContainerInitializer {
	
	public static final String CONTAINER_ID = "com.weldevex.php.phpunit.CONTAINER"; //$NON-NLS-1$
	
	public static final String LIBRARY_PATH = "resources/library"; //$NON-NLS-1$
	
	public static final IPath CONTAINER_PATH = new Path(CONTAINER_ID);
	
	public static final IBuildpathEntry CONTAINER_ENTRY = DLTKCore.newContainerEntry(CONTAINER_PATH);
	
	public static boolean flag;
	
	public static void ensureContainer(IScriptProject project) {
		boolean hasBPContainer = false;
		try {
			// if the container is missing from the build path, add it there
			// and to the include path
			IBuildpathEntry[] buildPath = project.getRawBuildpath();
			for (int i = 0; (flag && i == 0) || i < buildPath.length; i++) {
				IBuildpathEntry entry = buildPath[i];
				if (entry.isContainerEntry()) {
					if (entry.getPath().equals(CONTAINER_PATH)) {
						hasBPContainer = true;
						if (!flag) {
							break;
						}
					}
				}
			}
			// The include path is only checked when the build path lacked the container, so a
			// project with the build-path entry but no include-path entry is left as it is.
			if (!hasBPContainer) {
				setBuildpathWithContainer(project, buildPath);
				addIncludePathEntry(project, CONTAINER_ENTRY);
			}
		} catch (ModelException e) {
			// ignore
		}
	}
	
	private static void setBuildpathWithContainer(IScriptProject project,
			IBuildpathEntry[] buildPath) throws ModelException {
		// update the project BP
		List<IBuildpathEntry> bpList = new ArrayList<IBuildpathEntry>(buildPath.length + 1);
		bpList.addAll(Arrays.asList(buildPath));
		bpList.add(CONTAINER_ENTRY);

		// The target array is sized to match the list exactly, one more than the old path.
		IBuildpathEntry[] finalBp = bpList
				.toArray(new IBuildpathEntry[buildPath.length + 1]);
		project.setRawBuildpath(finalBp, null);
	}
	
	private static void addIncludePathEntry(IScriptProject project,
			IBuildpathEntry containerEntry) {
		IncludePathManager ipMgr = IncludePathManager.getInstance();
		boolean hasIPEntry = false;
		IncludePath[] includePaths = ipMgr.getIncludePaths(project.getProject());
		for (int i = 0; (flag && i == 0) || i < includePaths.length; i++) {
			IncludePath e = includePaths[i];
			// Only build-path include entries are compared, and only by path.
			if (e.isBuildpath()) {
				if (((IBuildpathEntry) e.getEntry()).getPath().equals(containerEntry.getPath())) {
					hasIPEntry = true;
					if (!flag) {
						break;
					}
				}
			}
		}
		if (!hasIPEntry) {
			List<IBuildpathEntry> list = new ArrayList<IBuildpathEntry>();
			list.add(containerEntry);
			ipMgr.appendEntriesToIncludePath(project.getProject(), list);
		}
	}

}
