/*
 * Defines the occurrence-count column: a localized title, the key "count", a width of 70, and no
 * images or tooltip. The cell shows the adapter's count text as is, while sorting parses that text
 * as an integer.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;

import org.eclipse.swt.graphics.Image;

public class CountField extends AbstractField {
	
	/**
	 * Sorts by number, not text: counts "9" and "12" give 9 - 12 = -3, so 9 comes first, whereas a
	 * text order would put "12" first. Integer.parseInt throws NumberFormatException on text that
	 * is not an integer. Null or non-adapter arguments return 0.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		if(o1 == null || o2 == null || !(o1 instanceof EventDetailsAdapter)  || !(o2 instanceof EventDetailsAdapter))
			return 0;
		EventDetailsAdapter a1 = (EventDetailsAdapter) o1;
		EventDetailsAdapter a2 = (EventDetailsAdapter) o2;
		
		return Integer.parseInt(a1.getNumberOfOccurrences()) - Integer.parseInt(a2.getNumberOfOccurrences());
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return PlatformUIMessages.EventsTableColumn_countField;
	}
	
	@Override
	public  String getKey() {
		return "count"; //$NON-NLS-1$
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public String getTooltip() {

		return null;
	}

	@Override
	public Image getHeaderImage() {

		return null;
	}

	@Override
	public Image getImage(Object element) {
		return null;
	}

	@Override
	public int getWidth() {
		return 70;
	}

	@Override
	public String getText(Object element) {
		if(element == null || !(element instanceof EventDetailsAdapter))
			return ""; //$NON-NLS-1$

		EventDetailsAdapter e = (EventDetailsAdapter) element;
		
		return e.getNumberOfOccurrences();
	}

}
