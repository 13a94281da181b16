/*
 * Edits a Parameter's name in a text cell, then redraws the row, refreshes the whole viewer and
 * notifies the owning table's listeners.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Parameter;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class ParamNameEditingSupport extends EditingSupport {
	private KeyValueTable table;
	
	public ParamNameEditingSupport(ColumnViewer viewer, KeyValueTable table) {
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
		// A null name opens as empty text, since TextCellEditor accepts only Strings.
		Parameter p = (Parameter) element;
		return p.getName() == null ? "" : p.getName();
	}

	@Override
	protected void setValue(Object element, Object value) {
		Parameter p = (Parameter) element;
		p.setName((String) value);
		getViewer().update(element, null);
		// Re-reads every row from the input, not just the edited one.
		getViewer().refresh();
		table.fireInputChanged();
	}
}
