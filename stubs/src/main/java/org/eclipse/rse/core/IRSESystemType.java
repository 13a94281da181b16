/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: the kind of a remote
 * system (Local, FTP, SSH...), as far as this project shows it.
 */
package org.eclipse.rse.core;

public interface IRSESystemType {

	String getLabel();
}
