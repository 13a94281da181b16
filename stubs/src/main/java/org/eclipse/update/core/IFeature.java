/*
 * Stand-in for the old Update Manager's feature (org.eclipse.update.core), which no registry serves:
 * the feature being installed, by its id and version.
 */
package org.eclipse.update.core;

public interface IFeature {

	VersionedIdentifier getVersionedIdentifier();
}
