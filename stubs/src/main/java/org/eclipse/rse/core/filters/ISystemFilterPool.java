/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: a named pool of
 * filters, owned by a profile or by one of its hosts.
 */
package org.eclipse.rse.core.filters;

public interface ISystemFilterPool {

	String getName();

	String getOwningParentName();

	void setOwningParentName(String name);
}
