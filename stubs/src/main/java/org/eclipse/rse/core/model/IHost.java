/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: a connection to a
 * remote system, as far as this project and the stand-in's view use it.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

public interface IHost {

	String getAliasName();

	String getHostName();

	IRSESystemType getSystemType();

	/**
	 * The user that the host is reached as.
	 */
	String getDefaultUserId();

	ISystemProfile getSystemProfile();
}
