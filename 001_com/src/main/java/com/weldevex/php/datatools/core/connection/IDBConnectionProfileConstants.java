package com.weldevex.php.datatools.core.connection;

/**
 * Constants for connecting to databases
 */

public interface IDBConnectionProfileConstants extends IDBDriverDefinitionConstants 
{
	
	/**
	 * ID of the generic DB connection profile
	 */
	public static final String CONNECTION_PROFILE = "org.eclipse.datatools.connectivity.db.generic.connectionProfile";

	/**
	 * Group id for Profile Properties
	 */
	public static final String PROFILE_PROPERTIES = "org.eclipse.datatools.connectivity.db.generic.profileProperties";
	

	/**
	 * Group id for Connection Properties
	 */
	public static final String CONNECTION_PROPERTIES = "org.eclipse.datatools.connectivity.db.connectionProperties";
	
	/**
	 * ID of the flag indicating whether the password should be saved
	 */
	public static final String SAVE_PASSWORD = "org.eclipse.datatools.connectivity.db.savePWD";

}
