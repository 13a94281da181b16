/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.core), which no registry serves: the repository locations the IDE knows.
 */
package org.eclipse.team.internal.ccvs.core.util;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;

public class KnownRepositories {

	private static final KnownRepositories INSTANCE = new KnownRepositories();

	private final Set<ICVSRepositoryLocation> repositories = new LinkedHashSet<ICVSRepositoryLocation>();

	public static KnownRepositories getInstance() {
		return INSTANCE;
	}

	/**
	 * broadcast is ignored; Eclipse CVS then notifies its listeners.
	 */
	public synchronized ICVSRepositoryLocation addRepository(ICVSRepositoryLocation repository, boolean broadcast) {
		repositories.add(repository);
		return repository;
	}

	public synchronized ICVSRepositoryLocation[] getRepositories() {
		return repositories.toArray(new ICVSRepositoryLocation[repositories.size()]);
	}
}
