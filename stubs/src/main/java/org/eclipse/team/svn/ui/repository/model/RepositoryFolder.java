/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: a folder node of the repository tree; its
 * children are what svn list finds in it.
 */
package org.eclipse.team.svn.ui.repository.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.team.svn.core.resource.IRepositoryResource;
import org.eclipse.team.svn.core.utility.SVNUtility;
import org.eclipse.ui.model.WorkbenchAdapter;

public class RepositoryFolder extends WorkbenchAdapter implements IAdaptable {

	private final IRepositoryResource resource;

	public RepositoryFolder(IRepositoryResource resource) {
		this.resource = resource;
	}

	public IRepositoryResource getRepositoryResource() {
		return resource;
	}

	@Override
	public String getLabel(Object object) {
		String url = resource.getUrl();
		return url.substring(url.lastIndexOf('/') + 1);
	}

	@Override
	public Object[] getChildren(Object object) {
		List<Object> children = new ArrayList<Object>();
		try {
			for (String entry : SVNUtility.svn("list", resource.getUrl()).split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$
				// Only folders become children; Subversive's tree also shows files.
				if (entry.endsWith("/")) { //$NON-NLS-1$
					String url = resource.getUrl() + '/' + entry.substring(0, entry.length() - 1);
					children.add(new RepositoryFolder(SVNUtility.asRepositoryResource(url, true)));
				}
			}
		} catch (Exception e) {
			// an unreadable folder has no children
		}
		return children.toArray();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}
}
