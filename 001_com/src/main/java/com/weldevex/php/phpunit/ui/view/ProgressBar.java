package com.weldevex.php.phpunit.ui.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A bar that fills as tests finish: green while all pass, red once an error or failure came, grey
 * when the run was stopped before its end.
 */
public class ProgressBar extends Canvas {

	private static final int DEFAULT_HEIGHT = 18;

	private final Color okColor;

	private final Color failureColor;

	private final Color stoppedColor;

	private int maximum;

	private int value;

	private boolean error;

	private boolean stopped;

	public ProgressBar(Composite parent) {
		super(parent, SWT.NONE);
		okColor = new Color(new RGB(95, 191, 95));
		failureColor = new Color(new RGB(159, 63, 63));
		stoppedColor = new Color(new RGB(120, 120, 120));
		addPaintListener(e -> paint(e.gc));
		addDisposeListener(e -> {
			okColor.dispose();
			failureColor.dispose();
			stoppedColor.dispose();
		});
	}

	public void setMaximum(int max) {
		maximum = max;
	}

	/** Shows the given number of finished tests; hasErrors turns the bar red. */
	public void update(boolean hasErrors, int value) {
		this.error = hasErrors;
		this.value = value;
		if (!isDisposed()) {
			redraw();
		}
	}

	public void reset() {
		error = false;
		stopped = false;
		value = 0;
		maximum = 0;
		if (!isDisposed()) {
			redraw();
		}
	}

	/** Marks the run as ended before all expected tests came. */
	public void stopped() {
		stopped = true;
		if (!isDisposed()) {
			redraw();
		}
	}

	public int getValue() {
		return value;
	}

	public int getMaximum() {
		return maximum;
	}

	public boolean hasError() {
		return error;
	}

	public boolean isStopped() {
		return stopped;
	}

	/** The filled width for the given inner width. */
	public int filledWidthForTest(int width) {
		return filledWidth(width);
	}

	int filledWidth(int width) {
		if (maximum <= 0) {
			return value > 0 ? width : 0;
		}
		return Math.min(width, (int) ((long) width * value / maximum));
	}

	private void paint(GC gc) {
		Rectangle r = getClientArea();
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(0, 0, r.width - 1, r.height - 1);
		gc.setBackground(stopped ? stoppedColor : error ? failureColor : okColor);
		gc.fillRectangle(1, 1, filledWidth(r.width - 2), r.height - 2);
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		return new Point(wHint == SWT.DEFAULT ? 160 : wHint, hHint == SWT.DEFAULT ? DEFAULT_HEIGHT : hHint);
	}
}
