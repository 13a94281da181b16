/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: the registry of
 * profiles, hosts and subsystem configurations.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.core.model.SystemProfileManager;

public interface ISystemRegistry {

	SystemProfileManager getSystemProfileManager();

	/**
	 * The host of that alias name in the profile, or null.
	 */
	IHost getHost(ISystemProfile profile, String aliasName);

	IHost[] getHosts();

	ISubSystemConfiguration getSubSystemConfiguration(String id);

	/**
	 * Tells the views that a remote resource changed.
	 */
	void fireEvent(SystemResourceChangeEvent event);
}
