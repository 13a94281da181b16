/*
 * Defines the event-id column: a localized title, the key "id", a width of 60, and no images or
 * tooltip. The cell shows getId as text, while sorting treats that text as an integer.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;

import org.eclipse.swt.graphics.Image;

public class IDField extends AbstractField {
	
	/**
	 * Sorts ids by number: "10" against "9" gives 10 - 9 = 1, so 9 comes first, whereas String
	 * order would put "10" first. Integer.parseInt throws NumberFormatException on non-numeric
	 * ids. Null or non-adapter arguments return 0.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		if(o1 == null || o2 == null || !(o1 instanceof EventDetailsAdapter)  || !(o2 instanceof EventDetailsAdapter))
			return 0;
		EventDetailsAdapter a1 = (EventDetailsAdapter) o1;
		EventDetailsAdapter a2 = (EventDetailsAdapter) o2;
		
		return Integer.parseInt(a1.getId()) - Integer.parseInt(a2.getId());
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return PlatformUIMessages.EventsTableColumn_idField;
	}
	
	@Override
	public  String getKey() {
		return "id"; //$NON-NLS-1$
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
		return 60;
	}

	@Override
	public String getText(Object element) {
		if(element == null || !(element instanceof EventDetailsAdapter))
			return ""; //$NON-NLS-1$

		EventDetailsAdapter e = (EventDetailsAdapter) element;
		
		return e.getId();
	}

}
