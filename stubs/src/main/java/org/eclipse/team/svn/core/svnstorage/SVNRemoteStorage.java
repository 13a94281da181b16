/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: the repository locations, whose URLs and user
 * names are saved in the plug-in's preferences (passwords are not).
 */
package org.eclipse.team.svn.core.svnstorage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.team.svn.core.connector.SVNRevision;
import org.eclipse.team.svn.core.resource.IRepositoryContainer;
import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.resource.IRepositoryResource;
import org.osgi.service.prefs.BackingStoreException;

public class SVNRemoteStorage {

	private static final String LOCATIONS = "repositoryLocations"; //$NON-NLS-1$

	private static SVNRemoteStorage instance;

	private final List<IRepositoryLocation> locations = new ArrayList<IRepositoryLocation>();

	public static synchronized SVNRemoteStorage instance() {
		if (instance == null) {
			instance = new SVNRemoteStorage();
			for (String saved : preferences().get(LOCATIONS, "").split("\n")) { //$NON-NLS-1$ //$NON-NLS-2$
				if (!saved.isEmpty()) {
					IRepositoryLocation location = instance.newRepositoryLocation();
					String[] urlAndUser = saved.split(" ", 2); //$NON-NLS-1$
					location.setUrl(urlAndUser[0]);
					location.setUsername(urlAndUser.length > 1 ? urlAndUser[1] : ""); //$NON-NLS-1$
					instance.locations.add(location);
				}
			}
		}
		return instance;
	}

	private static IEclipsePreferences preferences() {
		return InstanceScope.INSTANCE.getNode("org.eclipse.team.svn.core"); //$NON-NLS-1$
	}

	public synchronized IRepositoryLocation[] getRepositoryLocations() {
		return locations.toArray(new IRepositoryLocation[locations.size()]);
	}

	public IRepositoryLocation newRepositoryLocation() {
		return new Location();
	}

	public synchronized void addRepositoryLocation(IRepositoryLocation location) {
		locations.add(location);
	}

	public synchronized void saveConfiguration() throws BackingStoreException {
		StringBuilder saved = new StringBuilder();
		for (IRepositoryLocation location : locations) {
			saved.append(location.getUrl()).append(' ').append(location.getUsername() == null ? "" : location.getUsername()).append('\n'); //$NON-NLS-1$
		}
		preferences().put(LOCATIONS, saved.toString());
		preferences().flush();
	}

	/** The resource at the URL, in the known location whose root holds it, else in a location of its own. */
	public synchronized IRepositoryResource asRepositoryResource(String url) {
		for (IRepositoryLocation location : locations) {
			if (url.startsWith(location.getRepositoryRootUrl())) {
				return new Resource(location, url);
			}
		}
		IRepositoryLocation location = newRepositoryLocation();
		location.setUrl(url);
		return new Resource(location, url);
	}

	public static IRepositoryResource copyOf(IRepositoryResource resource) {
		Resource copy = new Resource(resource.getRepositoryLocation(), resource.getUrl());
		copy.setSelectedRevision(resource.getSelectedRevision());
		return copy;
	}

	private static class Location implements IRepositoryLocation {

		private String url;
		private String username;
		private String password;

		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String getRepositoryRootUrl() {
			return url;
		}

		@Override
		public String getUsername() {
			return username;
		}

		@Override
		public void setUsername(String username) {
			this.username = username;
		}

		@Override
		public String getPassword() {
			return password;
		}

		@Override
		public void setPassword(String password) {
			this.password = password;
		}
	}

	private static class Resource implements IRepositoryContainer {

		private final IRepositoryLocation location;
		private final String url;
		private SVNRevision revision = SVNRevision.HEAD;

		Resource(IRepositoryLocation location, String url) {
			this.location = location;
			this.url = url;
		}

		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public IRepositoryLocation getRepositoryLocation() {
			return location;
		}

		@Override
		public SVNRevision getSelectedRevision() {
			return revision;
		}

		@Override
		public void setSelectedRevision(SVNRevision revision) {
			this.revision = revision;
		}
	}
}
