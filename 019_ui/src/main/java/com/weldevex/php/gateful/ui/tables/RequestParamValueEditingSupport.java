/*
 * Edits a RequestParameter's value as free text, attached to the viewer of the given
 * KeyValueTable. A null value is shown as empty. A commit stores the text, redraws the viewer and
 * calls fireInputChanged on that table.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.parameters.RequestParameter;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class RequestParamValueEditingSupport extends EditingSupport {

	private KeyValueTable table;

	public RequestParamValueEditingSupport(KeyValueTable table) {
		// The viewer comes from the table itself, so the table must already have created it.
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
		RequestParameter p = (RequestParameter)element;
		return p.getValue() == null ? "" : p.getValue();
	}

	@Override
	protected void setValue(Object element, Object value) {
		RequestParameter p = (RequestParameter)element;
		p.setValue((String)value);
		getViewer().update(element, null);
		getViewer().refresh();
		table.fireInputChanged();
	}
}
