/*
 * Edits a RequestParameter's name in a text cell, writes it back, redraws the row, refreshes the
 * whole viewer and notifies the owning table's listeners.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.RequestParameter;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class RequestParamNameEditingSupport extends EditingSupport {
	private KeyValueTable table;
	
	public RequestParamNameEditingSupport(ColumnViewer viewer, KeyValueTable table) {
		super(viewer);
		this.table = table;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		Composite compo = (Composite) getViewer().getControl();
		return new TextCellEditor(compo);
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		RequestParameter rp = (RequestParameter) element;
		// A null name opens as empty text, since TextCellEditor takes only Strings; committing
		// without typing stores an empty name.
		return rp.getName() == null ? "" : rp.getName();
	}

	@Override
	protected void setValue(Object element, Object value) {
		RequestParameter rp = (RequestParameter) element;
		rp.setName((String) value);
		getViewer().update(element, null);
		// Re-reads every row from the viewer input after the single-row update.
		getViewer().refresh();
		table.fireInputChanged();
	}
}
