/*
 * Lets the name column edit an Option's name in a text cell: a null name is shown as an empty
 * string, and each committed value is written to the Option, its row redrawn and the owning
 * table's input listeners notified. Every element is cast to Option, so the column must hold only
 * Option rows.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.Option;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class OptionNameEditingSupport extends EditingSupport {

	private KeyValueTable table;

	public OptionNameEditingSupport(ColumnViewer viewer, KeyValueTable table) {
		super(viewer);
		this.table = table;
	}

	protected CellEditor getCellEditor(Object element) {
		Composite compo = (Composite) getViewer().getControl();
		return new TextCellEditor(compo);
	}

	protected boolean canEdit(Object element) {
		return true;
	}

	protected Object getValue(Object element) {
		Option p = (Option) element;
		return p.getName() == null ? "" : p.getName(); //$NON-NLS-1$
	}

	protected void setValue(Object element, Object value) {
		Option p = (Option) element;
		p.setName((String) value);
		getViewer().update(element, null);
		table.fireInputChanged();
	}
}
