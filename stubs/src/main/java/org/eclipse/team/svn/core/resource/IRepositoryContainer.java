/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: a folder of a repository.
 */
package org.eclipse.team.svn.core.resource;

public interface IRepositoryContainer extends IRepositoryResource {
}
