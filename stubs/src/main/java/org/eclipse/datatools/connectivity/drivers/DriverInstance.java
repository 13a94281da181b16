/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: a JDBC driver
 * made from a driver template, with the template's properties and a list of jars.
 */
package org.eclipse.datatools.connectivity.drivers;

import java.util.Map;

public class DriverInstance {

	private final String id;
	private final String name;
	private final String jarList;
	/** property id -> {name, value} */
	private final Map<String, String[]> properties;

	DriverInstance(String id, String name, String jarList, Map<String, String[]> properties) {
		this.id = id;
		this.name = name;
		this.jarList = jarList;
		this.properties = properties;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The jar paths, separated by commas.
	 */
	public String getJarList() {
		return jarList;
	}

	public String[] getJarListAsArray() {
		return jarList.length() == 0 ? new String[0] : jarList.split(","); //$NON-NLS-1$
	}

	/**
	 * The value of the property of that id, or null.
	 */
	public String getProperty(String propertyId) {
		String[] property = properties.get(propertyId);
		return property == null ? null : property[1];
	}

	/**
	 * The value of the property of that name (as the template names it), or null.
	 */
	public String getNamedProperty(String propertyName) {
		for (String[] property : properties.values()) {
			if (propertyName.equals(property[0])) {
				return property[1];
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
