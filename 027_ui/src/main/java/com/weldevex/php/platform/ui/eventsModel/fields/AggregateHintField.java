/*
 * Defines the aggregation-hint column for EventDetailsAdapter rows: a localized title, the key
 * "hint", a width of 100, and no icons, images or tooltip. Both the cell text and the sort order
 * come from getAggregationHint.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;

import org.eclipse.swt.graphics.Image;

public class AggregateHintField extends AbstractField {

	/**
	 * Null arguments, or arguments that are not EventDetailsAdapter, compare as equal (0). Other
	 * pairs are ordered by case-sensitive String.compareTo on the hint text, and direction is not
	 * read here.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		if(o1 == null || o2 == null || !(o1 instanceof EventDetailsAdapter)  || !(o2 instanceof EventDetailsAdapter))
			return 0;
		EventDetailsAdapter a1 = (EventDetailsAdapter) o1;
		EventDetailsAdapter a2 = (EventDetailsAdapter) o2;
		
		return a1.getAggregationHint().compareTo(a2.getAggregationHint());
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return PlatformUIMessages.EventsTableColumn_aggregationHint;
	}
	
	@Override
	public  String getKey() {
		return "hint"; //$NON-NLS-1$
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
		return 100;
	}
	
	/**
	 * A null or non-adapter element gets an empty cell instead of a cast failure.
	 */
	@Override
	public String getText(Object element) {
		if(element == null || !(element instanceof EventDetailsAdapter))
			return ""; //$NON-NLS-1$
		EventDetailsAdapter e = (EventDetailsAdapter) element;
		
		return e.getAggregationHint();
	}

}
