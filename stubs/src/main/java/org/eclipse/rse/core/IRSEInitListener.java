/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.rse.core;

/**
 * Told when a phase of the remote systems initialization is complete.
 */
public interface IRSEInitListener {

	void phaseComplete(int phase);
}
