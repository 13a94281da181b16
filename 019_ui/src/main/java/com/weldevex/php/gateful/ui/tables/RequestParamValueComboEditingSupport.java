/*
 * Edits a RequestParameter's value with a combo of fixed choices. If the current value is not
 * among the choices, it is added as an extra first entry. getCellEditor builds that list, getValue
 * turns the value into an index in it, and setValue stores the combo text.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.parameters.RequestParameter;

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
	private List<String> currentList;
	private ComboBoxCellEditor editor;

	public RequestParamValueComboEditingSupport(ColumnViewer viewer, String[] choices) {
		super(viewer);
		this.choices = choices;
	}

	@Override
	protected void setValue(Object element, Object value) {
		RequestParameter entry = (RequestParameter) element;
		// The text shown in the combo is stored instead of the passed index, and only this row is
		// redrawn.
		entry.setValue(((CCombo) editor.getControl()).getText());
		getViewer().update(element, null);
	}

	@Override
	protected Object getValue(Object element) {
		RequestParameter entry = (RequestParameter) element;
		// currentList is built by getCellEditor for this element, so that method must run first.
		// Example: choices {"a","b"} with value "x" give ["x","a","b"] and index 0; value "b"
		// gives ["a","b"] and index 1.
		int currIdx = currentList.indexOf(entry.getValue());
		return currIdx == -1 ? 0 : currIdx;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		
		final RequestParameter entry = (RequestParameter) element;
		int currIdx = Arrays.asList(choices).indexOf(entry.getValue());
		
		// a value outside the choices is offered as the first entry
		currentList = new ArrayList<String>();
		if (currIdx == -1) {
			// A null value matches no choice, so an empty entry is offered in its place.
			if (entry.getValue() == null) {
				currentList.add("");
			} else {
				currentList.add(entry.getValue());
			}
		}
		currentList.addAll(Arrays.asList(choices));
		
		editor = new ComboBoxCellEditor(((TableViewer) getViewer()).getTable(), currentList.toArray(new String[currentList.size()]));
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}
}
