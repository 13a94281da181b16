package com.weldevex.php.wysiwyg.charmap.internal.ui;

import com.ibm.icu.lang.UCharacter;

import java.awt.Font;
import java.nio.charset.Charset;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.forms.FormColors;

public class CharTable extends  Canvas implements PaintListener {
	private Color backColor;
	private Color fontColor;
	private Color borderColor;
	int scrollOffset = 0;
	private Point activeCell;
	StringBuffer fontChars = new StringBuffer();
	private ScrollBar vscroll;
	private String fontName;
	private org.eclipse.swt.graphics.Font charFont;
	private org.eclipse.swt.graphics.Font activeFont;
	private Font awtFont;
	private int[] xMap = new int[1], yMap = new int[1];
	private boolean activeCellVisible;
	
	private boolean overrideSymbols;
	protected String charsetName;
    private Character.Subset[] blocks;
    
	private List recentChars;

	private ActiveChar activeChar;
		
	public void findSymbol(int c) {
		setFocus();
		int i;
		// The search stops at the last index, so a code above every symbol selects the final
		// symbol rather than a position past the end.
		for (i = 0; i < fontChars.length() - 1; i++) {
			if(fontChars.charAt(i)>=c) {
				break;
			}
		}
		int y = i / getFullColumns();
		// The view scrolls only when the target row is outside the visible rows; it then tries to
		// place that row near the middle, clamped at 0.
		if (y > scrollOffset + getFullRows() || y < scrollOffset) {
			scrollOffset = y - getFullRows() / 2;
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
			setScrollOffset(scrollOffset);
		}
		
		setActiveCell(new Point(i % getFullColumns(), y
				- scrollOffset));
	}

	public int getClientWidth() {
		return getSize().x - vscroll.getSize().x - getBorderWidth();
	}

	public int getClientHeight() {
		return getSize().y - getBorderWidth();
	}

	public int getFullColumns() {
		// Columns are at least 19 pixels and rows at least 25 pixels wide. A control narrower than
		// one column gives 0 columns, and every division by getFullColumns() would then throw
		// ArithmeticException.
		int r = getClientWidth() / 19;
		return r;
	}

	public int getFullRows() {
		return getClientHeight() / 25;
	}

    /**
     * Returns maximum number of rows, used to adjust scrollbar
     * A more elegant solutin is possible in case of column-by-row view
     * but we consider simpler solution
     * 
     * @return rows count
     */
    private int getMaxRows() {
        int glyphNum = getCharCount();
        // This is a ceiling division: 45 glyphs in 10 columns give 1 + 44 / 10 = 5 rows. With no
        // glyphs it yields 1 + (-1) / n = 1, since Java division truncates toward zero.
        return 1 + (glyphNum - 1) / Math.max(1, getFullColumns());
    }
    
	private int getMaxScroll() {
		return Math.max(0, getMaxRows() - getFullRows());
	}

	private int getSymbolAt(int x, int y) {
		// Cells are numbered row-major over the whole list: position = (visible row +
		// scrollOffset) * columns + column. With 10 columns and scrollOffset 3, cell (2,1) is
		// position 42.
		int position = (y + scrollOffset) * getFullColumns() + x;
		if (position < 0) {
			// A space is returned for cells before or past the last symbol; paintControl treats 32
			// as blank and draws only the cell frame.
			return 0x20;
		}
		if (position >= getCharCount()) {
			return 0x20;
		}
		if(overrideSymbols) {
			// In override mode each position indexes recentChars, so that list must hold
			// RecentChar objects and at least getCharCount() entries.
			RecentChar recentChar = (RecentChar) recentChars.get(position);
			return recentChar.character;
		}
		return  fontChars.charAt(position);
	}
	private org.eclipse.swt.graphics.Font getActiveFontAt(int x, int y) {
		int position = (y + scrollOffset) * getFullColumns() + x;
		if (position < 0) {
			return activeFont;
		}
		if (position >= getCharCount()) {
			return activeFont;
		}
		if(overrideSymbols) {
			RecentChar recentChar = (RecentChar) recentChars.get(position);
			return recentChar.activeFont;
		}
		return activeFont;
	}
	private org.eclipse.swt.graphics.Font getFontAt(int x, int y) {
		int position = (y + scrollOffset) * getFullColumns() + x;
		if (position < 0) {
			return activeFont;
		}
		if (position >= getCharCount()) {
			return charFont;
		}
		if(overrideSymbols) {
			RecentChar recentChar = (RecentChar) recentChars.get(position);
			return recentChar.charFont;
		}
		return charFont;
	}

	private boolean isPositionCorrect(int x, int y) {
		int position = (y + scrollOffset) * getFullColumns() + x;
		if (position >= getCharCount()) {
			return false;
		}
		if (position < 0) {
			return false;
		}
		return true;
	}

	public void advanceXPosition(int x) {
		activeCell.x += x;
		// Moving past the row end wraps to the next row, and moving before column 0 wraps to the
		// previous row, so arrow keys walk through the list linearly.
		while (activeCell.x >= getFullColumns()) {
			activeCell.x -= getFullColumns();
			advanceYPosition(1);
		}
		while (activeCell.x < 0) {
			activeCell.x += getFullColumns();
			advanceYPosition(-1);
		}

	}

	public void advanceYPosition(int y) {
		activeCell.y += y;
		while (activeCell.y >= getFullRows()) {
			advanceZPosition(1);
		}
		while (activeCell.y < 0) {
			advanceZPosition(-1);
		}
	}

	private void advanceZPosition(int z) {
		scrollOffset += z;
		activeCell.y -= z;
		// After a scroll step, scrollOffset is clamped to [0, getMaxScroll()] and the cell's
		// visible row is shifted the other way. This keeps the cell on the same absolute row when
		// the view cannot scroll further.
		while (scrollOffset > getMaxScroll()) {
			scrollOffset--;
			activeCell.y ++;
		}
		while (scrollOffset < 0) {
			scrollOffset++;
			activeCell.y--;
		}
	}

	private boolean advancePosition(int x, int y) {
		// A step that would leave the symbol range does not move the cell. Downward steps still
		// scroll the view, so the remaining rows come into sight.
		if(!isPositionCorrect(activeCell.x + x, activeCell.y + y)) {
			if(y>0) {
				advanceZPosition(y);
				setScrollOffset(scrollOffset);
			}
			return false;
		}
		if(x!=0) {
			advanceXPosition(x);
		}
		if(y!=0) {
			advanceYPosition(y);
		}
		setScrollOffset(scrollOffset);
		return true;
	}

	public ActiveChar getActiveCharControl() {
		return activeChar;
	}

	public Point getSymbolAtPoint(int x, int y) {
		Point point = new Point(getMapPosition(xMap, x), getMapPosition(yMap,
				y));
		if (!isPositionCorrect(point.x, point.y)) {
			return null;
		}
		return point;
	}

	/**
	 * Create a new table
	 * @param parent table parent intertface element
	 * @param style table style
	 * @param activeChar active char
	 * @param formColors table appearance
	 */
	public CharTable(Composite parent, int style, ActiveChar activeChar, FormColors formColors) {
		super(parent, style | SWT.V_SCROLL | SWT.NO_BACKGROUND);
		this.activeChar = activeChar;
		borderColor = formColors.getBorderColor();

		vscroll = getVerticalBar();
		backColor = formColors.getBackground();
		fontColor = formColors.getForeground();
		
		setBackground(backColor);
		addPaintListener(this);

		// let the SWTW deliver the TAB (traverse event) to the SWT.KeyDown)
		addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				e.doit = true;
			}
		});

		// arrow keys navigation support
		addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				if(activeCell==null) {
					return;
				}
				switch (e.keyCode) {
				case SWT.ARROW_LEFT:
					advancePosition(-1, 0);
					break;
				case SWT.ARROW_RIGHT:
					advancePosition(1, 0);
					break;
				case SWT.ARROW_DOWN:
					advancePosition(0, 1);
					break;
				case SWT.ARROW_UP:
					advancePosition(0, -1);
					break;
				case SWT.PAGE_UP:
					// advance bypass scrolloffset condition
					int scrollUp = Math.min( getFullRows() - 1, scrollOffset+activeCell.y);
					advancePosition(0, -scrollUp);
					break;
				case SWT.PAGE_DOWN:
					// advance bypass end of symbols condition
		            int maxScroll = getRowsInColumn(activeCell.x) - activeCell.y - scrollOffset;
					advancePosition(0, Math.min(maxScroll, getFullRows() - 1));
					break;
                case SWT.HOME:
                    setActiveCell(new Point(0, activeCell.y));
                    break;
                case SWT.END:
                    // case for last column
					if(activeCell.y+scrollOffset<getMaxRows()-1) {
						setActiveCell(new Point(getFullColumns() - 1, activeCell.y));
					} else {
						int last_x = (getCharCount() - 1) % getFullColumns(); 
						setActiveCell(new Point(last_x, activeCell.y));
					}
                    break;
				}
			}

		});

		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				resizeVScroll();
			}
		});

		vscroll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setScrollOffset(vscroll.getSelection());
			}
		});

		fontName = "Arial";
	}

	public void resizeVScroll() {
		vscroll.setIncrement(1);
		vscroll.setPageIncrement(getFullRows());
		// The thumb is set both before and after the maximum. SWT can clamp a thumb that is larger
		// than the old range, so the second call applies the intended size.
		vscroll.setThumb(getFullRows());
		vscroll.setMinimum(0);
		vscroll.setMaximum(getMaxRows());
		vscroll.setEnabled(getMaxRows() > getFullRows());
		vscroll.setThumb(getFullRows());
		setScrollOffset(vscroll.getSelection());
	}

	public void drawSymbol(GC gc, char c, int x, int y, int wid, int hei) {
		int h = gc.getFontMetrics().getHeight();
		int w = gc.getCharWidth(c);
		// The glyph is centred in its cell using the font height and the width of that character.
		gc.drawString(String.valueOf(c), x + (wid - w) / 2, y + (hei - h) / 2);
	}

	/**
	 * returns cell index in the map
	 * @param m the map
	 * @param z coordinate
	 * @return cell index, valid index will be in the middle of array, relative to z position
	 */
	public int getMapPosition(int[] m, int z) {
		// The map holds cnt+1 boundaries. A coordinate at or before boundary i maps to cell i-1,
		// and anything past the last inner boundary maps to the last cell.
		for (int i = 1; i < m.length - 1; i++) {
			if (z <= m[i]) {
				return i - 1;
			}
		}
		return m.length - 2;
	}

	/**
	 * Creates a map of equi-dimensional cellsby given size and count
	 */
	public int[] getMap(int size, int cnt) {
		int[] res = new int[cnt + 1];
		for (int i = 1; i <= cnt; i++) {
			// Boundaries are spread by integer scaling, so cell widths differ by at most one
			// pixel: size 100 with 3 cells gives 0, 33, 66, 100.
			res[i] = size * i / cnt;
		}
		return res;
	}

	public int[] getMap2(int size, int cnt) {
		int min = size / cnt;
		int rem = size - min * cnt;
		int[] map = new int[cnt + 1];
		for (int i = 1; i <= cnt; i++) {
			// The remainder pixels go one each to the first cells: size 10 with 3 cells gives
			// widths 4, 3, 3.
			int add = 1 + (rem - 1) / cnt;
			map[i] = map[i - 1] + min + add;
			rem -= add;
		}
		return map;
	}

	public void paintControl(PaintEvent e) {
		GC gc = e.gc;
		Point sz = new Point(getClientWidth() - 1, getClientHeight() - 1);

		gc.setBackground(backColor);
		
		int cols = getFullColumns();
		int rows = getFullRows();
		
		// middle 2 variants, -different as least 1 pixel in width
		xMap = getMap(sz.x, cols);
		// The maps are rebuilt on every paint. getSymbolAtPoint and getActivePosition read the
		// layout from the most recent paint.
		yMap = getMap(sz.y, rows);
		
		// some artefacts, drawing border lines twice adding integrity
		
		for (int j = 0; j < rows; j++) {
			int y0 = yMap[j];
			int dy = yMap[j + 1] - y0;
			for (int i = 0; i < cols; i++) {
				int x0 = xMap[i];
				int dx = xMap[i + 1] - x0;
				int c = getSymbolAt(i, j);
				org.eclipse.swt.graphics.Font f = getFontAt(i, j);
				gc.setFont(f);
				gc.fillRectangle(x0, y0, dx, dy);
				if (c != 32) {
					gc.setForeground(fontColor);
					drawSymbol(gc, (char) c, x0, y0, dx, dy);
				}
				gc.setForeground(borderColor);
				// Neighbouring cells share an edge, so borders overlap and are drawn twice.
				gc.drawRectangle(x0, y0, dx, dy);
			}
		}
	}

	private void setScrollOffset(int scrollOffset) {
		if (vscroll.getSelection() != scrollOffset) {
			vscroll.setSelection(scrollOffset);
		}
		this.scrollOffset = scrollOffset;
		// Setting the cell again rechecks it against the new offset. A cell that falls outside the
		// symbols becomes null, and listeners are notified.
		setActiveCell(activeCell); // to refresh cell and notify listener
		redraw();
	}

	public void setActiveCell(Point cell) {
		// Any cell outside the symbol range or the current column count clears the selection
		// instead of being stored.
		if (cell == null || !isPositionCorrect(cell.x, cell.y) || cell.x >= getFullColumns()) {
			activeCell = null;
		} else {
			activeCell = cell;
		}
		
		notifyListeners(SWT.Selection, new Event());
	}

	public Point getActiveCell() {
		if (activeCell==null) {
			return null;
		}
		if (activeCell.x >= getFullColumns()) {
			return null;
		}
		if (activeCell.y >= getFullRows()) {
			return null;
		}
		return activeCell;
	}

	public boolean getActiveCellVisible() {
		if(activeCell!=null && activeCellVisible) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * returns true if we can display this symbol
	 * @param ch symbol to test
	 * @return true if font platform can display the symbol
	 */
	public boolean shouldDisplay(char ch) {
		if (!awtFont.canDisplay(ch)) {
			return false;
		}
		if(charsetName!=null) {
			// A charset filter takes precedence; the blocks filter applies only when no charset is
			// set. setCharset and setGroupBy each clear the other.
			Charset charset = Charset.forName(charsetName);
			return charset.newEncoder().canEncode(ch);
		} 
		if(blocks!=null) {
			UCharacter.UnicodeBlock cb = UCharacter.UnicodeBlock.of(ch);
			for (int i = 0; i < blocks.length; i++) {
				// The comparison is made against ICU's UnicodeBlock. It can only match entries of
				// blocks that are equal to those ICU objects.
				if(blocks[i].equals(cb)) {
					return true;
				}
			}
			return false;
		} 
		return true;
	}

	public void setOverrideSymbolList(List recentChars) {
		this.recentChars = recentChars;
		overrideSymbols = true;
		updateSymbolList();
	}
	
	public void  setFontName(String fontName) {
		this.fontName = fontName;
		this.charFont = new org.eclipse.swt.graphics.Font(getDisplay(), fontName, 12, SWT.NORMAL);
		this.activeFont = new org.eclipse.swt.graphics.Font(getDisplay(), fontName, 24, SWT.NORMAL);
		this.awtFont = new Font(fontName, 0, 12);
		if(!overrideSymbols) {
			fontChars = new StringBuffer();
		}
		updateSymbolList();
	}
	
	/**
	 * This is the key method needed to recompute the number of glyphs and number of glyphs in row on the fly.
	 */
	public void updateSymbolList() {
		if(!overrideSymbols) {
			fontChars = new StringBuffer();
			boolean notEnough = true;
			// Characters are collected from 33 upward, so space and control codes never appear.
			// Every char up to 0xFFFF is tested, including surrogate values.
			for (int i = 33; i <= 0xFFFF && notEnough ; i++) {
				if (shouldDisplay((char)i)) {
					fontChars.append((char) i);
				}
			}
		}
		// Before the control has a size, the scrollbar cannot be sized. resizeVScroll then runs
		// from the resize listener instead.
		if(getSize().x==0) {
			return;
		}
		resizeVScroll();
	}

	public String getFontName() {
		return fontName;
	}

	public String getActiveCharAsString(boolean entity) {
		if(activeCell==null) {
			return "";
		}
		if(!activeCellVisible) {
			return "";
		}
		int activeChar = getSymbolAt(activeCell.x, activeCell.y);
		if(entity) {
			return new StringBuilder()
			.append("&#x")
			.append(Integer.toHexString(activeChar).toUpperCase())
			.append(";")
			.toString();
		}
		return String.valueOf((char)activeChar);
	}

	public int getActiveCharCode() {
		if(activeCell==null) {
			return 0;
		}
		if(!activeCellVisible) {
			return 0;
		}
		return getSymbolAt(activeCell.x, activeCell.y);
	}

	public void setCharset(String charsetName) {
		this.charsetName = charsetName;
		this.blocks = null;
		updateSymbolList();
	}

	public void setGroupBy(Character.Subset[] blocks) {
		this.charsetName = null;
		this.blocks = blocks;
		updateSymbolList();
	}

    /**
     * Adds the listener to the collection of listeners who will be
     * notified when the user changes the receiver's selection, by sending
     * it one of the messages defined in the <code>SelectionListener</code>
     * interface.
     * <p>
     * <code>widgetSelected</code> is called when the selection changes.
     * </p>
     *
     * @param listener the listener which should be notified when the receiver's selection changes
     *
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
     * </ul>
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     *
     * @see SelectionListener
     * @see SelectionEvent
     */
    public void addSelectionListener(SelectionListener listener) {
        checkWidget();
        if (listener == null)
            SWT.error(SWT.ERROR_NULL_ARGUMENT);
        TypedListener typedListener = new TypedListener(listener);
        addListener(SWT.Selection, typedListener);
        addListener(SWT.DefaultSelection, typedListener);
    }
    
    public Point getActivePosition(){
        if(activeCell==null) {
            return null;
        }
        return new Point(xMap[activeCell.x], yMap[activeCell.y]);
    }

    /**
     * get rows in particular column.
     * used for PAGE_UP, PAGE_DOWN key
     */
    private int getRowsInColumn(int x) {
        // This is the index of the last full row below the cell that still lies in column x.
        // PAGE_DOWN uses it as the limit.
        return (getCharCount() - x - 1) / getFullColumns();
    }
    
    private int getCharCount() {
        return overrideSymbols ? (recentChars.size()) : fontChars.length();
    }

    /**
     * Defines whether the active cell rectangle is displayed or not.
     * @param setVisibility true - make active cell visible
     */
    public void setActiveCellVisible(boolean setVisibility) {
        if(activeCellVisible!=setVisibility) {
            activeCellVisible = setVisibility;
            notifyListeners(SWT.Selection, new Event());
        }
    }
    
    /**
     * Get extent occupied by the vertical scroll bar
     * @return extent in pixels
     */
    public int getWidthExtent() {
        return vscroll.getSize().x;
    }

    /**
     * Get the Active char font
     * @see ActiveChar 
     * @return active char font
     */
    public org.eclipse.swt.graphics.Font getActiveFont() {
        if(activeCell==null) {
            return activeFont;
        }
		return getActiveFontAt(activeCell.x, activeCell.y);
    }
    
    /**
     * Get common char font
     * @return common chars font
     */
	public org.eclipse.swt.graphics.Font getCharFont() {
		return charFont;
	}

}
