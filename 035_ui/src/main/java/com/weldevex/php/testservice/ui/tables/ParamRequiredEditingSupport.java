/*
 * Edits a Parameter's required flag through a combo offering "required" and "optional", and turns
 * the choice back into a boolean.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Parameter;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

public class ParamRequiredEditingSupport extends EditingSupport {
	private KeyValueTable dialog;
	/**
	 * Holds the editor from the latest getCellEditor call, which setValue reads from.
	 */
	private ComboBoxViewerCellEditor editor;
	
	public ParamRequiredEditingSupport(ColumnViewer viewer, KeyValueTable dialog) {
		super(viewer);
		this.dialog = dialog;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		editor = new ComboBoxViewerCellEditor((Composite) getViewer().getControl(), SWT.NONE);
		editor.setContentProvider(ArrayContentProvider.getInstance());
		editor.setInput(new String[] {"required" , "optional"});
		// This starting value is replaced by the row's own value from getValue before the editor
		// is shown.
		editor.setValue("required");
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		Parameter p = (Parameter) element;
		return p.isRequired() ? "required" : "optional";
	}

	@Override
	protected void setValue(Object element, Object value) {
		// Ignores the value passed in and reads the combo's text instead; the flag becomes true
		// only for the exact text "required", so any other text, including empty, makes the
		// parameter optional.
		value = ((CCombo)editor.getControl()).getText();
		Parameter p = (Parameter) element;
		p.setRequired(((String)value).equals("required"));
		getViewer().update(element, null);
		getViewer().refresh();
		dialog.fireInputChanged();
	}
}
