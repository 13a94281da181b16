/*
 * Builds DTP connections for a connection profile by wrapping the profile in a JDBCConnection that
 * is opened before it is returned.
 */
package com.weldevex.php.datatools.core.connection;

import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionFactory;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.drivers.jdbc.JDBCConnection;

public class JDBCConnectionFactory 
	implements IConnectionFactory 
{
	public IConnection createConnection(IConnectionProfile profile) {
		JDBCConnection conn = new JDBCConnection(profile, this.getClass());
		conn.open();
		return conn;
	}

	public IConnection createConnection(IConnectionProfile profile, 
			String userName, String password) {
		// The user name and password arguments are not used; the connection is built from the
		// profile alone.
		return createConnection(profile);
	}

}
