package com.weldevex.php.ui.actions.sourceActions;

/** The choices of a code generation run. */
public class CodeGenerationSettings {
	/** Whether the generated methods get PHPDoc comments. */
	public boolean createComments = true;
	/** Whether constants are offered too (a static switch, off). */
	public static boolean includeConstants;
}
