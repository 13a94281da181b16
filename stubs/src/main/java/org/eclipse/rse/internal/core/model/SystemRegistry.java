/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: keeps the hosts of
 * each profile and the subsystem configurations in memory, for this workbench session. Every
 * subsystem configuration that is asked for exists. As in RSE, the default private profile holds the
 * host "Local", this machine.
 */
package org.eclipse.rse.internal.core.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.core.filters.SystemFilterPoolManager;

public class SystemRegistry implements ISystemRegistry {

	private static final SystemRegistry INSTANCE = new SystemRegistry();

	private final SystemProfileManager profileManager = new SystemProfileManager();
	private final List<IHost> hosts = new ArrayList<IHost>();
	private final Map<String, ISubSystemConfiguration> configurations = new LinkedHashMap<String, ISubSystemConfiguration>();
	private final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

	private SystemRegistry() {
		createHost(profileManager.getDefaultPrivateSystemProfile(), "Local", "LOCALHOST", "Local"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static SystemRegistry getInstance() {
		return INSTANCE;
	}

	public SystemProfileManager getSystemProfileManager() {
		return profileManager;
	}

	public synchronized IHost getHost(ISystemProfile profile, String aliasName) {
		for (IHost host : hosts) {
			if (host.getSystemProfile() == profile && host.getAliasName().equalsIgnoreCase(aliasName)) {
				return host;
			}
		}
		return null;
	}

	public synchronized IHost[] getHosts() {
		return hosts.toArray(new IHost[hosts.size()]);
	}

	public synchronized ISubSystemConfiguration getSubSystemConfiguration(final String id) {
		ISubSystemConfiguration configuration = configurations.get(id);
		if (configuration == null && id != null) {
			final Map<ISystemProfile, SystemFilterPoolManager> managers = new LinkedHashMap<ISystemProfile, SystemFilterPoolManager>();
			configuration = new ISubSystemConfiguration() {
				public SystemFilterPoolManager getFilterPoolManager(ISystemProfile profile) {
					return managers.computeIfAbsent(profile, p -> new SystemFilterPoolManager());
				}
			};
			configurations.put(id, configuration);
		}
		return configuration;
	}

	/**
	 * The configurations asked for so far, in that order.
	 */
	public synchronized ISubSystemConfiguration[] getSubSystemConfigurations() {
		return configurations.values().toArray(new ISubSystemConfiguration[configurations.size()]);
	}

	/**
	 * Adds a host to the profile; the alias name must be free there.
	 */
	public synchronized IHost createHost(final ISystemProfile profile, final String aliasName, final String hostName,
			final String systemType) {
		if (getHost(profile, aliasName) != null) {
			throw new IllegalArgumentException("a host named " + aliasName + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		final IRSESystemType type = () -> systemType;
		IHost host = new IHost() {
			public String getAliasName() {
				return aliasName;
			}

			public String getHostName() {
				return hostName;
			}

			public IRSESystemType getSystemType() {
				return type;
			}

			public String getDefaultUserId() {
				return System.getProperty("user.name"); //$NON-NLS-1$
			}

			public ISystemProfile getSystemProfile() {
				return profile;
			}
		};
		hosts.add(host);
		return host;
	}

	/**
	 * The event is ignored: every change listener is run, whatever changed, unlike RSE, which
	 * hands the event itself to each resource change listener.
	 */
	public void fireEvent(SystemResourceChangeEvent event) {
		fireChanged();
	}

	public void addChangeListener(Runnable listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(Runnable listener) {
		listeners.remove(listener);
	}

	void fireChanged() {
		for (Runnable listener : listeners) {
			listener.run();
		}
	}
}
