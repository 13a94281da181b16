/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: a location node of the repository tree.
 */
package org.eclipse.team.svn.ui.repository.model;

import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.utility.SVNUtility;

public class RepositoryLocation extends RepositoryFolder {

	private final IRepositoryLocation location;

	public RepositoryLocation(IRepositoryLocation location) {
		super(SVNUtility.asRepositoryResource(location.getUrl(), true));
		this.location = location;
	}

	@Override
	public String getLabel(Object object) {
		return location.getUrl();
	}
}
