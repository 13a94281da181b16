/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: a kind of subsystem
 * (files, shells...), which keeps the filter pools of each profile.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.internal.core.filters.SystemFilterPoolManager;

public interface ISubSystemConfiguration {

	SystemFilterPoolManager getFilterPoolManager(ISystemProfile profile);
}
