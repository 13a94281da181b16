/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: only the members
 * this project calls. No remote systems are modelled, so the initialization has nothing to wait for.
 */
package org.eclipse.rse.core;

public class RSECorePlugin {

	public static final int INIT_MODEL = 0;
	public static final int INIT_INITIALIZER = 1;
	public static final int INIT_ALL = 2;

	/**
	 * Tells the listener of each initialization phase; all of them are complete at once.
	 */
	public static void addInitListener(IRSEInitListener listener) {
		for (int phase = INIT_MODEL; phase <= INIT_ALL; phase++) {
			listener.phaseComplete(phase);
		}
	}
}
