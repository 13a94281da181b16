/*
 * Builds and drives a character-picker panel: a composite holding a character grid and a floating
 * enlarged view of the active character that sits over the grid. Mouse, keyboard, focus and drag
 * events from both widgets become three kinds of notification: double-click, selection change
 * carrying a U+XXXX label, and accepted drop. Each kind goes to its own listener list. The boolean
 * fields shared by the anonymous listeners record whether a press may start a drag, whether a
 * drag-select is running and whether a drag is under way. createCharContainer must run before any
 * other method, since the grid, overlay and parent stay null until then.
 */
package com.weldevex.php.wysiwyg.charmap.internal.ui;

import com.ibm.icu.lang.UCharacter;

import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CharTableContainer {

	/**
	 * Filled by the public add and remove methods and walked by the matching on... dispatchers,
	 * which cast each entry to the one listener type that list holds.
	 */
	ListenerList dropPerformedList = new ListenerList();
	ListenerList mouseList = new ListenerList();
	ListenerList selectionList = new ListenerList();

	private Composite charContainer;
	private CharTable charTable;
	private ActiveChar activeChar;
	private final FormToolkit toolkit;
	private FormColors colors;
	/**
	 * Event time of the last press that could begin a double click; 0 clears it, so the next press
	 * is measured against zero and normally counts as a first click.
	 */
	protected int clickStartedTime;
	protected boolean dragStarted;

	/**
	 * Converts the display cursor position into the parent's coordinates and tests it against the
	 * parent's bounds.
	 */
	protected boolean isMouseInControl() {
		Point cursor = parent.toControl(parent.getDisplay().getCursorLocation());
		return parent.getBounds().contains(cursor);
	}

	/**
	 * The drag source offers both types, and dragSetData fills in whichever type the drop target
	 * requests.
	 */
	public static Transfer[] TRANSFERS = new Transfer[] { HTMLTransfer.getInstance(),
			TextTransfer.getInstance() };
	/**
	 * True from a press on a cell other than the active one until release, letting mouse moves
	 * drag the active cell along.
	 */
	protected boolean movingSelection;
	/**
	 * Set by a press that may start a drag; dragStart cancels any drag that begins while it is
	 * false.
	 */
	protected boolean dragNDrop;
	private DragSource activeCharDragSource;
	private MouseAdapter clickMouseAdapter;
	private Composite parent;
	protected Display display;
	private GridData containerLayoutData;

	public CharTableContainer(FormToolkit toolkit) {
		this.toolkit = toolkit;
		colors = toolkit.getColors();
	}

	public Composite createCharContainer(Composite parent) {
		this.parent = parent;
		display = parent.getDisplay();
		charContainer = toolkit.createComposite(parent, SWT.NONE);
		charContainer.setBackground(colors.getBackground());
		charContainer.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Point size = charContainer.getSize();
				// Keeps the grid sized to the container: a 300x250 container with a width extent
				// of 0 gives a 263x225 grid (300-26-12+1, 250-24-1), and the active cell is hidden
				// after each resize.
				charTable.setSize(size.x - 2 * 13 - 12 + (charTable.getWidthExtent() + 1),
						size.y - 2 * 12 - 1);
				charTable.setActiveCellVisible(false);
			}

		});
		// The overlay must exist before the grid because the grid's constructor takes it; it stays
		// hidden until onActiveCellChanged places it, and its height is Constants.HEIGHT + 25,
		// which is 50.
		activeChar = new ActiveChar(charContainer, SWT.NO_FOCUS);
		activeChar.setLocation(0, 0);
		activeChar.setSize(57, Constants.HEIGHT + 25);
		activeChar.setForeground(colors.getBorderColor());
		activeChar.setVisible(false);
		charTable = new CharTable(charContainer, 16, activeChar, colors);
		// onActiveCellChanged subtracts this same starting offset when it places the overlay.
		charTable.setLocation(Constants.WIDTH, 12);

		charTable.setSize(240, 201);

		charTable.setFontName("Arial"); //$NON-NLS-1$

		// Drags start only from the overlay, never from the grid itself.
		activeCharDragSource = new DragSource(activeChar, DND.DROP_COPY | DND.DROP_DEFAULT);
		activeCharDragSource.setTransfer(TRANSFERS);
		activeCharDragSource.addDragListener(new DragSourceListener() {
			public void dragStart(DragSourceEvent event) {
				if (!dragNDrop) {
					event.doit = false;
				} else {
					dragStarted = true;
					movingSelection = false;
				}
			}

			public void dragSetData(DragSourceEvent event) {
				// HTML data is always the code form; plain text follows the view's drop-as-code
				// setting.
				boolean asCode = CharMapView.dropAsCode();
				if (HTMLTransfer.getInstance().isSupportedType(event.dataType)) {
					String str = charTable.getActiveCharAsString(true);
					event.data = str;
				} else if (TextTransfer.getInstance().isSupportedType(event.dataType)) {
					String str;
					str = charTable.getActiveCharAsString(asCode);
					event.data = str;
				}
			}

			public void dragFinished(DragSourceEvent event) {
				// Drop listeners hear only about drops that completed; the flags are reset either
				// way, and the active cell is hidden if the cursor ended outside the parent.
				if (event.doit) {
					onSuccessfulDropPerformed(event);
				}
				dragNDrop = false;
				dragStarted = false;
				if (!isMouseInControl())
					charTable.setActiveCellVisible(false);
			}
		});
		charTable.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Keyboard focus with no active cell selects the top-left cell so there is always
				// something to show.
				if (charTable.getActiveCell() == null)
					charTable.setActiveCell(new Point(0, 0));
				charTable.setActiveCellVisible(true);
			}

		});
		charTable.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				if (movingSelection) {
					Point cell;
					cell = charTable.getSymbolAtPoint(e.x, e.y);
					Point acell = charTable.getActiveCell();
					// setActiveCell runs only when the cell actually changes, and moves over
					// points outside any cell are ignored.
					if ((cell != null) && (acell != null) && ((cell.x != acell.x) || (cell.y != acell.y)))
						charTable.setActiveCell(cell);
				}
			}
		});
		clickMouseAdapter = new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// This adapter is attached to both the overlay and the grid, so the point goes
				// through display coordinates to become grid coordinates whichever widget was
				// pressed.
				Point point = ((Control) e.widget).toDisplay(e.x, e.y);
				point = charTable.toControl(point);
				Point cell = charTable.getSymbolAtPoint(point.x, point.y);
				Point acell = charTable.getActiveCell();
				// A press on the active cell may start a drag; a press elsewhere clears the
				// double-click timer, starts drag-selecting and moves the active cell there, while
				// a press outside every cell stops here.
				if ((cell != null) && (acell != null) && cell.x == acell.x && cell.y == acell.y) {
					dragNDrop = true;
				} else {
					clickStartedTime = 0;
					movingSelection = true;
					if (cell == null)
						return;
					charTable.setActiveCell(cell);
					charTable.setActiveCellVisible(true);
					charTable.setFocus();
				}
				// Example: a press on a new cell stores its time; a second press on that now
				// active cell within the double-click time fires onMouseDoubleClick and clears the
				// timer and drag flag, so a third quick press starts over.
				if (e.time - clickStartedTime < display.getDoubleClickTime()) {
					dragNDrop = false;
					clickStartedTime = 0;
					onMouseDoubleClick(null);
				} else {
					clickStartedTime = e.time;
					dragNDrop = true;
				}
			}

			public void mouseUp(MouseEvent e) {
				movingSelection = false;
				dragNDrop = false;
			}
		};
		activeChar.addMouseListener(clickMouseAdapter);
		charTable.addMouseListener(clickMouseAdapter);
		charTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Space and both Enter keys act like a double click on the active cell.
				if (e.keyCode == SWT.SPACE || e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
					onMouseDoubleClick(null);
			}
		});
		charTable.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onActiveCellChanged();
			}
		});
		toolkit.paintBordersFor(charContainer);
		return charContainer;
	}

	/**
	 * Passes the original drag event to each registered listener's dragFinished.
	 */
	protected void onSuccessfulDropPerformed(DragSourceEvent event) {
		Object[] listeners = dropPerformedList.getListeners();
		for (int i = 0; i < listeners.length; ++i)
			((DragSourceListener) listeners[i]).dragFinished(event);
	}

	/**
	 * Listeners receive the event exactly as passed; every caller in this class passes null.
	 */
	protected void onMouseDoubleClick(MouseEvent e) {
		Object[] listeners = mouseList.getListeners();
		for (int i = 0; i < listeners.length; ++i)
			((MouseListener) listeners[i]).mouseDoubleClick(e);
	}

	protected void onSelectionChanged(SelectionEvent e) {
		Object[] listeners = selectionList.getListeners();
		for (int i = 0; i < listeners.length; ++i)
			((SelectionListener) listeners[i]).widgetSelected(e);
	}

	public void setFontName(String item) {
		charTable.setFontName(item);
	}

	/**
	 * Reports the active character and places the overlay on it when the active cell is shown;
	 * otherwise it hides the overlay and reports empty text. Example: code 0x41 gives hex "41",
	 * padded to "0041", and the text "U+0041: LATIN CAPITAL LETTER A"; when ICU has no name, the
	 * ": name" part is left off.
	 */
	public void onActiveCellChanged() {
		int code = charTable.getActiveCharCode();
		if (charTable.getActiveCellVisible()) {
			// The char cast keeps only the low 16 bits, so the padded hex string always has
			// exactly four digits.
			char charCode = (char) code;
			String charHex = Integer.toHexString(charCode).toUpperCase();
			while (charHex.length() < 4) {
				charHex = "0" + charHex; //$NON-NLS-1$
			}
			String uniName = UCharacter.getName(charCode);
			String charName = (uniName != null) ? (":" + " " + uniName) //$NON-NLS-1$ //$NON-NLS-2$
					: "";
			Event event = new Event();
			event.widget = activeChar;
			event.text = "U+" + charHex + charName; //$NON-NLS-1$
			onSelectionChanged(new SelectionEvent(event));

			Point topLeft = charTable.getLocation();
			Point activePosition = charTable.getActivePosition();
			// While the grid is still at its starting location (19, 12), the offsets cancel and
			// the overlay's corner lands exactly at the active cell's position.
			int x0 = topLeft.x + activePosition.x - Constants.WIDTH;
			int y0 = topLeft.y + activePosition.y - 12;
			activeChar.setSymbol(charCode, charTable.getActiveFont());
			activeChar.setLocation(x0, y0);
			activeChar.setVisible(true);
			activeChar.redraw();
		} else {
			activeChar.setVisible(false);
			Event event = new Event();
			event.text = "";
			event.widget = activeChar;
			onSelectionChanged(new SelectionEvent(event));
		}
	}

	public String getChar(boolean asCode) {
		return charTable.getActiveCharAsString(asCode);
	}

	public void setCharset(String charset) {
		charTable.setCharset(charset);
	}

	public void hideActiveCell(boolean force) {
		// Without force, the cell stays visible while the cursor is over the parent or a drag is
		// running.
		if (isMouseInControl() || dragStarted) {
			if (!force)
				return;
		}
		charTable.setActiveCellVisible(false);
	}

	public void findSymbol(Integer number) {
		// A null number is ignored and the active cell is left unchanged.
		if (number == null)
			return;
		charTable.findSymbol(number);
	}

	public void redraw() {
		charTable.redraw();
	}

	public void setGroupBy(Character.Subset[] blocks) {
		charTable.setGroupBy(blocks);
	}

	public void addDropPerformedListener(DragSourceListener listener) {
		dropPerformedList.add(listener);
	}

	public void removePerformedListener(DragSourceListener listener) {
		dropPerformedList.remove(listener);
	}

	public void addMouseListener(MouseListener listener) {
		mouseList.add(listener);
	}

	public void removeMouseListener(MouseListener listener) {
		mouseList.remove(listener);
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionList.add(listener);
	}

	public void removeMouseListener(SelectionListener listener) {
		selectionList.remove(listener);
	}

	public void setCustomChars(List recentCharList) {
		charTable.setOverrideSymbolList(recentCharList);
	}

	public void updateCharList() {
		charTable.updateSymbolList();
	}

	public GridData getContainerLayoutData() {
		return containerLayoutData;
	}

	public int getFullColumns() {
		return charTable.getFullColumns();
	}

	public Font getCharFont() {
		return charTable.getCharFont();
	}

	public Font getActiveFont() {
		return charTable.getActiveFont();
	}

	public String getFontName() {
		return charTable.getFontName();
	}

}
