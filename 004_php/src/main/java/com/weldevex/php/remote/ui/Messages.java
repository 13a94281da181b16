/*
 * Holds the localized UI strings for this package. The static initializer calls
 * NLS.initializeMessages, which fills each public static String field from the properties bundle
 * named by BUNDLE_NAME, matching bundle keys to field names.
 */
package com.weldevex.php.remote.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved against the classpath the way ResourceBundle
	 * names are, so it needs a matching messages properties file in this package.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.remote.ui.messages"; //$NON-NLS-1$

	/**
	 * Each field is assigned by NLS when the class initializes; the field name is the lookup key,
	 * so renaming a field means renaming its key in the bundle too.
	 */
	public static String SynchronizeWizard_0;

	public static String SharedPreferencesPage_0;

	public static String SharedDecoratorPreferencesPage_0;
	public static String SharedDecoratorPreferencesPage_2;
	public static String SharedDecoratorPreferencesPage_3;
	public static String SharedDecoratorPreferencesPage_4;
	public static String SharedDecoratorPreferencesPage_5;
	public static String SharedDecoratorPreferencesPage_6;
	public static String SharedDecoratorPreferencesPage_7;
	public static String SharedDecoratorPreferencesPage_8;
	public static String SharedDecoratorPreferencesPage_9;
	public static String SharedDecoratorPreferencesPage_10;
	public static String SharedDecoratorPreferencesPage_12;
	public static String SharedDecoratorPreferencesPage_13;
	public static String SharedDecoratorPreferencesPage_14;
	public static String SharedDecoratorPreferencesPage_15;
	public static String SharedDecoratorPreferencesPage_16;
	public static String SharedDecoratorPreferencesPage_17;
	public static String SharedDecoratorPreferencesPage_18;
	public static String SharedDecoratorPreferencesPage_19;
	public static String SharedDecoratorPreferencesPage_20;
	public static String SharedDecoratorPreferencesPage_21;
	public static String SharedDecoratorPreferencesPage_22;
	public static String SharedDecoratorPreferencesPage_23;
	public static String SharedDecoratorPreferencesPage_24;
	public static String SharedDecoratorPreferencesPage_25;
	public static String SharedDecoratorPreferencesPage_26;
	public static String SharedDecoratorPreferencesPage_27;
	public static String SharedDecoratorPreferencesPage_29;
	public static String SharedDecoratorPreferencesPage_30;
	/**
	 * The numeric suffixes have gaps and are out of order, which does not matter because lookup is
	 * by exact name.
	 */
	public static String SharedDecoratorPreferencesPage_11;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Never instantiated; the class only carries static fields.
	 */
	private Messages() {
	}

	/**
	 * Fields declared after the static block still keep their values, because they have no
	 * initializers that would run afterwards and overwrite what NLS set by reflection.
	 */
	public static String RemoteUiPlugin_0;

	public static String RemoteUiPlugin_1;

	public static String RemoteUiPlugin_2;

	public static String RemoteUiPlugin_3;

	public static String RemoteUiPlugin_4;

	public static String RemoteProjectBuilder_1;

	public static String RemoteProjectPropertiesPage_0;

	public static String RemoteProjectPropertiesPage_1;

	public static String RemoteProjectPropertiesPage_2;

	public static String RemoteProjectPropertiesPage_3;

	public static String RemoteProjectPropertiesPage_4;

	public static String RemoteProjectPropertiesPage_5;

}
