/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: the JDBC driver
 * instances of this workbench session (kept in memory), made from the templates declared at the
 * extension point org.eclipse.datatools.connectivity.driverExtension
 * (<driverTemplate id name><properties><property id name value/>...).
 */
package org.eclipse.datatools.connectivity.drivers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class DriverManager {

	private static final String EXTENSION_POINT = "org.eclipse.datatools.connectivity.driverExtension"; //$NON-NLS-1$

	private static final DriverManager INSTANCE = new DriverManager();

	private final List<DriverInstance> instances = new ArrayList<DriverInstance>();

	public static DriverManager getInstance() {
		return INSTANCE;
	}

	public synchronized DriverInstance[] getAllDriverInstances() {
		return instances.toArray(new DriverInstance[instances.size()]);
	}

	/**
	 * The instance of that name, or null.
	 */
	public synchronized DriverInstance getDriverInstanceByName(String name) {
		for (DriverInstance instance : instances) {
			if (instance.getName().equals(name)) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * The instance of that id, or null.
	 */
	public synchronized DriverInstance getDriverInstanceByID(String id) {
		for (DriverInstance instance : instances) {
			if (instance.getId().equals(id)) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * Makes an instance of the template with the template's properties and the jars (paths separated
	 * by commas); null when no such template is declared.
	 */
	public synchronized DriverInstance createNewDriverInstance(String templateId, String name, String jarList) {
		for (IConfigurationElement template : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if ("driverTemplate".equals(template.getName()) && template.getAttribute("id").equals(templateId)) { //$NON-NLS-1$ //$NON-NLS-2$
				Map<String, String[]> properties = new LinkedHashMap<String, String[]>();
				for (IConfigurationElement group : template.getChildren("properties")) { //$NON-NLS-1$
					for (IConfigurationElement property : group.getChildren("property")) { //$NON-NLS-1$
						properties.put(property.getAttribute("id"), //$NON-NLS-1$
								new String[] { property.getAttribute("name"), property.getAttribute("value") }); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				DriverInstance instance = new DriverInstance("DriverDefn." + templateId + "." + name, name, jarList, //$NON-NLS-1$ //$NON-NLS-2$
						properties);
				instances.add(instance);
				return instance;
			}
		}
		return null;
	}
}
