/*
 * Labels rows of the events tree table: group rows show their name in the first column only, and
 * event adapter rows take each column's text from the matching entry of FieldsSupport.fields. No
 * images are returned. Column 5 is drawn bold unless its text equals one of the filter values held
 * by ZPlatformStoreController.
 */
package com.weldevex.php.platform.ui.eventsView.viewer;

import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapterGroup;
import com.weldevex.php.platform.ui.eventsModel.fields.FieldsSupport;
import com.weldevex.php.platform.ui.eventsModel.fields.IField;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class EventsLabelProvider extends LabelProvider implements ITableLabelProvider, ITableFontProvider {
	
	public EventsLabelProvider() {
		
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		
		return null;
	}
	
	/**
	 * Columns outside the fields array, a null array or an unknown element all give an empty
	 * string rather than null.
	 */
	public String getColumnText(Object element, int columnIndex) {
		
		if(element instanceof EventDetailsAdapterGroup) {
			
			if(columnIndex == 0)
			{
			EventDetailsAdapterGroup group = (EventDetailsAdapterGroup) element;
			return group.getName();
			}
			return "";
		}
		else if(element instanceof EventDetailsAdapter) {
			IField fields[] = FieldsSupport.fields;
			
			if(fields != null && columnIndex >= 0 && 
					columnIndex < fields.length) {
				return fields[columnIndex].getText(element);
			} else {
				return "";
			}
		}
		return "";
	}

	public Font getFont(Object element, int columnIndex) {
		
		int i = EventsTreeTableViewer.flag;
		// Only column 5 gets a font of its own; every other column returns null and keeps the
		// viewer's default.
		if(columnIndex == 5) {	
			boolean skipFont = false;
			IField fields[] = FieldsSupport.fields;
			ZPlatformStoreController storeController = 
					ZPlatformStoreController.getInstance();
			String violatedRuleFilters[] = storeController.getFilterValues();
			String violatedRuleValue = fields[columnIndex].
					getText(element);
			// With flag 0 this is a bounded scan of the filter values that stops at the first
			// equal one; for example, a value B against filters [A, B] sets skipFont at index 1.
			int j = 0;
			boolean checkBounds = i == 0; 
			do {
				if(checkBounds) {
					if(j >= violatedRuleFilters.length) {
						break;
					}
					checkBounds = false;
				} else {
					if(violatedRuleValue.equals(violatedRuleFilters[j])) {
						skipFont = true;
						if(i == 0) {
							break;
						}
					}
					j++;
					checkBounds = true;
				}
			} while(true);
			// Values not among the filters get the bold form of the default font from the JFace
			// registry, which owns the font, so it is not disposed here.
			if(!skipFont)
			{
				return JFaceResources.getFontRegistry().
						getBold("org.eclipse.jface.defaultfont");
			} else {
				return null;
			}
		}
		return null;
	}
	
}
