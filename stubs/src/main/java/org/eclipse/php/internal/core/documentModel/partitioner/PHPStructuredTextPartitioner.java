/*
 * Stand-in for the PDT PHP document model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.documentModel.partitioner;

import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.text.rules.StructuredTextPartitioner;

/** Tells the partitions of PHP tokens. */
public class PHPStructuredTextPartitioner extends StructuredTextPartitioner {

	public static final String PHP_DEFAULT = "org.eclipse.php.PHP_DEFAULT"; //$NON-NLS-1$
	public static final String PHP_QUOTED_STRING = "org.eclipse.php.PHP_QUOTED_STRING"; //$NON-NLS-1$
	public static final String PHP_SINGLE_LINE_COMMENT = "org.eclipse.php.PHP_SINGLE_LINE_COMMENT"; //$NON-NLS-1$
	public static final String PHP_MULTI_LINE_COMMENT = "org.eclipse.php.PHP_MULTI_LINE_COMMENT"; //$NON-NLS-1$
	public static final String PHP_DOC = "org.eclipse.php.PHP_DOC"; //$NON-NLS-1$

	/** The partition of a PHP token (as its type tells), else the region's own type. */
	public String getPartitionType(ITextRegion region, int offset) {
		switch (region.getType()) {
		case "PHP_CONSTANT_ENCAPSED_STRING": //$NON-NLS-1$
			return PHP_QUOTED_STRING;
		case "PHP_LINE_COMMENT": //$NON-NLS-1$
			return PHP_SINGLE_LINE_COMMENT;
		case "PHP_COMMENT": //$NON-NLS-1$
			return PHP_MULTI_LINE_COMMENT;
		case "PHPDOC_COMMENT": //$NON-NLS-1$
			return PHP_DOC;
		case "PHP_VARIABLE": case "PHP_LABEL": case "PHP_TOKEN": case "WHITESPACE": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return PHP_DEFAULT;
		default:
			return super.getPartitionType(region, offset);
		}
	}
}
