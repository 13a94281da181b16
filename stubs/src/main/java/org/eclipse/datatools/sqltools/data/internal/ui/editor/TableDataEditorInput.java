/*
 * Stand-in for the Data Tools Platform (DTP) table data UI, which no registry serves: the input of
 * the table data editor, one table.
 */
package org.eclipse.datatools.sqltools.data.internal.ui.editor;

import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class TableDataEditorInput implements IEditorInput {

	private final Table table;

	public TableDataEditorInput(Table table) {
		this.table = table;
	}

	public Table getTable() {
		return table;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	public String getName() {
		return table.toString();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return table.getConnectionProfile().getName() + ": " + table; //$NON-NLS-1$
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TableDataEditorInput && ((TableDataEditorInput) other).table.toString().equals(table.toString())
				&& ((TableDataEditorInput) other).table.getConnectionProfile() == table.getConnectionProfile();
	}

	@Override
	public int hashCode() {
		return table.toString().hashCode();
	}
}
