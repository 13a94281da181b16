/*
 * Stand-in for the JavaScript Development Tools web UI (JavaScript in HTML), which no registry
 * serves: only the members this project calls.
 */
package org.eclipse.wst.jsdt.web.ui.internal.style.java;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.ui.internal.provisional.style.LineStyleProvider;
import org.eclipse.wst.sse.ui.internal.provisional.style.ReconcilerHighlighter;

/**
 * The line style provider of script regions in HTML; the host hands it the document and the
 * highlighter with init and asks it for style ranges (prepareRegions, in the subclass).
 */
public class LineStyleProviderForJSDT implements LineStyleProvider {

	protected IStructuredDocument fDocument;
	protected ReconcilerHighlighter fRecHighlighter;
	private Map<String, TextAttribute> textAttributes;

	public void init(IStructuredDocument document, ReconcilerHighlighter highlighter) {
		fDocument = document;
		fRecHighlighter = highlighter;
	}

	/** The script is coloured by the subclass. */
	public boolean prepareRegions(ITypedRegion typedRegion, int requestStart, int length, Collection<StyleRange> ranges) {
		// No ranges here; JSDT's own provider colours the script itself and returns true.
		return false;
	}

	/** The text attributes by style key; "default" is the plain text's. */
	protected Map<String, TextAttribute> getTextAttributes() {
		if (textAttributes == null) {
			textAttributes = new HashMap<String, TextAttribute>();
			textAttributes.put("default", new TextAttribute(null)); //$NON-NLS-1$
		}
		return textAttributes;
	}
}
