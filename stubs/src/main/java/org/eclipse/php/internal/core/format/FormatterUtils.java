/*
 * Stand-in for the PHP Development Tools (PDT) core formatter, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.format;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * Helpers of the formatter.
 */
public class FormatterUtils {

	/** The spaces and tabs at the start of the line. */
	public static String getLineBlanks(IDocument document, IRegion lineRegion) throws BadLocationException {
		int start = lineRegion.getOffset();
		int end = start + lineRegion.getLength();
		int i = start;
		while (i < end && (document.getChar(i) == ' ' || document.getChar(i) == '\t')) {
			i++;
		}
		return document.get(start, i - start);
	}
}
