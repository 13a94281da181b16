/*
 * Lets users edit an Option's name in a table cell with a text editor; the new text is written
 * back to the Option, the row is redrawn and the owning KeyValueTable's listeners are notified.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Option;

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
	 * TextCellEditor takes only String values, so a null name opens as empty text.
	 */
	@Override
	protected Object getValue(Object element) {
		Option p = (Option) element;
		return p.getName() == null ? "" : p.getName();
	}

	@Override
	protected void setValue(Object element, Object value) {
		Option p = (Option) element;
		p.setName((String) value);
		getViewer().update(element, null);
		table.fireInputChanged();
	}
}
