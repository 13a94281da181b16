/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.model;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.DefaultPositionUpdater;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.Position;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.undo.IStructuredTextUndoManager;
import org.eclipse.wst.sse.core.internal.undo.StructuredTextUndoManager;

/**
 * A model of a document's text whose nodes keep their places by positions of the document (of the
 * model's category): a change made through the model (replace) writes the text and leaves the nodes
 * where they are; any other edit of the text (typing, undo) reads the text again.
 */
public abstract class AbstractStructuredModel implements IStructuredModel {

	private final IDocument document;
	private final String baseLocation;
	private final String category;
	private final FactoryRegistry factories = new FactoryRegistry();
	private IStructuredTextUndoManager undoManager;
	private boolean editing;

	/** baseLocation is the workspace path of the text's file, or null. */
	protected AbstractStructuredModel(IDocument document, String baseLocation, String category) {
		this.document = document;
		this.baseLocation = baseLocation;
		this.category = category;
		document.addPositionCategory(category);
		document.addPositionUpdater(new DefaultPositionUpdater(category));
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

	/** Reads the whole text again, after an edit not made through the model. */
	protected abstract void reread();

	public IDocument getTextDocument() {
		return document;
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

	/**
	 * Does nothing here, unlike SSE, where each release counts one read of the model down.
	 */
	public void releaseFromRead() {
	}

	/** Replaces text through the model: the nodes keep their places, the caller mends the structure. */
	public void replace(int offset, int length, String text) {
		editing = true;
		try {
			document.replace(offset, length, text);
		} catch (BadLocationException e) {
			throw new IllegalArgumentException(e);
		} finally {
			editing = false;
		}
	}

	public String text() {
		return document.get();
	}

	/** A position of the text that follows its edits. */
	public Position track(int start, int end) {
		Position position = new Position(start, end - start);
		try {
			document.addPosition(category, position);
		} catch (BadLocationException | BadPositionCategoryException e) {
			throw new IllegalArgumentException(e);
		}
		return position;
	}

	public void untrack(Position position) {
		try {
			document.removePosition(category, position);
		} catch (BadPositionCategoryException e) {
			// not tracked
		}
	}

	/** Forgets all positions of the model. */
	protected void untrackAll() {
		try {
			document.removePositionCategory(category);
		} catch (BadPositionCategoryException e) {
			throw new IllegalStateException(e);
		}
		document.addPositionCategory(category);
	}
}
