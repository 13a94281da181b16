/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: the connection
 * profiles of this workbench session (kept in memory), and the categories, profile types, factories
 * and wizards declared at the extension point org.eclipse.datatools.connectivity.connectionProfile.
 */
package org.eclipse.datatools.connectivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.datatools.connectivity.internal.ConnectionProfile;

public class ProfileManager extends PlatformObject {

	public static final String EXTENSION_POINT = "org.eclipse.datatools.connectivity.connectionProfile"; //$NON-NLS-1$

	private static final ProfileManager INSTANCE = new ProfileManager();

	private final List<IConnectionProfile> profiles = new ArrayList<IConnectionProfile>();
	private final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

	public static ProfileManager getInstance() {
		return INSTANCE;
	}

	public synchronized IConnectionProfile[] getProfiles() {
		return profiles.toArray(new IConnectionProfile[profiles.size()]);
	}

	/**
	 * The profile of that name, or null.
	 */
	public synchronized IConnectionProfile getProfileByName(String name) {
		for (IConnectionProfile profile : profiles) {
			if (profile.getName().equals(name)) {
				return profile;
			}
		}
		return null;
	}

	/**
	 * Adds a profile; its name must be new and its type declared.
	 */
	public IConnectionProfile createProfile(String name, String description, String providerId, Properties properties,
			String parentProfile, boolean autoConnect) throws CoreException {
		ConnectionProfile profile;
		synchronized (this) {
			if (name == null || name.trim().length() == 0 || getProfileByName(name) != null) {
				throw new CoreException(Status.error("A connection profile named \"" + name + "\" exists already.")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (element("connectionProfile", "id", providerId) == null) { //$NON-NLS-1$ //$NON-NLS-2$
				throw new CoreException(Status.error("No connection profile type " + providerId)); //$NON-NLS-1$
			}
			profile = new ConnectionProfile(name, description, providerId);
			profile.setBaseProperties(properties);
			profiles.add(profile);
		}
		fireChanged();
		return profile;
	}

	/**
	 * The declared categories.
	 */
	public ICategory[] getCategories() {
		List<ICategory> categories = new ArrayList<ICategory>();
		for (IConfigurationElement element : elements("category")) { //$NON-NLS-1$
			final String id = element.getAttribute("id"); //$NON-NLS-1$
			final String name = element.getAttribute("name"); //$NON-NLS-1$
			categories.add(new ICategory() {
				public String getId() {
					return id;
				}

				public String getName() {
					return name;
				}
			});
		}
		return categories.toArray(new ICategory[categories.size()]);
	}

	/**
	 * The profiles whose type is declared in the category.
	 */
	public IConnectionProfile[] getProfilesByCategory(String categoryId) {
		List<IConnectionProfile> result = new ArrayList<IConnectionProfile>();
		for (IConnectionProfile profile : getProfiles()) {
			IConfigurationElement type = element("connectionProfile", "id", profile.getProviderId()); //$NON-NLS-1$ //$NON-NLS-2$
			if (type != null && categoryId.equals(type.getAttribute("category"))) { //$NON-NLS-1$
				result.add(profile);
			}
		}
		return result.toArray(new IConnectionProfile[result.size()]);
	}

	/**
	 * The factory of that id registered for the profile type, or null.
	 */
	public IConnectionFactory getConnectionFactory(String providerId, String factoryId) {
		for (IConfigurationElement element : elements("connectionFactory")) { //$NON-NLS-1$
			if (providerId.equals(element.getAttribute("profile")) && factoryId.equals(element.getAttribute("id"))) { //$NON-NLS-1$ //$NON-NLS-2$
				try {
					return (IConnectionFactory) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					Platform.getLog(ProfileManager.class).log(e.getStatus());
				}
			}
		}
		return null;
	}

	/**
	 * The declared elements of that name (category, connectionProfile, connectionFactory, newWizard).
	 */
	public IConfigurationElement[] elements(String name) {
		List<IConfigurationElement> result = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (name.equals(element.getName())) {
				result.add(element);
			}
		}
		return result.toArray(new IConfigurationElement[result.size()]);
	}

	/**
	 * The first declared element of that name whose attribute has the value, or null.
	 */
	public IConfigurationElement element(String name, String attribute, String value) {
		for (IConfigurationElement element : elements(name)) {
			if (element.getAttribute(attribute) != null && element.getAttribute(attribute).equals(value)) {
				return element;
			}
		}
		return null;
	}

	public void addProfileListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeProfileListener(Runnable listener) {
		listeners.remove(listener);
	}

	public void fireChanged() {
		for (Runnable listener : listeners) {
			listener.run();
		}
	}
}
