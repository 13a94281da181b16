/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.ui), which no registry serves: the known repository locations.
 */
package org.eclipse.team.internal.ccvs.ui.repo;

import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.core.util.KnownRepositories;

public class RepositoryManager {

	public ICVSRepositoryLocation[] getKnownRepositoryLocations() {
		return KnownRepositories.getInstance().getRepositories();
	}
}
