/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.text;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.wst.sse.core.internal.ltk.parser.RegionParser;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.undo.IStructuredTextUndoManager;

/**
 * A text document whose structured regions come from its parser, parsed again after each change.
 * Without a parser, the whole text is one region of one untyped token.
 */
public class BasicStructuredDocument extends Document implements IStructuredDocument {

	private final RegionParser parser;
	private IStructuredDocumentRegion[] regions;
	private long parsedStamp = -1;
	private int undoDisabled;

	/**
	 * Only counts disable and enable calls here; unlike SSE, it records no changes to undo.
	 */
	private final IStructuredTextUndoManager undoManager = new IStructuredTextUndoManager() {
		public void disableUndoManagement() {
			undoDisabled++;
		}

		public void enableUndoManagement() {
			if (undoDisabled > 0) {
				undoDisabled--;
			}
		}
	};

	public BasicStructuredDocument(RegionParser parser) {
		this.parser = parser;
	}

	public BasicStructuredDocument(RegionParser parser, String text) {
		this(parser);
		set(text);
	}

	public IStructuredDocumentRegion[] getStructuredDocumentRegions() {
		// Here the whole text is parsed again on the first query after a change, unlike SSE, which
		// reparses as each edit comes in.
		if (regions == null || parsedStamp != getModificationStamp()) {
			String text = get();
			List<BasicStructuredDocumentRegion> parsed;
			if (parser != null) {
				parsed = parser.parse(text);
			} else if (text.length() > 0) {
				parsed = Collections.singletonList(new BasicStructuredDocumentRegion(0, text.length(),
						Collections.<ITextRegion> singletonList(new TextRegion("UNDEFINED", 0, text.length(), text.length())))); //$NON-NLS-1$
			} else {
				parsed = Collections.emptyList();
			}
			for (int i = 0; i < parsed.size(); i++) {
				parsed.get(i).link(text, i + 1 < parsed.size() ? parsed.get(i + 1) : null);
				parsed.get(i).place(this, i > 0 ? parsed.get(i - 1) : null);
			}
			regions = parsed.toArray(new IStructuredDocumentRegion[parsed.size()]);
			parsedStamp = getModificationStamp();
		}
		return regions;
	}

	public IStructuredDocumentRegion getRegionAtCharacterOffset(int offset) {
		IStructuredDocumentRegion[] all = getStructuredDocumentRegions();
		for (IStructuredDocumentRegion region : all) {
			if (offset >= region.getStart() && offset < region.getEnd()) {
				return region;
			}
		}
		if (all.length > 0 && offset == getLength()) {
			return all[all.length - 1];
		}
		return null;
	}

	public IStructuredTextUndoManager getUndoManager() {
		return undoManager;
	}

	public int getLineOfOffset(int offset) {
		try {
			return super.getLineOfOffset(offset);
		} catch (BadLocationException e) {
			return -1;
		}
	}

	public String getLineDelimiter() {
		return TextUtilities.getDefaultLineDelimiter(this);
	}
}
