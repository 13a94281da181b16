/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: a connection
 * made by a connection factory, holding the raw connection or the exception that prevented it.
 */
package org.eclipse.datatools.connectivity;

public interface IConnection {

	Object getRawConnection();

	Throwable getConnectException();

	void close();
}
