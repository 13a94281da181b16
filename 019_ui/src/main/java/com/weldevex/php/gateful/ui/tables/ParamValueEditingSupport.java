/*
 * Edits which ParameterSource a Parameter comes from, using a combo that lists
 * ParameterSource.VALUES. On commit, the combo text is looked up back into a ParameterSource, with
 * BODY as the fallback. The viewer is then redrawn and the owning table notified.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

public class ParamValueEditingSupport extends EditingSupport {

	private ComboBoxViewerCellEditor editor;
	private KeyValueTable dialog;

	public ParamValueEditingSupport(ColumnViewer viewer, KeyValueTable dialog) {
		super(viewer);
		this.dialog = dialog;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		
		// The editor is recreated for each edit and stored, so that setValue reads the text of the
		// same combo. BODY is only the initial selection before the value from getValue is
		// applied.
		editor = new ComboBoxViewerCellEditor((Composite)getViewer().getControl(), 0);
		editor.setContenProvider(new ArrayContentProvider());
		editor.setInput(ParameterSource.VALUES);
		editor.setValue(ParameterSource.BODY);
		
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		return true;
	}

	@Override
	protected Object getValue(Object element) {
		Parameter p = (Parameter)element;
		// A null source yields an empty string, which matches none of the combo entries.
		return p.getSource() == null ? "" : p.getSource();
	}

	@Override
	protected void setValue(Object element, Object value) {
		Parameter p = (Parameter) element;
		// The combo text is resolved with ParameterSource.get. When that returns null, the
		// parameter gets BODY rather than a null source.
		value = ParameterSource.get(((CCombo) editor.getControl()).getText());
		p.setSource(value != null ? (ParameterSource)value : ParameterSource.BODY);
		getViewer().update(element, null);
		getViewer().refresh();
		dialog.fireInputChanged();
	}

}
