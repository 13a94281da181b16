/*
 * Holds the localized message texts for the semantic checks as public static string fields, filled
 * once when the class is first loaded. The static initializer passes the bundle name and this
 * class to NLS.initializeMessages, which gives each field the value of the property whose key
 * equals the field's name.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Names the messages properties file, so moving or renaming that file requires changing this
	 * string.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.semanticanalysis.internal.core.checks.messages"; //$NON-NLS-1$

	/**
	 * Private, so the class serves only as a holder of static fields.
	 */
	private Messages() {
	}

	/**
	 * Each field name must match a key in the bundle, and a numeric suffix is just part of the
	 * key. If a field is renamed but its key is not, the field does not get its intended text.
	 */
	public static String AmbiguousVariableCheck_0;
	public static String AssignmentHasNoEffectCheck_0;
	public static String AssignmentInConditionCheck_0;
	public static String BadEscapeSequenceCheck_0;
	public static String ClassVariableCheck_0;
	public static String ConflictTraitMemberCheck_0;
	public static String ConflictTraitMemberCheck_1;
	public static String ConflictTraitMemberCheck_2;
	public static String DeprecatedAPICheck_0;
	public static String DuplicateClassCheck_0;
	public static String DuplicateClassCheck_1;
	public static String DuplicateClassFieldCheck_0;
	public static String DuplicateClassMethodCheck_0;
	public static String DuplicateFunctionCheck_0;
	public static String DuplicateUseStatementCheck_0;
	public static String MultipleDefaultCasesSwitchCheck_0;
	/**
	 * Used as a pattern with NLS.bind and one argument, the namespace name.
	 */
	public static String NamespaceDeclarationCheck_0;
	public static String RemovedPHP7FunctionalityCheck_0;
	public static String RemovedPHP7FunctionalityCheck_1;
	public static String RemovedPHP7FunctionalityCheck_2;
	public static String ReservedTypesCheck_0;
	public static String UndeclaredClassMethodCheck_0;
	public static String UndeclaredClassVariableCheck_0;
	public static String UndeclaredFunctionCheck_1;
	public static String UndeclaredFunctionCheck_2;
	public static String UndeclaredTraitMemberCheck_0;
	public static String UndeclaredTypeCheck_0;
	public static String UndeclaredTypeCheck_3;
	public static String UndeclaredTypeCheck_4;
	public static String UndeclaredTypeCheck_5;
	public static String UndeclaredTypeCheck_6;
	public static String UndeclaredVariableCheck_3;
	public static String UndeclaredVariableCheck_7;
	public static String UnimplementedMethodsCheck_0;
	public static String UnimplementedMethodsCheck_1;
	public static String UnusedUseStatementCheck_0;
	public static String WeakerModifierCheck_0;
	public static String WeakerModifierCheck_1;
	public static String WeakerModifierCheck_2;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
