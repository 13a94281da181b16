/*
 * Defines the first-occurrence column: a localized title, the key "first_occurence", and a width
 * of 125, the widest of these fields. It has no images or tooltip, and both the cell text and the
 * sort use getFirstOccurrenceDate.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;

import org.eclipse.swt.graphics.Image;

public class FirstOccurenceField extends AbstractField {
	/**
	 * The date is compared as text with String.compareTo, so rows sort by time only where that
	 * text orders character by character. Null or non-adapter arguments return 0, so they keep no
	 * defined position.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		if(o1 == null || o2 == null || !(o1 instanceof EventDetailsAdapter)  || !(o2 instanceof EventDetailsAdapter))
			return 0;
		EventDetailsAdapter a1 = (EventDetailsAdapter) o1;
		EventDetailsAdapter a2 = (EventDetailsAdapter) o2;
		
		return a1.getFirstOccurrenceDate().compareTo(a2.getFirstOccurrenceDate());
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return PlatformUIMessages.EventsTableColumn_firstOccurence;
	}
	
	@Override
	public  String getKey() {
		return "first_occurence"; //$NON-NLS-1$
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
		return 125;
	}

	@Override
	public String getText(Object element) {
		if(element == null || !(element instanceof EventDetailsAdapter))
			return ""; //$NON-NLS-1$

		EventDetailsAdapter e = (EventDetailsAdapter) element;
		
		return e.getFirstOccurrenceDate();
	}

}
