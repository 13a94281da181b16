/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: a file or folder of a repository, by URL.
 */
package org.eclipse.team.svn.core.resource;

import org.eclipse.team.svn.core.connector.SVNRevision;

public interface IRepositoryResource {

	String getUrl();

	IRepositoryLocation getRepositoryLocation();

	SVNRevision getSelectedRevision();

	void setSelectedRevision(SVNRevision revision);
}
