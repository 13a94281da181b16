/*
 * Stand-in for EGit's repository cache (org.eclipse.egit.core), which no registry serves: one open
 * JGit repository per .git folder.
 */
package org.eclipse.egit.core;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.RepositoryCache.FileKey;
import org.eclipse.jgit.util.FS;

public class RepositoryCache {

	private final Map<File, Repository> repositories = new LinkedHashMap<File, Repository>();

	/** The repository of the .git folder, opened on first use; an IOException when it is none. */
	public synchronized Repository lookupRepository(File gitDir) throws IOException {
		File key = gitDir.getAbsoluteFile();
		Repository repository = repositories.get(key);
		if (repository == null) {
			repository = FileKey.exact(key, FS.DETECTED).open(true);
			repositories.put(key, repository);
		}
		return repository;
	}

	public synchronized Repository[] getAllRepositories() {
		return repositories.values().toArray(new Repository[repositories.size()]);
	}
}
