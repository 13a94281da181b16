/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: makes the
 * connections of a profile, registered for a profile type at the connectionProfile extension point.
 */
package org.eclipse.datatools.connectivity;

public interface IConnectionFactory {

	IConnection createConnection(IConnectionProfile profile);

	IConnection createConnection(IConnectionProfile profile, String userName, String password);
}
