/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DefaultPositionUpdater;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.Position;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.sse.core.internal.model.FactoryRegistry;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.core.internal.undo.IStructuredTextUndoManager;
import org.eclipse.wst.sse.core.internal.undo.StructuredTextUndoManager;
import org.w3c.dom.Node;

/**
 * The CSS model of a style sheet's text: rules, their blocks of declarations and the values. An edit
 * through the model changes the text; an edit of the text (typing, undo) reads the rules again.
 */
public class CSSModelImpl implements ICSSModel {

	private static final String CATEGORY = "org.eclipse.wst.css.core.nodes"; //$NON-NLS-1$

	private final IDocument document;
	private final String baseLocation;
	private final CSSStyleSheetImpl sheet;
	private final FactoryRegistry factories = new FactoryRegistry();
	private IStructuredTextUndoManager undoManager;
	private boolean editing;
	private int editors;

	/** The model of the text of a document; baseLocation is the workspace path of its file, or null. */
	public CSSModelImpl(IDocument document, String baseLocation) {
		this.document = document;
		this.baseLocation = baseLocation;
		document.addPositionCategory(CATEGORY);
		document.addPositionUpdater(new DefaultPositionUpdater(CATEGORY));
		sheet = new CSSStyleSheetImpl(this);
		new CSSSourceReader(this).readSheet(sheet);
		document.addDocumentListener(new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
			}

			public void documentChanged(DocumentEvent event) {
				if (!editing) {
					reread();
				}
			}
		});
	}

	public ICSSDocument getDocument() {
		return sheet;
	}

	public IDocument getTextDocument() {
		return document;
	}

	public Node getOwnerDOMNode() {
		return null;
	}

	public void resourceMoved(IStructuredModel newModel) {
	}

	public String getBaseLocation() {
		return baseLocation;
	}

	public FactoryRegistry getFactoryRegistry() {
		return factories;
	}

	public IStructuredTextUndoManager getUndoManager() {
		if (undoManager == null) {
			undoManager = new StructuredTextUndoManager(document);
		}
		return undoManager;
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

	public void releaseFromRead() {
	}

	/** Reads all rules again and tells the sheet's adapters which rules went and came. */
	public void reread() {
		List<CSSNodeImpl> old = new ArrayList<CSSNodeImpl>(sheet.children);
		for (CSSNodeImpl rule : old) {
			rule.untrack();
		}
		sheet.children.clear();
		sheet.position.setOffset(0);
		sheet.position.setLength(document.getLength());
		new CSSSourceReader(this).readSheet(sheet);
		for (CSSNodeImpl rule : old) {
			sheet.notify(CSSNodeImpl.REMOVE, rule, null);
		}
		for (CSSNodeImpl rule : new ArrayList<CSSNodeImpl>(sheet.children)) {
			sheet.notify(CSSNodeImpl.ADD, null, rule);
		}
	}

	/** Replaces text through the model: the nodes keep their places, the caller mends the structure. */
	void replace(int offset, int length, String text) {
		editing = true;
		try {
			document.replace(offset, length, text);
		} catch (BadLocationException e) {
			throw new IllegalArgumentException(e);
		} finally {
			editing = false;
		}
	}

	/** Replaces text through the model, then reads the rules again. */
	void replaceAndReread(int offset, int length, String text) {
		replace(offset, length, text);
		reread();
	}

	String text() {
		return document.get();
	}

	String text(int start, int end) {
		try {
			return document.get(start, end - start);
		} catch (BadLocationException e) {
			return ""; //$NON-NLS-1$
		}
	}

	Position track(int start, int end) {
		Position position = new Position(start, end - start);
		try {
			document.addPosition(CATEGORY, position);
		} catch (BadLocationException | BadPositionCategoryException e) {
			throw new IllegalArgumentException(e);
		}
		return position;
	}

	void untrack(Position position) {
		try {
			document.removePosition(CATEGORY, position);
		} catch (BadPositionCategoryException e) {
			// not tracked
		}
	}
}
