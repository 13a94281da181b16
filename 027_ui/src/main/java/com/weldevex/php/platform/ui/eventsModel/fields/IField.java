/*
 * Contract for one events-table column: header data (title, key, icons, tooltip, style, width),
 * per-row text and image, and sorting through the raw Comparator it extends. It also exposes an
 * enabled state and a sort direction.
 */
package com.weldevex.php.platform.ui.eventsModel.fields;

import java.util.Comparator;

import org.eclipse.swt.graphics.Image;

public interface IField extends Comparator{

	public Image getIcon();
	public String getTitle();
	public  String getKey();
	public String getText(Object element);
	public Image getImage(Object element);
	public int compare(Object o1, Object o2);
	public int getStyle();
	public String getTooltip();
	public Image getHeaderImage();
	public int getWidth();
	public boolean isEnabled();
	public void setEnabled(boolean enabled);
	public int getDirection();
	public void toggleDirection();
	public void setDirection(int direction);
}
