/*
 * Stand-in for the PDT PHP document model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.documentModel.parser.regions;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;

/**
 * The PHP code between a PHP open and close tag, split into PHP tokens whose starts are relative to
 * this region's start.
 */
public interface IPhpScriptRegion extends ITextRegion {

	/** The token at the offset (relative to this region); past the end, the last token. */
	ITextRegion getPhpToken(int offset) throws BadLocationException;

	/** The partition type (PHP code, string, comment, PHPDoc) at the offset, relative to this region. */
	String getPartition(int offset) throws BadLocationException;
}
