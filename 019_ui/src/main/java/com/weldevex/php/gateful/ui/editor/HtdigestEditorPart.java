/*
 * An editor page for htdigest user files that keeps an HtdigestFile model, built with MD5, in step
 * with a text document and lists its entries in a table. Document text is parsed into the model,
 * and then the table is refreshed; in the other direction the model is serialized and replaces the
 * whole document text. Adding and removing edit only the model, leaving the document unchanged
 * until doUpdateSourceFromModel runs.
 */
package com.weldevex.php.gateful.ui.editor;

import com.weldevex.php.gateful.ui.crypto.CryptographyAlgorithm;
import com.weldevex.php.gateful.ui.crypto.HtdigestFile;
import com.weldevex.php.gateful.ui.dialogs.HtdigestUserDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.statushandlers.StatusManager;

public class HtdigestEditorPart extends UserPasswordsEditorPart {
	/**
	 * Created once per page and reused by every sync, add and remove.
	 */
	private HtdigestFile fileModel;

	public HtdigestEditorPart() {
		fileModel = new HtdigestFile(CryptographyAlgorithm.md5());
	}




	protected void doUpdateModelFromSource() {
		final String doc = getDocument().get();
		// getBytes here and new String below both use the platform default charset, so text
		// round-trips only for characters that charset can encode.
		InputStream is = new ByteArrayInputStream(doc.getBytes());
		try {
			fileModel.read(is);
		} catch (IOException e) {
			// will not happen
		}
		// The table is refreshed after parsing so its rows match the newly read model.
		table.refresh();
	}

	protected void  doUpdateSourceFromModel() {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			fileModel.write(bo);
		} catch (IOException e) {
			// Will not happen
		}
		final String text = new String(bo.toByteArray());
		// The document's whole content is replaced by the serialized model.
		getDocument().set(text);
	}

	@Override
	protected Object getInputEntries() {
		return fileModel.getEntries();
	}




	@Override
	protected boolean doRemoveEntry(Object[] objects) {
		boolean removed = false;
		// Only Entry objects are removed and other selected items are ignored. The result is true
		// if at least one Entry was passed.
		for ( Object o : objects) {
			if ( o instanceof HtdigestFile.Entry) {
				fileModel.removeEntry((HtdigestFile.Entry) o);
				removed = true;
			}
		}
		return removed;
	}

	protected boolean doAddEntry(Shell shell) {
		HtdigestUserDialog dialog = new HtdigestUserDialog(shell);
		dialog.setDefaultMessages("Add user", "Enter user name, realm and password");
		// A cancelled dialog leaves the model untouched and reports no change.
		if ( dialog.open() == InputDialog.CANCEL) {
			return false;
		}
		try {
			fileModel.addEntry(dialog.getName(),dialog.getRealm() ,  dialog.getPassword());
		} catch (NoSuchAlgorithmException e) {
			// A missing hash algorithm is shown to the user as an error, and no entry is added.
			StatusManager.getManager().handle(new Status(IStatus.ERROR,"com.weldevex.php.gateful.ui",e.getMessage(),e),StatusManager.SHOW);
			return false;
		}
		return true;
		
	}


	protected void doCreateColumns(TableViewer viewer) {
		TableViewerColumn col1 = new TableViewerColumn(viewer,SWT.NONE);
		col1.getColumn().setWidth(200);
		col1.getColumn().setText("Username");
		col1.setLabelProvider(new ColumnLabelProvider(){
			public String getText(Object element) {
				// The cast requires every table element to be an HtdigestFile.Entry.
				HtdigestFile.Entry e = (HtdigestFile.Entry) element;
				return e.getUser();
			}
		});
		TableViewerColumn col2 = new TableViewerColumn(viewer,SWT.NONE);
		col2.getColumn().setWidth(200);
		col2.getColumn().setText("Realm");
		col2.setLabelProvider(new ColumnLabelProvider(){
			public String getText(Object element) {
				HtdigestFile.Entry e = (HtdigestFile.Entry) element;
				return e.getRealm();
			}
		});
		
		TableViewerColumn col3 = new TableViewerColumn(viewer,768);
		col3.getColumn().setText("Password");
		col3.getColumn().setWidth(150);
		col3.setLabelProvider(new ColumnLabelProvider(){
			public String getText(Object element) {
				// The stored password value is never displayed, only a fixed mask.
				return "*****"; //$NON-NLS-1$
			}
		});
	}

}
