/*
 * Holds preference key names as string constants, each equal to its own field name.
 */
package com.weldevex.php.framework.ui.preferences;

public class PreferenceConstants {

	public static final String pathPreference= "pathPreference";

	public static final String booleanPreference= "booleanPreference";
	
	public static final String choicePreference= "choicePreference";

	public static final String stringPreference= "stringPreference";
	
}
