/*
 * A combo box cell editor whose value is the item string instead of the selected index. doGetValue
 * maps the index back to its item, or returns the CCombo's typed text when nothing is selected.
 * doSetValue maps a string to its index, or sets index -1 and puts the string into the combo text.
 * setItems restores the previous value after the list changes, but only when that value still
 * appears in the new items.
 */
package com.weldevex.php.wsdl.generator.generator.ui.util;

import com.weldevex.php.wsdl.generator.Logger;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

public class StringComboBoxCellEditor extends ComboBoxCellEditor {
    /**
     * Guards doSetValue so that a call made while another is still in progress returns
     * immediately.
     */
    private boolean inSetValue = false;
    
    public StringComboBoxCellEditor() {
        super();
    }

    public StringComboBoxCellEditor(Composite parent, String[] items) {
        super(parent, items);
    }

    public StringComboBoxCellEditor(Composite parent, String[] items, int style) {
        super(parent, items, style);
    }
    protected Object doGetValue() {
        Object v = super.doGetValue();
        int idx = -1;
        if (v instanceof Integer) {
            idx = ((Integer)v).intValue();
        }
        
        // An index of -1 means the text was typed and is not one of the items.
        if ( idx >= 0 ) {
            return getItems()[idx];
        }

        if (getControl() instanceof CCombo) {
            return ((CCombo)getControl()).getText();
        }
        
        return null;
    }

    protected void doSetValue(Object value) {
        if ( inSetValue ) {
            return;
        }
        inSetValue = true;

        // Integer values are treated as indexes and passed through unchanged.
        if (value instanceof Integer){
            super.doSetValue(value);
            inSetValue = false;
            return;
        }
        String v = value.toString();
        int idx = -1;
        // The loop does not stop at a match, so duplicate items resolve to the last one. With
        // items {"a","b","a"}, the value "a" gives index 2.
        for (int i = 0 ; i < getItems().length ; i++ ){
            if ( getItems()[i].equals(v) ) {
                idx = i;
            }
        }
        if ( idx >= 0 ) {
            super.doSetValue(new Integer(idx));
        } else {        	
            // Clears the selection, and writes the text only when it differs from what the combo
            // already shows.
            super.doSetValue(new Integer(-1));
            if (getControl() instanceof CCombo){
	            if ( !v.equals(((CCombo)getControl()).getText()) ) {
	                ((CCombo)getControl()).setText(v);
	            }
            }
        }
        inSetValue = false;
    }

    public void setItems(String[] items) {
        if((getControl() == null) || getControl().isDisposed()){
            Logger.log(4, "Attempted to update item list for disposed cell editor"); //$NON-NLS-1$
            return;
        }
        
        // Captured before super.setItems replaces the list, so it can be matched against the new
        // items.
        Object prevValue = getValue();
        
        super.setItems(items);
        
        // setValue runs once for each item equal to the previous value.
        if ( prevValue != null && getControl() instanceof CCombo ) {
            for (int i = 0 ; i < items.length; i++ ) {
                if ( items[i].equals(prevValue) ) {
                    setValue(prevValue);
                }       
            }
        }
    }
}
