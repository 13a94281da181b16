/*
 * Edits the name of a RequestParameter row with a text cell editor, showing a null name as empty.
 * After each commit the row and viewer are redrawn and the owning KeyValueTable is notified
 * through fireInputChanged.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.parameters.RequestParameter;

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
		RequestParameter p = (RequestParameter)element;
		return p.getName() == null ? "" : p.getName();
	}

	@Override
	protected void setValue(Object element, Object value) {
		RequestParameter p = (RequestParameter)element;
		// The committed String replaces the name before the redraw, so the refreshed row shows the
		// new name.
		p.setName((String)value);
		getViewer().update(element, null);
		getViewer().refresh();
		table.fireInputChanged();
	}

}
