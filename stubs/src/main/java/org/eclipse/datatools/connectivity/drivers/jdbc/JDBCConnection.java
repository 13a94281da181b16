/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: a JDBC
 * connection of a profile. The profile names a driver instance, whose jars are loaded in a class
 * loader of their own; the driver class connects to the URL with the user, the password and the
 * optional properties ("name=value;...") of the profile.
 */
package org.eclipse.datatools.connectivity.drivers.jdbc;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.drivers.DriverInstance;
import org.eclipse.datatools.connectivity.drivers.DriverManager;

public class JDBCConnection implements IConnection {

	private static final String PREFIX = "org.eclipse.datatools.connectivity.db."; //$NON-NLS-1$

	private final IConnectionProfile profile;
	private final Class<?> factoryClass;
	private Connection connection;
	private URLClassLoader loader;
	private Throwable connectException;

	public JDBCConnection(IConnectionProfile profile, Class<?> factoryClass) {
		this.profile = profile;
		this.factoryClass = factoryClass;
	}

	/**
	 * Connects; a failure is kept as the connect exception.
	 */
	public void open() {
		Properties properties = profile.getBaseProperties();
		try {
			DriverInstance driver = DriverManager.getInstance()
					.getDriverInstanceByID(properties.getProperty("org.eclipse.datatools.connectivity.driverDefinitionID", "")); //$NON-NLS-1$ //$NON-NLS-2$
			List<URL> jars = new ArrayList<URL>();
			if (driver != null) {
				for (String jar : driver.getJarListAsArray()) {
					jars.add(new File(jar.trim()).toURI().toURL());
				}
			}
			String driverClass = properties.getProperty(PREFIX + "driverClass"); //$NON-NLS-1$
			if ((driverClass == null || driverClass.length() == 0) && driver != null) {
				driverClass = driver.getProperty(PREFIX + "driverClass"); //$NON-NLS-1$
			}
			loader = new URLClassLoader(jars.toArray(new URL[jars.size()]), factoryClass.getClassLoader());
			Driver jdbcDriver = (Driver) loader.loadClass(driverClass).getDeclaredConstructor().newInstance();
			Properties info = new Properties();
			for (String pair : properties.getProperty(PREFIX + "connectionProperties", "").split(";")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				int equals = pair.indexOf('=');
				if (equals > 0) {
					info.setProperty(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
				}
			}
			info.setProperty("user", properties.getProperty(PREFIX + "username", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			info.setProperty("password", properties.getProperty(PREFIX + "password", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String url = properties.getProperty(PREFIX + "URL"); //$NON-NLS-1$
			connection = jdbcDriver.connect(url, info);
			if (connection == null) {
				throw new SQLException("The driver " + driverClass + " does not take the URL " + url); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (Throwable e) {
			connectException = e;
			close();
		}
	}

	public Object getRawConnection() {
		return connection;
	}

	public Throwable getConnectException() {
		return connectException;
	}

	public void close() {
		try {
			if (connection != null) {
				connection.close();
			}
			if (loader != null) {
				loader.close();
			}
		} catch (SQLException | IOException e) {
			// closing what is already broken
		}
		connection = null;
		loader = null;
	}
}
