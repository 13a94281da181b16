/*
 * Edits a Parameter's source through a combo that lists every ParameterSource constant, then
 * stores the chosen constant, redraws and refreshes the viewer, and notifies the owning table's
 * listeners.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Parameter;
import com.weldevex.php.testservice.core.ParameterSource;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

public class ParamValueEditingSupport extends EditingSupport {
	/**
	 * Replaced on each getCellEditor call so that setValue reads the text of the combo currently
	 * open.
	 */
	private ComboBoxViewerCellEditor editor;
	private KeyValueTable dialog;
	
	public ParamValueEditingSupport(ColumnViewer viewer, KeyValueTable dialog) {
		super(viewer);
		this.dialog = dialog;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		editor = new ComboBoxViewerCellEditor((Composite) getViewer().getControl(), SWT.NONE);
		editor.setContenProvider(new ArrayContentProvider());
		editor.setInput(ParameterSource.values());
		// The viewer sets the row's own value from getValue after this, so BODY is only the first
		// value the editor holds.
		editor.setValue(ParameterSource.BODY);
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		Parameter p = (Parameter) element;
		// A Parameter with no source opens with empty text rather than a constant.
		return p.getSource() == null ? "" : p.getSource();
	}

	@Override
	protected void setValue(Object element, Object value) {
		Parameter p = (Parameter) element;
		// valueOf throws IllegalArgumentException for text that is not a constant name, so empty
		// text is mapped to null and the BODY fallback applies to it.
		String text = ((CCombo)editor.getControl()).getText();
		// For example, the text "ROUTE" selects ParameterSource.ROUTE, while an empty combo ends
		// with the source set to BODY.
		value = text.isEmpty() ? null : ParameterSource.valueOf(text);
		p.setSource(value != null ? (ParameterSource) value : ParameterSource.BODY);
		getViewer().update(element, null);
		getViewer().refresh();
		dialog.fireInputChanged();
	}
}
