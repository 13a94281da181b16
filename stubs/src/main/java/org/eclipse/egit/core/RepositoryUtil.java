/*
 * Stand-in for EGit's repository utilities (org.eclipse.egit.core), which no registry serves: the
 * repositories configured in the IDE, kept in the plug-in's preferences.
 */
package org.eclipse.egit.core;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jgit.lib.RepositoryCache.FileKey;
import org.eclipse.jgit.util.FS;
import org.osgi.service.prefs.BackingStoreException;

public class RepositoryUtil {

	private static final String PREFS_DIRECTORIES = "GitRepositoriesView.GitDirectories"; //$NON-NLS-1$

	/** The folder in which new repositories go by default: git in the user's home. */
	public static String getDefaultRepositoryDir() {
		// Always user.home/git in this stub; EGit reads the default folder from a preference the
		// user can change.
		return new File(System.getProperty("user.home"), "git").getPath(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Adds a .git folder to the configured repositories; an IllegalArgumentException when it is none. */
	public synchronized boolean addConfiguredRepository(File gitDir) throws IllegalArgumentException {
		if (!FileKey.isGitRepository(gitDir, FS.DETECTED)) {
			throw new IllegalArgumentException(gitDir + " is not a Git repository"); //$NON-NLS-1$
		}
		Set<String> dirs = getConfiguredRepositories();
		if (!dirs.add(gitDir.getAbsolutePath())) {
			return false;
		}
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(Activator.getDefault().getBundle().getSymbolicName());
		prefs.put(PREFS_DIRECTORIES, String.join(File.pathSeparator, dirs));
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	public Set<String> getConfiguredRepositories() {
		String dirs = InstanceScope.INSTANCE.getNode(Activator.getDefault().getBundle().getSymbolicName())
				.get(PREFS_DIRECTORIES, ""); //$NON-NLS-1$
		Set<String> result = new LinkedHashSet<String>();
		for (String dir : dirs.split(File.pathSeparator)) {
			if (!dir.isEmpty()) {
				result.add(dir);
			}
		}
		return result;
	}
}
