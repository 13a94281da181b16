/*
 * Lets users edit an Option's value in a table cell with a text editor; the new text is written
 * back, the row is redrawn and the owning table's listeners are notified.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Option;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class OptionValueEditingSupport extends EditingSupport {
	private KeyValueTable table;
	
	public OptionValueEditingSupport(ColumnViewer viewer, KeyValueTable table) {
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

	/**
	 * A null value opens as empty text, since TextCellEditor takes only Strings; committing
	 * without typing stores that empty text.
	 */
	@Override
	protected Object getValue(Object element) {
		Option p = (Option) element;
		return p.getValue() == null ? "" : p.getValue();
	}

	@Override
	protected void setValue(Object element, Object value) {
		Option p = (Option) element;
		p.setValue((String) value);
		getViewer().update(element, null);
		table.fireInputChanged();
	}
}
