package com.weldevex.php.composer.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;

/**
 * Composer's part in a PHP project.
 */
public class ComposerService {

	private static final String COMPOSER_JSON = "composer.json"; //$NON-NLS-1$

	/** The tests that the packages of vendor/ bring, which the project's code does not use. */
	private static final IPath[] TEST_PATHS = { new Path("vendor/**/tests/"), new Path("vendor/**/Tests/") }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Whether Composer manages the project: it has a composer.json.
	 */
	public static boolean isComposerProject(IProject project) {
		// Only the project's top folder is looked at.
		return project.getFile(COMPOSER_JSON).exists();
	}

	/**
	 * Leaves the tests of the Composer packages out of the project's source: each source entry of its
	 * buildpath (the project itself when it has none) excludes them.
	 */
	public static void excludeTestPaths(IProject project) throws CoreException {
		IScriptProject scriptProject = DLTKCore.create(project);
		List<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>();
		boolean hasSource = false;
		for (IBuildpathEntry entry : scriptProject.getRawBuildpath()) {
			if (entry.getEntryKind() == IBuildpathEntry.BPE_SOURCE) {
				hasSource = true;
				// Existing exclusions come first, and each test pattern is added once, so repeated
				// calls change nothing further.
				List<IPath> exclusions = new ArrayList<IPath>(Arrays.asList(entry.getExclusionPatterns()));
				for (IPath test : TEST_PATHS) {
					if (!exclusions.contains(test)) {
						exclusions.add(test);
					}
				}
				// An entry is rebuilt rather than changed; it keeps its path, inclusions and
				// attributes, and its place in the buildpath.
				entry = DLTKCore.newSourceEntry(entry.getPath(), entry.getInclusionPatterns(),
						exclusions.toArray(new IPath[exclusions.size()]), entry.getExtraAttributes());
			}
			entries.add(entry);
		}
		if (!hasSource) {
			// The whole project becomes the source, minus the tests.
			entries.add(DLTKCore.newSourceEntry(project.getFullPath(), TEST_PATHS));
		}
		// Replaces the buildpath in one call, with no progress monitor.
		scriptProject.setRawBuildpath(entries.toArray(new IBuildpathEntry[entries.size()]), null);
	}
}
