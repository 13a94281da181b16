package com.weldevex.php.datatools.ui.wizard;

/**
 * A interface to hold all the IDs used for the JDBCASA connection profile
 */
public interface IJDBCSQLConnectionProfileConstants {

	/**
	 * The URL used for the property setting.
	 */
	String PROP_URL = "org.eclipse.datatools.connectivity.db.generic.connectionProfilehost";

	/**
	 * The Multi Database is supported, this property is used by ASA connection
	 * profile page to signal the ASA profile that multiple database is
	 * supported by the underlying driver.
	 */
	String PROP_MULTI_DB_IS_SUPPORTED = "org.eclipse.datatools.connectivity.db.generic.connectionProfilemultiDBIsSupported";

	/**
	 * The constant id value for the supported asa connection profile
	 */
	String PROVIDER_ID = "org.eclipse.datatools.enablement.sybase.asa.connectionProfile";
}
