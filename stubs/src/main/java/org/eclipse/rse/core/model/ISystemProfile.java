/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: a named profile that
 * owns hosts and filter pools.
 */
package org.eclipse.rse.core.model;

public interface ISystemProfile {

	String getName();
}
