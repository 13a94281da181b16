/*
 * Stand-in for the Data Tools Platform (DTP) Data Source Explorer, which no registry serves: a common
 * navigator whose input is the profile manager (categories, their profiles, the tables of a profile).
 */
package org.eclipse.datatools.connectivity.ui.dse;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.ui.navigator.CommonNavigator;

public class DataSourceExplorerView extends CommonNavigator {

	public static final String ID = "org.eclipse.datatools.connectivity.DataSourceExplorerNavigator"; //$NON-NLS-1$

	@Override
	protected IAdaptable getInitialInput() {
		return ProfileManager.getInstance();
	}
}
