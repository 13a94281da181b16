/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: a repository location: its URL and the user
 * name and password that reach it.
 */
package org.eclipse.team.svn.core.resource;

public interface IRepositoryLocation {

	String getUrl();

	void setUrl(String url);

	/** The URL under which this location's resources are. */
	String getRepositoryRootUrl();

	String getUsername();

	void setUsername(String username);

	String getPassword();

	void setPassword(String password);
}
