/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.undo;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * Records the changes of a document made between the outermost beginRecording and endRecording as
 * one command, which puts the text back as it was before (undo) or after (redo), as long as the
 * text is still as the command left it.
 */
public class StructuredTextUndoManager implements IStructuredTextUndoManager {

	private final IDocument document;
	private final BasicCommandStack stack = new BasicCommandStack();
	private int depth;
	private String before;
	private String label;

	public StructuredTextUndoManager(IDocument document) {
		this.document = document;
	}

	/**
	 * Empty in this stub, so changes are still recorded, unlike WST, where recording stops until
	 * undo management is enabled again.
	 */
	public void disableUndoManagement() {
	}

	public void enableUndoManagement() {
	}

	public void beginRecording(Object requester, String label) {
		if (depth++ == 0) {
			before = document.get();
			this.label = label;
		}
	}

	public void endRecording(Object requester) {
		if (depth > 0 && --depth == 0) {
			String after = document.get();
			if (!after.equals(before)) {
				stack.execute(new TextCommand(label, before, after));
			}
		}
	}

	public CommandStack getCommandStack() {
		return stack;
	}

	private class TextCommand extends AbstractCommand {
		private final String before;
		private final String after;

		TextCommand(String label, String before, String after) {
			super(label);
			this.before = before;
			this.after = after;
		}

		protected boolean prepare() {
			return true;
		}

		public void execute() {
		}

		public boolean canUndo() {
			return document.get().equals(after);
		}

		public void undo() {
			setText(before);
		}

		public void redo() {
			setText(after);
		}
	}

	/** Replaces only the part of the text that differs, so the rest keeps its place. */
	private void setText(String text) {
		String old = document.get();
		int start = 0;
		int max = Math.min(old.length(), text.length());
		while (start < max && old.charAt(start) == text.charAt(start)) {
			start++;
		}
		int end = 0;
		while (end < max - start && old.charAt(old.length() - 1 - end) == text.charAt(text.length() - 1 - end)) {
			end++;
		}
		try {
			document.replace(start, old.length() - end - start, text.substring(start, text.length() - end));
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}
}
