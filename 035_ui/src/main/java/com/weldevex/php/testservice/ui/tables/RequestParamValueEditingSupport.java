/*
 * Edits a RequestParameter's value in a table cell as free text. Each commit updates the row,
 * refreshes the viewer and then notifies the owning KeyValueTable.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.RequestParameter;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class RequestParamValueEditingSupport extends EditingSupport {
	
	private KeyValueTable table;
	
	public RequestParamValueEditingSupport(KeyValueTable table) {
		super(table.getParamsViewer());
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
		RequestParameter p = (RequestParameter) element;
		// Null becomes an empty string because the text editor is given this object as its value
		// and expects a String.
		return p.getValue() == null ? "" : p.getValue();
	}

	@Override
	protected void setValue(Object element, Object value) {
		RequestParameter p = (RequestParameter) element;
		p.setValue((String)value);
		getViewer().update(element, null);
		getViewer().refresh();
		// Notification comes last, so listeners see the new value already stored and drawn.
		table.fireInputChanged();
	}

}
