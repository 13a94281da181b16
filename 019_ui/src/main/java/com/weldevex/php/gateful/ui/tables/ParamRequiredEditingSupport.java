/*
 * Edits a Parameter's required flag with a combo that offers the labels "required" and "optional".
 * getValue maps the boolean to one of the labels, and setValue maps the chosen label back to a
 * boolean. Each commit then redraws the viewer and notifies the owning table.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.Parameter;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

public class ParamRequiredEditingSupport extends EditingSupport {

	private KeyValueTable dialog;
	private ComboBoxViewerCellEditor editor;

	public ParamRequiredEditingSupport(ColumnViewer viewer, KeyValueTable dialog) {
		super(viewer);
		this.dialog = dialog;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		
		// A new editor is built for every edit and kept in the field, so that setValue reads the
		// combo text from this same instance. The preset "required" is only a starting value until
		// getValue's label is applied.
		editor = new ComboBoxViewerCellEditor((Composite)getViewer().getControl(), 0);
		editor.setContenProvider(new ArrayContentProvider());
		editor.setInput(new String[] { "required", "optional" });
		editor.setValue("required");
		
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		Parameter p = (Parameter)element;
		return p.isRequired() ? "required" : "optional";
	}

	@Override
	protected void setValue(Object element, Object value) {
		// The passed value is replaced by the text the combo displays. Any text other than exactly
		// "required" sets the flag to false.
		value = ((CCombo) editor.getControl()).getText();
		Parameter p = (Parameter) element;
		p.setRequired(((String)value).equals("required"));
		getViewer().update(element, null);
		getViewer().refresh();
		dialog.fireInputChanged();
	}

}
