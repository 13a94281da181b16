/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.project.options;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.project.IIncludePathEntry;
import org.eclipse.php.internal.core.project.options.includepath.IncludePathEntry;

/**
 * The PHP options of a project. Its raw include path is the workspace resources on the project's
 * include path ({@link IncludePathManager}).
 */
public class PHPProjectOptions {

	private static final Map<IProject, PHPProjectOptions> OPTIONS = new ConcurrentHashMap<IProject, PHPProjectOptions>();

	private final IProject project;
	private final Map<String, List<IPhpProjectOptionChangeListener>> listeners = new ConcurrentHashMap<String, List<IPhpProjectOptionChangeListener>>();

	private PHPProjectOptions(IProject project) {
		this.project = project;
	}

	/** The options of an open PHP project, else null. */
	public static PHPProjectOptions forProject(IProject project) {
		try {
			return PHPToolkitUtil.isPhpProject(project) ? OPTIONS.computeIfAbsent(project, PHPProjectOptions::new) : null;
		} catch (CoreException e) {
			return null;
		}
	}

	public void addOptionChangeListener(String key, IPhpProjectOptionChangeListener listener) {
		listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<IPhpProjectOptionChangeListener>()).add(listener);
	}

	public void removeOptionChangeListener(String key, IPhpProjectOptionChangeListener listener) {
		List<IPhpProjectOptionChangeListener> list = listeners.get(key);
		if (list != null) {
			list.remove(listener);
		}
	}

	/**
	 * The location of a variable path ("NAME/sub/path"): the value of the workspace's path variable of
	 * its first segment with the rest appended; null when no such variable is defined.
	 */
	public static IPath getIncludePathVariable(String variablePath) {
		IPath path = new Path(variablePath);
		URI value = path.segmentCount() == 0 ? null
				: ResourcesPlugin.getWorkspace().getPathVariableManager().getURIValue(path.segment(0));
		return value == null ? null : Path.fromOSString(new File(value).getPath()).append(path.removeFirstSegments(1));
	}

	public IIncludePathEntry[] readRawIncludePath() {
		List<IIncludePathEntry> entries = new ArrayList<IIncludePathEntry>();
		for (IncludePath path : IncludePathManager.getInstance().getIncludePaths(project)) {
			if (path.getEntry() instanceof IResource) {
				entries.add(new IncludePathEntry((IResource) path.getEntry()));
			}
		}
		return entries.toArray(new IIncludePathEntry[entries.size()]);
	}
}
