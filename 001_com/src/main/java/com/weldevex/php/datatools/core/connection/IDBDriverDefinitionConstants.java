package com.weldevex.php.datatools.core.connection;

/**
 * Interface containing constants used in the connection and driver definition profiles.
 */

public interface IDBDriverDefinitionConstants 
{
	/**
	 * Unlike the properties below, this ID is written out in full, although it shares the same
	 * prefix.
	 */
	public static final String DRIVER_CATEGORY = "org.eclipse.datatools.connectivity.db.driverCategory";
	
	// prefix for any property IDs in the DTP CP API
	public final static String PROPERTY_PREFIX = "org.eclipse.datatools.connectivity.db."; //$NON-NLS-1$
	
	/**
	 * Vendor property
	 */
	public final static String VENDOR = PROPERTY_PREFIX + "vendor"; //$NON-NLS-1$

	/**
	 * Version property
	 */
	public final static String VERSION = PROPERTY_PREFIX + "version"; //$NON-NLS-1$	
	
    /** 
     * JDBC driver class property
     */
	public static final String DRIVER_CLASS = PROPERTY_PREFIX + "driverClass"; //$NON-NLS-1$
	
	// basic "generic" (=non specialized) properties

    /** 
     * Database Name property
     */
	public static final String DATABASE_NAME = PROPERTY_PREFIX + "databaseName"; //$NON-NLS-1$
	
    /** 
     * URL property
     */
	public final static String URL = PROPERTY_PREFIX + "URL"; //$NON-NLS-1$

    /** 
     * Username property
     */
	public final static String USERNAME = PROPERTY_PREFIX + "username"; //$NON-NLS-1$

    /** 
     * Password property
     */
	public final static String PASSWORD = PROPERTY_PREFIX + "password"; //$NON-NLS-1$
}
