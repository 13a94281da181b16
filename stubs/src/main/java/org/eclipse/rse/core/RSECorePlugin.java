/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: only the members
 * this project calls. Its registry is kept in memory, so the initialization has nothing to wait for.
 */
package org.eclipse.rse.core;

import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.rse.logging.Logger;

public class RSECorePlugin {

	public static final int INIT_MODEL = 0;
	public static final int INIT_INITIALIZER = 1;
	public static final int INIT_ALL = 2;

	private static final RSECorePlugin DEFAULT = new RSECorePlugin();

	private final Logger logger = new Logger();

	/**
	 * Tells the listener of each initialization phase; all of them are complete at once.
	 */
	public static void addInitListener(IRSEInitListener listener) {
		for (int phase = INIT_MODEL; phase <= INIT_ALL; phase++) {
			listener.phaseComplete(phase);
		}
	}

	public static RSECorePlugin getDefault() {
		return DEFAULT;
	}

	/**
	 * The registry of the profiles and hosts of this workbench session.
	 */
	public static ISystemRegistry getTheSystemRegistry() {
		return SystemRegistry.getInstance();
	}

	public Logger getLogger() {
		return logger;
	}
}
