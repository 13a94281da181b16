/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.sse.core.internal.model.AbstractStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.w3c.dom.Node;

/**
 * The CSS model of a style sheet's text: rules, their blocks of declarations and the values. An edit
 * through the model changes the text; an edit of the text (typing, undo) reads the rules again.
 */
public class CSSModelImpl extends AbstractStructuredModel implements ICSSModel {

	private final CSSStyleSheetImpl sheet;
	private int editors;

	/** The model of the text of a document; baseLocation is the workspace path of its file, or null. */
	public CSSModelImpl(IDocument document, String baseLocation) {
		super(document, baseLocation, "org.eclipse.wst.css.core.nodes"); //$NON-NLS-1$
		sheet = new CSSStyleSheetImpl(this);
		new CSSSourceReader(this).readSheet(sheet);
	}

	public ICSSDocument getDocument() {
		return sheet;
	}

	public Node getOwnerDOMNode() {
		return null;
	}

	public void resourceMoved(IStructuredModel newModel) {
	}

	/** The innermost node whose text holds the offset, or null. */
	public IndexedRegion getIndexedRegion(int offset) {
		CSSNodeImpl found = null;
		List<CSSNodeImpl> level = sheet.children;
		search: while (true) {
			for (CSSNodeImpl node : level) {
				if (offset >= node.getStartOffset() && offset < node.getEndOffset()) {
					found = node;
					level = node.children;
					continue search;
				}
			}
			return found;
		}
	}

	/** Counts the holders of the model for editing (an editor, a palette change). */
	public void share(boolean edit) {
		editors += edit ? 1 : -1;
	}

	public boolean isSharedForEdit() {
		return editors > 0;
	}

	public void releaseFromEdit() {
		share(false);
	}

	/** Reads all rules again and tells the sheet's adapters which rules went and came. */
	public void reread() {
		List<CSSNodeImpl> old = new ArrayList<CSSNodeImpl>(sheet.children);
		for (CSSNodeImpl rule : old) {
			rule.untrack();
		}
		sheet.children.clear();
		sheet.position.setOffset(0);
		sheet.position.setLength(getTextDocument().getLength());
		new CSSSourceReader(this).readSheet(sheet);
		for (CSSNodeImpl rule : old) {
			sheet.notify(CSSNodeImpl.REMOVE, rule, null);
		}
		for (CSSNodeImpl rule : new ArrayList<CSSNodeImpl>(sheet.children)) {
			sheet.notify(CSSNodeImpl.ADD, null, rule);
		}
	}

	/** Replaces text through the model, then reads the rules again. */
	void replaceAndReread(int offset, int length, String text) {
		replace(offset, length, text);
		reread();
	}

	String text(int start, int end) {
		try {
			return getTextDocument().get(start, end - start);
		} catch (BadLocationException e) {
			return ""; //$NON-NLS-1$
		}
	}
}
