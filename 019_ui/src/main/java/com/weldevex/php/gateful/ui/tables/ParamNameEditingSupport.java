/*
 * Lets the user edit a Parameter's name in a table column with a plain text cell editor. After
 * each edit it redraws the viewer and notifies the owning KeyValueTable, so anything watching the
 * table sees the change.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.Parameter;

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
		Parameter p = (Parameter)element;
		// A null name is shown as an empty string, because the text cell editor works on String
		// values.
		return p.getName() == null ? "" : p.getName();
	}

	@Override
	protected void setValue(Object element, Object value) {
		Parameter p = (Parameter)element;
		// The committed text becomes the name. The row and then the whole viewer are redrawn, and
		// fireInputChanged tells the owning table that its input was modified.
		p.setName((String)value);
		getViewer().update(element, null);
		getViewer().refresh();
		table.fireInputChanged();
	}

}
