/*
 * Defines the source-file column: a localized title, the key "source_file", a width of 100, and no
 * images or tooltip. Both the cell text and the sort order come from getSourceFile on an
 * EventDetailsAdapter.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;

import org.eclipse.swt.graphics.Image;

public class SourcefileField extends AbstractField {
	
	/**
	 * Null or non-adapter arguments compare as equal (0). File paths are otherwise ordered by
	 * case-sensitive String.compareTo, character by character, and direction is not read here.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		if(o1 == null || o2 == null || !(o1 instanceof EventDetailsAdapter)  || !(o2 instanceof EventDetailsAdapter))
			return 0;
		EventDetailsAdapter a1 = (EventDetailsAdapter) o1;
		EventDetailsAdapter a2 = (EventDetailsAdapter) o2;
		
		return a1.getSourceFile().compareTo(a2.getSourceFile());
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public String getTitle() {
		return PlatformUIMessages.EventsTableColumn_sourceFileField;
	}
	
	@Override
	public  String getKey() {
		return "source_file"; //$NON-NLS-1$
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
	
	@Override
	public String getText(Object element) {
		if(element == null || !(element instanceof EventDetailsAdapter))
			return ""; //$NON-NLS-1$

		EventDetailsAdapter e = (EventDetailsAdapter) element;
		
		return e.getSourceFile();
	}
}
