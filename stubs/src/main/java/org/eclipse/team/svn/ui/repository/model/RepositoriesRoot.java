/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: the root of the repository tree: the locations.
 */
package org.eclipse.team.svn.ui.repository.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.svnstorage.SVNRemoteStorage;
import org.eclipse.ui.model.WorkbenchAdapter;

public class RepositoriesRoot extends WorkbenchAdapter implements IAdaptable {

	@Override
	public Object[] getChildren(Object object) {
		List<Object> children = new ArrayList<Object>();
		for (IRepositoryLocation location : SVNRemoteStorage.instance().getRepositoryLocations()) {
			children.add(new RepositoryLocation(location));
		}
		return children.toArray();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}
}
