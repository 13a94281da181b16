/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: a connection
 * profile; its connections come from the factory registered for its type.
 */
package org.eclipse.datatools.connectivity.internal;

import java.util.Properties;

import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionFactory;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;

public class ConnectionProfile implements IConnectionProfile {

	private final String name;
	private final String description;
	private final String providerId;
	private Properties baseProperties = new Properties();

	public ConnectionProfile(String name, String description, String providerId) {
		this.name = name;
		this.description = description;
		this.providerId = providerId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getProviderId() {
		return providerId;
	}

	public Properties getBaseProperties() {
		Properties copy = new Properties();
		copy.putAll(baseProperties);
		return copy;
	}

	public void setBaseProperties(Properties properties) {
		Properties copy = new Properties();
		copy.putAll(properties);
		baseProperties = copy;
		ProfileManager.getInstance().fireChanged();
	}

	/**
	 * Fails with an IllegalStateException when no such factory is registered for the type.
	 */
	public IConnection createConnection(String factoryId) {
		IConnectionFactory factory = ProfileManager.getInstance().getConnectionFactory(providerId, factoryId);
		if (factory == null) {
			throw new IllegalStateException("No connection factory " + factoryId + " for " + providerId); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return factory.createConnection(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
