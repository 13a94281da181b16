/*
 * Stand-in for the old Update Manager's plug-in entry (org.eclipse.update.core), which no registry
 * serves: a plug-in of the feature being installed, by its id and version.
 */
package org.eclipse.update.core;

public interface IPluginEntry {

	VersionedIdentifier getVersionedIdentifier();
}
