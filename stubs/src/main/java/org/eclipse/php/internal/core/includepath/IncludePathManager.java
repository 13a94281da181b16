/*
 * Stand-in for the PHP Development Tools (PDT) include path, which no registry serves: only the
 * members this project calls. The include paths are kept in memory per project.
 */
package org.eclipse.php.internal.core.includepath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/** Keeps the include path of each project. */
public class IncludePathManager {
	private static final IncludePathManager INSTANCE = new IncludePathManager();
	/**
	 * The paths live only in memory and are lost on restart, whereas PDT keeps them in the
	 * project's preferences.
	 */
	private final Map<IProject, List<IncludePath>> paths = new HashMap<IProject, List<IncludePath>>();

	public static IncludePathManager getInstance() {
		return INSTANCE;
	}

	public synchronized IncludePath[] getIncludePaths(IProject project) {
		List<IncludePath> list = paths.get(project);
		return list == null ? new IncludePath[0] : list.toArray(new IncludePath[list.size()]);
	}

	/** Replaces the project's include path. */
	public synchronized void setIncludePath(IProject project, IncludePath[] includePath) {
		paths.put(project, new ArrayList<IncludePath>(java.util.Arrays.asList(includePath)));
	}

	/** Appends buildpath entries or resources to the end of the project's include path. */
	public synchronized void appendEntriesToIncludePath(IProject project, List<?> entries) {
		List<IncludePath> list = paths.computeIfAbsent(project, p -> new ArrayList<IncludePath>());
		for (Object entry : entries) {
			list.add(new IncludePath(entry, project));
		}
	}
}
