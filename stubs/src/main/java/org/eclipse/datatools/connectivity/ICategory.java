/*
 * Stand-in for the Data Tools Platform (DTP) connectivity, which no registry serves: a category of
 * connection profiles, declared at the connectionProfile extension point.
 */
package org.eclipse.datatools.connectivity;

public interface ICategory {

	String getId();

	String getName();
}
