/*
 * Defines the status column: a localized title, the key "status", a width of 75, and no images or
 * tooltip. Both the cell text and the sort order come from getStatusLabel on an
 * EventDetailsAdapter.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;

import org.eclipse.swt.graphics.Image;

public class StatusField extends AbstractField {

	/**
	 * The status labels are compared as text with String.compareTo, so the order is by the label's
	 * characters. Null or non-adapter arguments return 0, which leaves them equal to everything.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		if(o1 == null || o2 == null || !(o1 instanceof EventDetailsAdapter)  || !(o2 instanceof EventDetailsAdapter))
			return 0;
		EventDetailsAdapter a1 = (EventDetailsAdapter) o1;
		EventDetailsAdapter a2 = (EventDetailsAdapter) o2;
		
		return a1.getStatusLabel().compareTo(a2.getStatusLabel());
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return PlatformUIMessages.EventsTableColumn_statusField;
	}

	@Override
	public String getKey() {
		return "status";  //$NON-NLS-1$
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
		return 75;
	}
	
	@Override
	public String getText(Object element) {
		if(element == null || !(element instanceof EventDetailsAdapter))
			return ""; //$NON-NLS-1$

		EventDetailsAdapter e = (EventDetailsAdapter) element;
		
		return e.getStatusLabel();
	}

}
