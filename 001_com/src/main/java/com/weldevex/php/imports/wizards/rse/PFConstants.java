package com.weldevex.php.imports.wizards.rse;

/**
 * Keys and name prefixes used to read profile node directories.
 */
interface PFConstants {

	String NODE_PROPERTIES_FILE = "node.properties"; //$NON-NLS-1$ 
	
	/**
	 * Each array lists alternative property keys for one attribute, with the numbered form first.
	 */
	String ATTR_TYPE_KEYS[] = {
		
		"04-attr-type",	"attr-type"	},//$NON-NLS-1$ //$NON-NLS-2$
		
		ATTR_KEYS[] = {
			
			"03-attr", "attr" }, //$NON-NLS-1$ //$NON-NLS-2$

		CHILD_KEYS[] = {
			
				"06-child", "child" }, //$NON-NLS-1$ //$NON-NLS-2$

		TYPE_KEYS[] = {
			
			"01-type", "01-node-type", "n-type" }, //$NON-NLS-1$ //$NON-NLS-2$

		NAME_KEYS[] = {"00-name", "00-node-name", "n-name" }, //$NON-NLS-1$ //$NON-NLS-2$

		REF_KEYS[] = {"05-ref", "ref" }; //$NON-NLS-1$ //$NON-NLS-2$

	/* name prefixes */

	String SS_PREFIX = "SS"; //$NON-NLS-1$
	
	/**
	 * The prefix strings are matched with startsWith, so a name matching "PRF" also matches "P".
	 * Checks that use them must test the longer prefix first.
	 */
	String SL_PREFIX = "SL"; //$NON-NLS-1$
	
	String PS_PREFIX = "PS"; //$NON-NLS-1$
	
	String P_PREFIX = "P"; //$NON-NLS-1$
	
	String H_PREFIX = "H"; //$NON-NLS-1$
	
	String FS_PREFIX = "FS"; //$NON-NLS-1$
	
	String FPR_PREFIX = "FPR"; //$NON-NLS-1$
	
	String FP_PREFIX = "FP"; //$NON-NLS-1$
	
	String F_PREFIX = "F"; //$NON-NLS-1$
	
	String CS_PREFIX = "CS"; //$NON-NLS-1$
	
	String PRF_PREFIX = "PRF"; //$NON-NLS-1$

}
