package com.weldevex.php.gateful.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * An editor of a user/password file with two pages: the users as a table, and the file's text. The
 * table is read from the text when it is shown, and each added or removed user is written to the
 * text; saving saves the text.
 */
public abstract class UserPasswordsEditorPart extends MultiPageEditorPart {

	protected EntriesTable table;
	private TextEditor source;

	protected IDocument getDocument() {
		// Works only after createPages has created the source editor.
		return source.getDocumentProvider().getDocument(source.getEditorInput());
	}

	@Override
	protected void createPages() {
		table = new EntriesTable() {
			@Override
			Object getEntries() {
				return getInputEntries();
			}

			@Override
			protected boolean removeEntry(Object[] entries) {
				return doRemoveEntry(entries);
			}

			@Override
			protected boolean addEntry(Shell shell) {
				return doAddEntry(shell);
			}

			@Override
			protected void createColumns(TableViewer viewer) {
				doCreateColumns(viewer);
			}

			@Override
			protected void fireInputChanged() {
				// Every table edit rewrites the text at once, so the Source page always matches
				// the table.
				doUpdateSourceFromModel();
			}
		};
		Composite page = new Composite(getContainer(), SWT.NONE);
		page.setLayout(new GridLayout());
		table.create(page);
		// The Users page must stay at index 0, because pageChange tests for that index.
		setPageText(addPage(page), "Users");
		source = new TextEditor();
		try {
			// Shares the part's input, so saving the source editor saves the file.
			setPageText(addPage(source, getEditorInput()), "Source");
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
		setPartName(getEditorInput().getName());
		// Fills the table once the source editor has loaded the text.
		doUpdateModelFromSource();
	}

	@Override
	protected void pageChange(int newPageIndex) {
		super.pageChange(newPageIndex);
		// Coming back to the table rereads any edits made on the Source page.
		if (newPageIndex == 0) {
			doUpdateModelFromSource();
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Only the text is saved, since the table has already written its changes into it.
		source.doSave(monitor);
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/** Reads the entries from the text and shows them. */
	protected abstract void doUpdateModelFromSource();

	/** Writes the entries into the text. */
	protected abstract void doUpdateSourceFromModel();

	protected abstract Object getInputEntries();

	/** Asks for a new entry and adds it; true when one was added. */
	protected abstract boolean doAddEntry(Shell shell);

	/** True when any of the entries was removed. */
	protected abstract boolean doRemoveEntry(Object[] entries);

	protected abstract void doCreateColumns(TableViewer viewer);
}
