/*
 * Holds the localized texts of the semantic analysis builder; the static block has NLS fill each
 * public static field from the messages bundle by field name, and the private constructor prevents
 * instances.
 */
package com.weldevex.php.semanticanalysis.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.semanticanalysis.internal.core.messages"; //$NON-NLS-1$
	public static String SemanticAnalysisBuilder_Analyzing_multiple;
	public static String SemanticAnalysisBuilder_Analyzing_single;
	public static String SemanticAnalysisBuilder_PHP_semantic_analysis;
	public static String SemanticAnalysisBuilder_Waiting_for_index_data;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
