/*
 * Edits a RequestParameter's value through a combo box of fixed choices. getCellEditor must run
 * before getValue and setValue, because it rebuilds the shared currentList and editor fields that
 * both of them read. The value is written back from the combo's text, not from the selected index.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.RequestParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.custom.CCombo;

public class RequestParamValueComboEditingSupport extends EditingSupport {
	
	private String[] choices;
	private ComboBoxCellEditor editor;
	private List<String> currentList;
	
	public RequestParamValueComboEditingSupport(ColumnViewer viewer, String[] choices) {
		super(viewer);
		this.choices = choices;
	}

	@Override
	protected void setValue(Object element, Object value) {
		RequestParameter entry = (RequestParameter) element;
		// Takes the combo's text and ignores the index in value, so the current value shown at the
		// top of the list is stored back unchanged.
		entry.setValue(((CCombo)editor.getControl()).getText());
		getViewer().update(element, null);
	}

	@Override
	protected Object getValue(Object element) {	
		RequestParameter entry = (RequestParameter) element;
		int currIdx = currentList.indexOf(entry.getValue());
		// A value not in the list falls back to index 0, which is where getCellEditor put it:
		// value "x" with choices {"a","b"} gives {"x","a","b"} and index 0.
		return currIdx == -1 ? 0 : currIdx;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		RequestParameter entry = (RequestParameter) element;
		int currIdx = Arrays.asList(choices).indexOf(entry.getValue());
		this.currentList = new ArrayList<String>();
		// A value outside the choices is kept by putting it first, with null shown as an empty
		// string; "b" in {"a","b"} adds nothing and stays at index 1.
		if (currIdx == -1) {
			if (entry.getValue() == null) {
				currentList.add("");
			} else {
				currentList.add(entry.getValue());
			}
		}
		currentList.addAll(Arrays.asList(choices));
		editor = new ComboBoxCellEditor(((TableViewer)getViewer()).getTable(), 
				currentList.toArray(new String[currentList.size()]));
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

}
