/*
 * Stand-in for the PHP Development Tools (PDT), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.jface.text.IDocument;

/** Formats PHP source; the stand-in has no formatter, so a document keeps its layout. */
public class CodeInjector {
	public void formatDocument(IDocument document, int offset, int length) {
	}
}
