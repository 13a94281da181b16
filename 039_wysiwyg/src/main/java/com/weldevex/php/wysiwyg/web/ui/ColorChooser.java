/*
 * Draws a grid of web-safe color cells (18 columns by 12 rows of 10-pixel cells by default) and
 * lets the user pick one with the mouse. The constructor fills a cell-to-RGB table and a reverse
 * RGB-to-cell map, then sizes the canvas and installs listeners. Mouse moves track the hovered
 * cell. A click fires an SWT.Selection event carrying the cell's RGB and then marks that cell
 * active, while selectColor marks a cell from code without firing.
 */
package com.weldevex.php.wysiwyg.web.ui;

import java.util.HashMap;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

public class ColorChooser extends Canvas {

	protected int VERT_SIZE = 12;

	protected int HORZ_SIZE = 18;

	protected int ELEM_WIDTH = 10;

	protected int ELEM_HEIGHT = 10;

	/**
	 * Selected cell as column,row; -1,-1 means none is selected.
	 */
	private Point active = new Point(-1, -1);

	/**
	 * Cell under the mouse pointer, or -1,-1 when the pointer is outside the grid.
	 */
	private Point cursor = new Point(-1, -1);

	/**
	 * Indexed [column][row], matching the Point values stored in colors.
	 */
	RGB[][] colorTable;

	private Color black;

	/**
	 * Reverse of colorTable, mapping each RGB to its cell; lookups rely on RGB comparing by value.
	 */
	private HashMap colors;

	protected Color white;

	/**
	 * Runs before the table and canvas size are computed, so an override can change the grid
	 * dimensions.
	 */
	protected void setParameters() {

	}

	/**
	 * Constructs a <code>ColorChooser</code> showing a grid of web-safe
	 * colors.
	 * 
	 * @param parent
	 *            the parent <code>Composite</code> which our Canvas will
	 *            belong to.
	 * @param style
	 *            the style of the canvas.
	 */
	public ColorChooser(Composite parent, int style) {
		super(parent, style | SWT.NO_BACKGROUND);
		setParameters();
		initColors();

		setSize(ELEM_WIDTH * HORZ_SIZE + 1, ELEM_HEIGHT * VERT_SIZE + 1);
		initListeners();
	}

	private void initListeners() {
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				final GC gc = e.gc;
				gc.setForeground(black);
				gc.drawRectangle(0, 0, ELEM_WIDTH * HORZ_SIZE, ELEM_HEIGHT * HORZ_SIZE);
				for (int i = 0; i < HORZ_SIZE; i++) {
					final int x0 = i * ELEM_WIDTH;
					final int x1 = x0 + ELEM_WIDTH;
					for (int j = 0; j < VERT_SIZE; j++) {
						final int y0 = j * ELEM_HEIGHT;
						final int y1 = y0 + ELEM_HEIGHT;
						// Hovered or selected cells get a full white outline. Other cells draw
						// only their bottom and right black edges, with the top and left edges
						// coming from neighbors or the outer frame.
						if ((active.x == i && active.y == j)
								|| (cursor.x == i && cursor.y == j)) {
							gc.setForeground(white);
							gc.drawRectangle(x0, y0, ELEM_WIDTH, ELEM_HEIGHT);
						} else {
							gc.setForeground(black);
							gc.drawLine(x0, y1, x1, y1);
							gc.drawLine(x1, y0, x1, y1);
						}
						// A Color holds a native resource, so one is allocated and disposed for
						// each cell on every paint.
						Color cellColor = new Color(getDisplay(),colorTable[i][j]);
						gc.setBackground(cellColor);
						gc.fillRectangle(x0 + 1, y0 + 1, ELEM_WIDTH - 1,
								ELEM_HEIGHT - 1);
						cellColor.dispose();
					}
				}
			}
		});

		addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				cursor = getCell(e.x, e.y);
				redraw();
			}
		});

		addMouseTrackListener(new MouseTrackAdapter() {
			public void mouseExit(MouseEvent e) {
				cursor = getCell(-1, -1);
				redraw();
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				setActiveCell(getCell(e.x, e.y));
			}
		});
	}

	private Point getCell(int x, int y) {
		if (x < 0 || y < 0)
			return new Point(-1, -1);
		if (x >= HORZ_SIZE * ELEM_WIDTH || y >= VERT_SIZE * ELEM_HEIGHT)
			return new Point(-1, -1);
		// Integer division picks the cell, e.g. x=57, y=23 gives (5,2); Math.round leaves the int
		// unchanged.
		return new Point(Math.min(Math.round(x / ELEM_WIDTH), HORZ_SIZE - 1),
				Math.min(Math.round(y / ELEM_HEIGHT), VERT_SIZE - 1));
	}

	private void setActiveCell(Point p) {
		// Clicks outside the grid map to -1 and are ignored.
		if(p.x == -1) return;
		
		Assert.isTrue(p.x < HORZ_SIZE && p.x >= 0);
		Assert.isTrue(p.y < VERT_SIZE && p.y >= 0);
		Event evt = new Event();
		evt.x = p.x;
		evt.y = p.y;
		evt.data = colorTable[p.x][p.y];
		// Listeners run before active changes, so the previous cell is still marked during the
		// event.
		notifyListeners(SWT.Selection, evt);
		setInternalActiveCell(p.x, p.y);
	}

	protected void setInternalActiveCell(int x, int y) {
		Assert.isTrue((x < HORZ_SIZE && x >= 0) || x == -1);
		Assert.isTrue((y < VERT_SIZE && y >= 0) || y == -1);
		active.x = x;
		active.y = y;
		redraw();
	}

	/**
	 * This function rounds a number to the nearest acceptable value. In this
	 * way it will belong to set {0,51,102,153,204,255};
	 */
	protected int roundToSafe(int i) {
		// Adding 25 and then dropping the remainder mod 51 rounds to the nearest multiple of 51:
		// 130 becomes 155, minus 2, giving 153.
		int rc = i + 25;
		rc = rc - rc % 51;
		return rc;
	}

	private RGB getSafeColor(RGB rgb) {
		return new RGB(roundToSafe(rgb.red), roundToSafe(rgb.green),
				roundToSafe(rgb.blue));
	}

	public void selectColor(Color name) {
		if (name != null) {
			// A channel in 0..255 rounds to one of six levels, and every such color has a cell; a
			// miss leaves the selection unchanged.
			Point point = (Point) colors.get(getSafeColor(name.getRGB()));
			if (point != null){
				setInternalActiveCell(point.x, point.y);
			}
		} else {
			setInternalActiveCell(-1, -1);
		}
	}

	private void initColors() {
		colors = new HashMap();
		colorTable = new RGB[HORZ_SIZE][VERT_SIZE];
		for (int i = 0; i < HORZ_SIZE; i++) {
			for (int j = 0; j < VERT_SIZE; j++) {
				RGB color = getInitialColor(i, j);
				colorTable[i][j] = color;
				colors.put(color, new Point(i, j));
			}
		}
		black = getDisplay().getSystemColor(SWT.COLOR_BLACK);
		white = getDisplay().getSystemColor(SWT.COLOR_WHITE);
	}

	/**
	 * Computes the web-safe color shown in the cell at the given grid position.
	 */
	protected RGB getInitialColor(int px, int py) {
		// Red is set by which 6x6 block the cell falls in, green steps by row and blue by column,
		// so each six-level combination appears once. For example, px=7 and py=8 give red 153,
		// green 102, blue 51.
		int rd = 204 + 51 * (py / 6) - 102 * (px / 6);
		int gr = (py >= 6) ? 51 * (py % 6) : 255 - 51 * py;
		int bl = ((px / 6) == 1) ? 51 * (px % 6) : 255 - 51 * (px % 6);
		return new RGB(rd, gr, bl);
	}

	public void addSelectionListener(SelectionListener listener) {
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		// TypedListener passes Selection events to widgetSelected, with x,y holding column,row and
		// data holding the RGB.
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Selection, typedListener);
	}

}
