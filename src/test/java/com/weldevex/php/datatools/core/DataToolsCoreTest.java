package com.weldevex.php.datatools.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.weldevex.php.datatools.core.connection.IDBConnectionProfileConstants;
import com.weldevex.php.datatools.core.connection.JDBCConnectionFactory;
import com.weldevex.php.testing.RunningPlatform;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.drivers.DriverInstance;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.datatools.connectivity.internal.ConnectionProfile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The bundled PostgreSQL driver is registered in the data tools when the plug-in starts, and
 * a profile's connections come from the JDBC connection factory that the profile type registers, to
 * the database that -Dphpide.test.database names (.ci/run starts one).
 */
public class DataToolsCoreTest {

	private static final String DRIVER = "PostgreSQL JDBC Driver";

	@BeforeAll
	public static void platform() throws Exception {
		RunningPlatform.start();
	}

	@Test
	public void registersTheBundledDriverOnce() throws Exception {
		DriverInstance driver = DriverManager.getInstance().getDriverInstanceByName(DRIVER);
		assertNotNull(driver);
		// The jar list is one path, and it names an existing file.
		assertTrue(driver.getJarList().endsWith("postgresql.jar") && new File(driver.getJarList()).isFile());
		assertEquals("org.postgresql.Driver", driver.getProperty(IDBConnectionProfileConstants.DRIVER_CLASS));
		int drivers = DriverManager.getInstance().getAllDriverInstances().length;
		// Loading again adds no second instance: the count stays the same.
		DriversLoader.loadDrivers();
		assertEquals(drivers, DriverManager.getInstance().getAllDriverInstances().length);
	}

	@Test
	public void connectsThroughTheFactoryOfTheProfileType() throws SQLException {
		// "java.sql.Connection" asks for the JDBC connection, which comes from the factory that
		// the profile type registers.
		IConnection connection = profile("phpide").createConnection("java.sql.Connection");
		try {
			// A failed connect is reported through getConnectException rather than thrown.
			assertNull(connection.getConnectException());
			try (ResultSet result = ((Connection) connection.getRawConnection()).createStatement()
					.executeQuery("SELECT current_user")) {
				result.next();
				// current_user shows that the connection logged in with the profile's user name.
				assertEquals("phpide", result.getString(1));
			}
		} finally {
			connection.close();
		}
	}

	@Test
	public void aWrongPasswordIsTheConnectException() {
		// With a wrong password the factory still returns a connection, with no raw connection and
		// the error kept.
		IConnection connection = new JDBCConnectionFactory().createConnection(profile("wrong"));
		assertNull(connection.getRawConnection());
		assertTrue(connection.getConnectException().getMessage().contains("password authentication failed"),
				String.valueOf(connection.getConnectException()));
	}

	private static ConnectionProfile profile(String password) {
		String url = System.getProperty("phpide.test.database");
		// Without the property the test is skipped, not failed.
		assumeTrue(url != null, "no test database (-Dphpide.test.database)");
		Properties properties = new Properties();
		properties.setProperty("org.eclipse.datatools.connectivity.driverDefinitionID",
				DriverManager.getInstance().getDriverInstanceByName(DRIVER).getId());
		properties.setProperty(IDBConnectionProfileConstants.URL, url);
		properties.setProperty(IDBConnectionProfileConstants.USERNAME, "phpide");
		properties.setProperty(IDBConnectionProfileConstants.PASSWORD, password);
		ConnectionProfile profile = new ConnectionProfile("test", "", IDBConnectionProfileConstants.CONNECTION_PROFILE);
		profile.setBaseProperties(properties);
		return profile;
	}
}
