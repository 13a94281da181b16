/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: a named set of
 * properties (driver, URL, user...) of a profile type (provider).
 */
package org.eclipse.datatools.connectivity;

import java.util.Properties;

public interface IConnectionProfile {

	String getName();

	String getDescription();

	String getProviderId();

	Properties getBaseProperties();

	void setBaseProperties(Properties properties);

	/**
	 * A connection made by the factory of that id registered for this profile's type.
	 */
	IConnection createConnection(String factoryId);
}
