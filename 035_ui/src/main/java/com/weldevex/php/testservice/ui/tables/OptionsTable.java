/*
 * A two-column Header/Value table of Option rows, with both cells text-editable; new rows become
 * Options built from the name and value passed to addParam.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Option;

import org.eclipse.swt.widgets.Composite;

public class OptionsTable extends KeyValueTable {
	
	public OptionsTable(Composite composite) {
		super(composite);
		createNameColumn("Header");
		createValueColumn("Value");
		setNameColumnEditingSupport(new OptionNameEditingSupport(paramsViewer, this));
		setValueColumnEditingSupport(new OptionValueEditingSupport(paramsViewer, this));
	}
	
	@Override
	protected Object createNewObject(String newKey, String defMenuVal) {
		Option p = new Option();
		p.setName(newKey);
		p.setValue(defMenuVal);
		return p;
	}
}
