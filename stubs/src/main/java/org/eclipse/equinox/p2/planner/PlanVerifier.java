/*
 * Stand-in for the provisioning planner's plan verifier, which no registry serves: only the members
 * this project calls. The planner asks each verifier registered at planVerifiers before it installs
 * a plan, and before it offers updates.
 */
package org.eclipse.equinox.p2.planner;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.p2.engine.IProvisioningPlan;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;

/** Checks a plan before it is carried out; an error status stops it. */
public abstract class PlanVerifier {

	public abstract IStatus verify(IProvisioningPlan plan);

	/** The updates that may be offered, out of those found (by id). */
	public abstract Map<String, IInstallableUnit> verifyUpdates(Map<String, IInstallableUnit> updates);
}
