/*
 * Specializes KeyValueTable for Option rows with editable "Header" and "Value" columns, created
 * after the superclass constructor has built the viewer; new rows are Options made through the
 * GatefulFactory with the given name and value.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Option;

import org.eclipse.swt.widgets.Composite;

public class OptionsTable extends KeyValueTable{

	public OptionsTable(Composite composite) {
		super(composite);
		
		createNameColumn("Header"); //$NON-NLS-1$
		createValueColumn("Value"); //$NON-NLS-1$
		
		setNameColumnEditingSupport(new OptionNameEditingSupport(paramsViewer, this));
		setValueColumnEditingSupport(new OptionValueEditingSupport(paramsViewer, this));
		
	}
	
	@Override
	protected Object createNewObject(String newKey, String defMenuVal) {
		Option p = GatefulFactory.eINSTANCE.createOption();
		p.setName(newKey);
		p.setValue(defMenuVal);
		return p;
	}

}
