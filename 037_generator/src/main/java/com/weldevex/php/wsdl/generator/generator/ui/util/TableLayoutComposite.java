package com.weldevex.php.wsdl.generator.generator.ui.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Composite that lays out the columns of its child table according to
 * column layout data.
 */
public class TableLayoutComposite extends Composite {

	/**
	 * Extra width added to columns whose layout data requests trim; larger on
	 * the carbon platform.
	 */
	private static int trimPadding = "carbon".equals(SWT.getPlatform()) ? 24 : 3; //$NON-NLS-1$

	/**
	 * Holds objects of type ColumnLayoutData
	 */
	private List columnLayoutData;

	/**
	 * Constructor for TableLayoutComposite.
	 */
	public TableLayoutComposite(Composite parent, int style) {
		super(parent, style);
		columnLayoutData = new ArrayList();

		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = getClientArea();
				// The first child must be a Table; any other first child, or no child at all,
				// makes this listener throw.
				Table child = (Table) getChildren()[0];
				Point preferredSize = computeTableSize(child);
				Point currentSize = child.getSize();
				int width = area.width - 2 * child.getBorderWidth();
				if (preferredSize.y > area.height) {
					// The table is going to need a vertical scroll bar
					Point vBarSize = child.getVerticalBar().getSize();
					width -= vBarSize.x;
				}
				// When growing, the table is resized before the columns are set. When shrinking,
				// the columns are narrowed first, so the columns never exceed the table's width
				// part-way through.
				layoutColumns(child, width, area, currentSize.x < area.width);
			}
		});
	}

	/*
	 * Adds the layout data for the next column.
	 */
	public void addColumnData(ColumnLayoutData data) {
		// Calls must follow the table's column order. Columns or data beyond the shorter of the
		// two lists are ignored.
		columnLayoutData.add(data);
	}

	/*
	 * Computes the preferred size of the table, widened to at least the sum of
	 * the fixed and minimum column widths.
	 * 
	 * @param table the table to be computed for @return the computed size
	 */
	private Point computeTableSize(Table table) {
		Point e = table.computeSize(-1, -1);
		int size = 0, count = columnLayoutData.size();
		for (int i = 0; i < count; ++i) {
			ColumnLayoutData layoutData = (ColumnLayoutData) columnLayoutData.get(i);
			if (layoutData instanceof ColumnPixelData) {
				ColumnPixelData cpd = (ColumnPixelData) layoutData;
				size += cpd.width;
				if (cpd.addTrim)
					size += trimPadding;
			} else if (layoutData instanceof ColumnWeightData) {
				/*
				 * Weighted columns contribute only their minimum width here.
				 */
				size += ((ColumnWeightData) layoutData).minimumWidth;
			} else {
				Assert.isTrue(false, "Unknown column layout data"); //$NON-NLS-1$
			}
		}
		if (size > e.x)
			e.x = size;
		return e;
	}

	/*
	 * Sets the column widths for the given available width and resizes the
	 * table to the given bounds, either before or after setting the widths.
	 * @param table the table to be laid out @param width the width available
	 * for the columns @param bounds the new size of the table @param
	 * resizeFirst whether the table is resized before the column widths are set
	 */
	final void layoutColumns(Table table, int width, Rectangle bounds,
			boolean resizeFirst) {
		// A width of 1 or less is treated as not yet laid out, and nothing changes.
		if (width <= 1)
			return;
		TableColumn[] columns = table.getColumns();
		int count = Math.min(columnLayoutData.size(), columns.length);
		int[] widths = new int[count];

		// Collect information on the preset sizes for the columns.
		int weightCount = 0;
		int totalWeight = 0;
		int fixedWidth = 0;
		for (int i = 0; i < count; i++) {
			ColumnLayoutData data = (ColumnLayoutData) columnLayoutData.get(i);
			if (data instanceof ColumnPixelData) {
				ColumnPixelData pixelData = (ColumnPixelData) data;
				int pixels = pixelData.width;
				if (pixelData.addTrim)
					pixels += trimPadding;
				widths[i] = pixels;
				fixedWidth += pixels;
			} else if (data instanceof ColumnWeightData) {
				ColumnWeightData col = (ColumnWeightData) data;
				weightCount++;
				totalWeight += col.weight;
			} else {
				Assert.isTrue(false, "Unknown column layout data"); //$NON-NLS-1$
			}
		}

		int widthToDistribute = width;
		if (weightCount > 0) {
			// Weighted columns share the width left after the fixed columns
			widthToDistribute = widthToDistribute - fixedWidth;
			int widthForWeights = 0;
			for (int i = 0; i < count; i++) {
				ColumnLayoutData data = (ColumnLayoutData) columnLayoutData.get(i);
				if (data instanceof ColumnWeightData) {
					ColumnWeightData col = (ColumnWeightData) data;
					// Example: width 300, one 100-pixel column, weights 1 and 2. The 200 pixels
					// left give 66 and 133, and the leftover pixel goes to the first weighted
					// column, making 67 and 133.
					int w = totalWeight == 0 ? 0 : col.weight * widthToDistribute / totalWeight;
					if (w < col.minimumWidth)
						w = col.minimumWidth;
					widthForWeights += w;
					widths[i] = w;
				}
			}
			// This goes negative when fixed widths plus minimums exceed the width. The loop below
			// then does nothing, and the columns overflow the table.
			widthToDistribute -= widthForWeights;

			// Hand out the remaining pixels one at a time to weighted columns
			int remain = widthToDistribute;
			int i = 0;
			// The loop always ends, because weightCount > 0 guarantees a weighted column below
			// count.
			while (remain > 0) {
				if (i == count)
					i = 0;
				if (columnLayoutData.get(i) instanceof ColumnWeightData) {
					widths[i] = widths[i] + 1;
					remain--;
				}
				i++;
			}
		}

		// Now set the new sizes for the columns
		if (resizeFirst)
			table.setSize(bounds.width, bounds.height);
		for (int i = 0; i < count; i++) {
			columns[i].setWidth(widths[i]);
		}
		if (!resizeFirst)
			table.setSize(bounds.width, bounds.height);
	}
}
