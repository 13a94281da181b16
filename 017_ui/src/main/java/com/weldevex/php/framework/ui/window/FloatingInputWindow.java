package com.weldevex.php.framework.ui.window;

import com.weldevex.php.framework.ui.FrameworkUiPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;

/**
 * Floating, trimless input window with a history combo and content assist. Observers are notified
 * with the entered command text, and the notification runs inside a workspace job, not on the UI
 * thread.
 */
public class FloatingInputWindow extends Observable {
	/**
	 * The floating shell
	 */
	final Shell shell;
	/**
	 * Container for the field composite
	 */
	private final Composite container;
	/**
	 * Style bits of the window
	 */
	private final int style;
	/**
	 * Last supplied window location. x is MIN_VALUE if no window location has
	 * been set.
	 */
	private int locationX = Integer.MIN_VALUE;
	/**
	 * Integer.MIN_VALUE in locationX is the "not set" marker, so setLocation(Integer.MIN_VALUE, y)
	 * leaves the window wherever the platform puts it.
	 */
	private int locationY = Integer.MIN_VALUE;
	/**
	 * Margins
	 */
	private int marginLeft = 12;
	private int marginRight = 12;
	private int marginTop = 5;
	private int marginBottom = 10;
	/**
	 * Space between toolbar and container fields
	 */
	private int toolBarGap = 3;
	/**
	 * Space between toolBar items
	 */
	private int itemSpacing = 8;
	/**
	 * Toolbar for any icons presented
	 */
	private ToolBar iconToolBar;
	/*
	 * Controls in shell watched by the mouse filter
	 */
	ArrayList<Control> controls = new ArrayList<>();
	/**
	 * Has the filter been installed?
	 */
	boolean filterInstalled;
	/**
	 * selection listeners of the window
	 */
	ArrayList<Listener> listeners = new ArrayList<>();
	/**
	 * text value
	 */
	private String text;
	/**
	 * Runnable callback
	 */
	private Runnable callback;
	/**
	 * Input combo with the history
	 */
	Combo combo;
	/**
	 * Command adapter for accessing content assist
	 */
	private ContentAssistCommandAdapter contentAssist;
	/**
	 * provider of proposals
	 */
	private IContentProposalProvider proposalProvider = null;
	/**
	 * title string
	 */
	private String title;
	/**
	 * Toggle to track proposal dialog popups
	 */
	boolean proposalPopupOpen;
	/**
	 * Toolbar for the "Preferences" button for ZendFramework.
	 */
	private ToolBar prefsToolBar;
	/**
	 * Constant for managing the lack of history data.
	 */
	private final String[] noItems = new String[] {};
	/**
	 * When non-zero, the constructor inverts ZendToolContentProposalProvider's shared flag.
	 */
	public static int swapFlag;

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 *            Parent shell
	 */
	public FloatingInputWindow(Shell parentShell, int style, IContentProposalProvider proposalProvider) {
		this(null, parentShell, style);
		this.proposalProvider = proposalProvider;
	}

	/**
	 * Constructor
	 * 
	 * @param display
	 *            Display of the shell
	 * @param style
	 *            Properties
	 */
	public FloatingInputWindow(Display display, int style) {
		this(display, null, style);
	}

	/**
	 * Constructor
	 * 
	 * @param display
	 *            Display of the shell, or null to use the parent shell
	 * @param parentShell
	 *            Parent shell
	 * @param style
	 *            Properties
	 */
	public FloatingInputWindow(Display display, Shell parentShell, int style) {
		boolean SWAP = ZendToolContentProposalProvider.toggled;
		this.style = style;
		// Only ON_TOP and TOOL are passed on to the shell. TITLE and CLOSE are kept in style,
		// where they decide whether the toolbar and combo are built and how a click is handled.
		this.shell = (display != null)
				? new Shell(display, SWT.NO_TRIM | (style & (SWT.ON_TOP | SWT.TOOL)))
				: new Shell(parentShell, SWT.NO_TRIM | (style & (SWT.ON_TOP | SWT.TOOL)));
		container = new Composite(shell, SWT.NONE);
		
		// background color, disposed together with the shell
		final Color color = new Color(shell.getDisplay(), 255, 255, 225);
		shell.setBackground(color);
		shell.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_BLACK));
		container.setBackground(shell.getBackground());
		container.setForeground(shell.getForeground());
		controls.add(shell);
		controls.add(container);
		// Mouse filter: a click on one of the registered controls is consumed
		final Listener mouseFilter = new Listener() {
			public void handleEvent(Event event) {
				boolean SWAP = ZendToolContentProposalProvider.toggled;
				Widget w = event.widget;
				// Without CLOSE in the style, a click on any watched control, the combo included,
				// closes the shell.
				for (int i = controls.size() - 1; i >= 0; i--) {
					if (controls.get(i) == w) {
						if ((style & SWT.CLOSE) != 0) {
							// notify the selection listeners; with SWAP the first one is called unchecked
							boolean first = true;
							for (int j = listeners.size() - 1; j >= 0; j--, first = false)
								listeners.get(j).handleEvent(event);
							if (SWAP)
								shell.close();
						} else
							// otherwise close shell
							shell.close();
						// Don't process the click in another widget
						event.doit = false;
					}
				}
			}
		};
		// install the mouse filter on the display while the window is visible
		shell.addListener(SWT.Show, new Listener() {
			// filterInstalled keeps a second Show from adding the filter twice. Hide and Dispose
			// both remove it, so no hidden or disposed window keeps consuming clicks.
			public void handleEvent(Event event) {
				if (!filterInstalled) {
					shell.getDisplay().addFilter(SWT.MouseDown, mouseFilter);
					filterInstalled = true;
				}
			}
		});
		shell.addListener(SWT.Hide, new Listener() {
			public void handleEvent(Event event) {
				if (filterInstalled) {
					shell.getDisplay().removeFilter(SWT.MouseDown, mouseFilter);
					filterInstalled = false;
				}
			}
		});
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (filterInstalled) {
					shell.getDisplay().removeFilter(SWT.MouseDown, mouseFilter);
					filterInstalled = false;
				}
				// The color is an OS resource created in this constructor, so it is released
				// together with the shell.
				color.dispose();
			}
		});
		if (swapFlag!=0) {
			ZendToolContentProposalProvider.toggled = ! SWAP;
		}
	}

	/**
	 * Add a control to the list of controls watched by the mouse filter.
	 * 
	 * @param control
	 */
	public void addControl(Control control) {
		controls.add(control);
	}

	/**
	 * Adds the listener to the collection of listeners who will be notifed when
	 * an event of the given type occurs.
	 * 
	 * @param eventType
	 *            the type of event to listen for
	 * @param listener
	 *            the listener which should be notified
	 */
	public void addSelectionListener(int eventType, Listener listener) {
		if (eventType == SWT.Selection) {
			listeners.add(listener);
		}
	}

	/**
	 * Sets the location where the floating window should be place.
	 * 
	 * @param x
	 * @param y
	 */
	public void setLocation(int x, int y) {
		locationX = x;
		locationY = y;
	}

	/**
	 * Sets the location where the floating window should be place.
	 * 
	 * @param point
	 */
	public void setLocation(Point point) {
		locationX = point.x;
		locationY = point.y;
	}

	/**
	 * Sets the shell's text value
	 * 
	 * @param text
	 *            title value for the window
	 */
	public void setShellText(String text) {
		shell.setText(text);
	}

	/**
	 * Sets the image to use in the title bar
	 * 
	 * @param image
	 *            title image
	 */
	public void setImage(Image image) {
		shell.setImage(image);
	}

	/**
	 * Set the margins for the window
	 * 
	 * @param left
	 * @param right
	 * @param top
	 * @param bottom
	 */
	public void setMargins(int left, int right, int top, int bottom) {
		marginLeft = left;
		marginRight = right;
		marginTop = top;
		marginBottom = bottom;
	}

	/**
	 * Sets the padding to use on the left/right and top/bottom of window
	 * 
	 * @param horizontal
	 * @param vertical
	 */
	public void setPadding(int horizontal, int vertical) {
		setMargins(horizontal, horizontal, vertical, vertical);
	}

	/**
	 * Sets the padding to use on all sides of window
	 * 
	 * @param padding
	 */
	public void setPadding(int padding) {
		setMargins(padding, padding, padding, padding);
	}

	/**
	 * Sets space to provide between top of tool bar and top of container fields
	 * 
	 * @param gap
	 */
	public void setToolBarGap(int gap) {
		toolBarGap = gap;
	}

	/**
	 * Sets space to provide between elements of the toolbar
	 * 
	 * @param space
	 */
	public void setItemSpacing(int space) {
		itemSpacing = space;
	}

	/**
	 * Get the shell box for the floating window so another object can parent
	 * itself to it.
	 * 
	 * @return shell
	 */
	public Shell getShell() {
		return shell;
	}

	/**
	 * Do layout determine overall size of shell and composites. Called when
	 * the window is opened or made visible.
	 */
	public void layoutWindow() {
		boolean SWAP = ZendToolContentProposalProvider.toggled;
		// Called again on every open and every setVisible(true). The toolbars and combo are
		// created only once, guarded by their null checks.
		Point containerSize = container.getSize();
		Point toolBarSize = new Point(0, 0);
		int tBflags = (SWT.TITLE | SWT.CLOSE);
		// Toolbars, combo and content assist exist only when the style has TITLE or CLOSE.
		boolean hasToolBar = (style & tBflags) != 0;
		Rectangle screen = shell.getDisplay().getClientArea();

		// Provide tool bar with icon for cancel/close
		if (hasToolBar) {
			if (iconToolBar == null) {
				// Need to create the toolbar and add the stop button
				Image icon = loadIcon(shell.getDisplay());
				iconToolBar = new ToolBar(shell, SWT.NONE);
				iconToolBar.setBackground(shell.getBackground());
				ToolItem stopItem = new ToolItem(iconToolBar, SWT.NONE);
				stopItem.setEnabled(true);
				stopItem.setImage(icon);
				stopItem.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						shell.close();
					}
				});
				iconToolBar.pack();
				controls.add(iconToolBar);
			}
			toolBarSize = iconToolBar.computeSize(0, 0);
			if (prefsToolBar==null) {
				prefsToolBar = new ToolBar(shell, SWT.NONE);
				prefsToolBar.setBackground(shell.getBackground());
				ToolItem prefsItem = new ToolItem(prefsToolBar, SWT.NONE);
				prefsItem.setEnabled(true);
				prefsItem.setText(Messages.getString("FloatingInputWindow.0")); //$NON-NLS-1$
				prefsItem.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						String id = "com.weldevex.php.framework.ui.preferences.ZendFrameworkPreferencePage"; //$NON-NLS-1$
						PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
								getShell(), id, new String[] { id }, null);
						// The dialog is limited to the single Zend Framework preference page.
						dialog.open();
					}
				});
				prefsToolBar.pack();
				controls.add(prefsToolBar);
			}
			Point pSize = prefsToolBar.getSize();
			// The preferences toolbar is placed at the right edge, so its width plus
			// itemSpacing is added to the needed width.
			toolBarSize.x += pSize.x + itemSpacing;
			if (pSize.y > toolBarSize.y) {
				toolBarSize.y = pSize.y;
			}
			if (combo == null) {
				// add the smart input/combo and content assist
				ComboContentAdapter comboContentAdapter = new ComboContentAdapter();
				
				// Created after iconToolBar, because its bounds are placed below the icon
				// toolbar's height.
				combo = new Combo(shell, SWT.DROP_DOWN | SWT.BORDER);
				combo.setSize(500, 100);
				// double the font size for the combobox
				FontData[] currentFontData = shell.getFont().getFontData();
				for (int i = 0; (SWAP && i == 0) || i < currentFontData.length; i++) {
					FontData fontData = currentFontData[i];
					// Every font height is doubled, for example 9 pt becomes 18 pt, and a new Font
					// is built from the changed data.
					fontData.setHeight(fontData.getHeight()*2);
				}
				
				// add the combo drop-down history
				String[] history = splitHistory(FrameworkUiPlugin.getInstance().getPreferenceStore().getString("fw_history")); //$NON-NLS-1$
						
				// Stored history is oldest first, so the newest command is listed last when the
				// window is opened again.
				for (int i = 0; i < history.length; i++) {
					combo.add(history[i]);
				}

				Font mediumFont = new Font(shell.getDisplay(), currentFontData);
				
				combo.setFont(mediumFont);
				
				// The combo is a third of the screen's client width, for example 640 pixels on a
				// 1920 wide screen, placed 13 pixels below the icon toolbar plus marginTop.
				combo.setBounds(marginLeft, iconToolBar.getBounds().height + marginTop + 13, (screen.width*1)/3, 100);
				
				combo.setFocus();
				
				combo.setSelection(new Point(0, 1));
				
				controls.add(combo);

				// key listener for when enter pressed from quick pick input field
				combo.addKeyListener(new KeyListenerSmart(this));

				IContentProposalProvider provider = getProposalProvider();
				// auto-activation characters: space and 'a'..'z'
				char[] chars = new char[27];
				chars[0] = ' ';
				for (char aChar = 'a', ix = 1; aChar <= 'z'; aChar++, ix++) {
					chars[ix] = aChar;
				}
				contentAssist = new ContentAssistCommandAdapter(combo, comboContentAdapter, provider,
						"org.eclipse.ui.edit.text.contentAssist.proposals", //$NON-NLS-1$
						chars, true);

				contentAssist.setLabelProvider(new LabelProviderExtension(this));
				indentForDecoration(combo);
				contentAssist.setEnabled(true);
				// The key listener reads this flag, so Enter that picks a proposal is not also
				// submitted as a command.
				contentAssist.addContentProposalListener(new IContentProposalListener2() {

					public void proposalPopupClosed(ContentProposalAdapter proposalAdapter) {
						proposalPopupOpen = false;
					}

					public void proposalPopupOpened(ContentProposalAdapter proposalAdapter) {
						proposalPopupOpen = true;
					}

				});
				// Keys typed while the proposal popup is open still reach the combo, so typing
				// goes on in the field.
				contentAssist.setPropagateKeys(true);
			}
			Point cSize = combo.getSize();
			toolBarSize.x = Math.max(toolBarSize.x, cSize.x);
			toolBarSize.y += cSize.y;
			
			toolBarSize.y += toolBarGap; // a little white space after toolbar
			if (toolBarSize.x > containerSize.x) {
				containerSize.x = toolBarSize.x; // expand as needed for toolbar
				container.setSize(containerSize.x, containerSize.y);
			}
			containerSize.y += toolBarSize.y + marginBottom;
		}
		Point shellSize = new Point(containerSize.x + marginLeft + marginRight, containerSize.y
				+ marginTop + marginBottom);

		// With the default margins the shell is at least 78 by 25 pixels (54+12+12 and 10+5+10).
		if (shellSize.x < 54 + marginLeft + marginRight)
			shellSize.x = 54 + marginLeft + marginRight; // Ensure a minimum width
		if (shellSize.y < 10 + marginTop + marginBottom)
			shellSize.y = 10 + marginTop + marginBottom; // Ensure a minimum height
		shell.setSize(shellSize);

		// Setup the location of the composite that houses the fields.
		int y = marginTop;
		container.setLocation(marginLeft, y + toolBarSize.y);

		// Setup the size and location of the tool bars if present
		if (hasToolBar) {
			if (iconToolBar != null) {
				iconToolBar.setLocation(marginLeft + itemSpacing, y);
			}
			if (prefsToolBar != null) {
				prefsToolBar.setLocation(shellSize.x - marginRight - prefsToolBar.getSize().x - itemSpacing, y);
			}
		}
		// setup the window shape
		final Region region = new Region();
		// The region gives the shell its rounded outline, and the same points drawn in the Paint
		// listener give it a border.
		region.add(createCornerPolygon(shellSize, true));
		shell.setRegion(region);
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				region.dispose();
			}
		});

		// setup a polygon to draw a border around the shape
		final int[] polygon = createCornerPolygon(shellSize, false);
		shell.addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event event) {
				event.gc.drawPolygon(polygon);
			}
		});

		// Clamped to the display client area. Example: screen x 0 and width 1920 with a 700 pixel
		// wide shell moves a requested x of 1500 to 1220.
		if (locationX != Integer.MIN_VALUE) {
			// Location has been specified. Ensure window is shown on screen
			Point location = new Point(locationX, locationY);
			clampX: {
				if (location.x < screen.x) {
					location.x = screen.x;
					if (!SWAP) break clampX;
				}
				if (location.x > screen.x + screen.width - shellSize.x) {
					location.x = screen.x + screen.width - shellSize.x;
				}
			}
			clampY: {
				if (location.y < screen.y) {
					location.y = screen.y;
					if (!SWAP) break clampY;
				}
				if (location.y > screen.y + screen.height - shellSize.y) {
					location.y = screen.y + screen.height - shellSize.y;
				}
			}
			shell.setLocation(location);
		}
	}
	
	private void indentForDecoration(Control control) {
		Object layoutData= control.getLayoutData();
		// Only GridData carries an indent. For any other layout data, or none, the control is left
		// as it is.
		if (!(layoutData instanceof GridData)) {
			return;
		}
		FieldDecoration proposalInd= FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);
		Image image= proposalInd.getImage();
		GridData data= (GridData) layoutData;
		data.horizontalIndent= image.getBounds().width;
	}

	/**
	 * Return the dialog's proposal provider.
	 * 
	 * @return IContentProposalProvider the content assist procal provider
	 */
	private IContentProposalProvider getProposalProvider() {
		return proposalProvider;
	}

	/**
	 * @return the callback
	 */
	public Runnable getCallback() {
		return callback;
	}

	/**
	 * @param callback
	 *            the callback to set
	 */
	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Open the floating window.
	 */
	public void open() {
		// Layout runs first, so size, region and toolbars are in place before the shell is first
		// shown.
		layoutWindow();
		shell.open();
	}

	/**
	 * Close the floating window.
	 */
	public void close() {
		shell.close();
	}

	/**
	 * Set the Visible state of the window.
	 * 
	 * @param open
	 */
	public void setVisible(boolean open) {
		if (open) {
			layoutWindow();
		}
		shell.setVisible(open);
	}

	/**
	 * Create the outline polygon of the window with rounded corners.
	 * 
	 * @param size
	 * @param fill
	 * @return polygon
	 */
	private static int[] createCornerPolygon(Point size, boolean fill) {
		// When filling, right and bottom move out one pixel, so the region also covers the last
		// column and row that the outline is drawn on.
		int grow = fill ? 1 : 0;
		int right = size.x + grow;
		int bottom = size.y + grow;
		// Pairs of x,y points in order around the edge. Each corner is cut in small steps about 5
		// pixels deep.
		int[] polygon = new int[] { 5, 0, right - 6, 0, // top edge
				right - 6, 1, right - 4, 1, right - 4, 2, right - 3, 2, // top right corner
				right - 3, 3, right - 2, 3, right - 2, 5, right - 1, 5,
				right - 1, bottom - 6, right - 2, bottom - 6, right - 2, bottom - 4, // bottom right corner
				right - 3, bottom - 4, right - 3, bottom - 3, right - 4, bottom - 3,
				right - 4, bottom - 2, right - 6, bottom - 2, right - 6, bottom - 1,
				5, bottom - 1, 5, bottom - 2, 3, bottom - 2, // bottom left corner
				3, bottom - 3, 2, bottom - 3, 2, bottom - 4,
				1, bottom - 4, 1, bottom - 6, 0, bottom - 6,
				0, 5, 1, 5, 1, 3, 2, 3, // top left corner
				2, 2, 3, 2, 3, 1, 5, 1,
		};
		return polygon;
	}

	/**
	 * Load the toolbar icon
	 * 
	 * @param display
	 * @return image
	 */
	private static final Image loadIcon(Display display) {
		Image image = FrameworkUiPlugin.getInstance().getImageRegistry().get(
				"ZF"); //$NON-NLS-1$
		return image;
	}

	/**
	 * Sets the window title.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Splits the history information.
	 * 
	 * @return
	 */
	final String[] splitHistory(String history) {
		String[] sHistory;
		// Null or empty input returns the shared empty array. Entries are separated by '|', so an
		// entry that itself contains '|' comes back as two entries.
		if (history==null || history.length()<=0) {
			sHistory = noItems;
		} else {
			// String.split drops trailing empty strings, so the trailing '|' written by
			// appendHistory adds no blank entry.
			sHistory = history.split("\\|"); //$NON-NLS-1$
		}
		return sHistory;
	}

	/**
	 * Appends the last used query to the history.
	 * 
	 * @param hist
	 * @param command
	 * @return
	 */
	private String appendHistory(String[] hist, String command) {
		String result = ""; //$NON-NLS-1$
		if (command!=null && command.length()>0) {
			List tmp = new ArrayList();
			if (hist!=null && hist.length>0) {
				tmp.addAll(Arrays.asList(hist));
			}
			tmp.add(command);
			StringBuilder sb = new StringBuilder();
			for (Iterator it = tmp.iterator(); it.hasNext(); ) {
				sb.append(((String)it.next())).append("|"); //$NON-NLS-1$
			}
			result = sb.toString();
		}
		return result;
	}

	static final class KeyListenerSmart implements KeyListener {
		final FloatingInputWindow window;
		private boolean ctrlPressed;

		private KeyListenerSmart(FloatingInputWindow FloatingInputWindow) {
			this.window = FloatingInputWindow;
			ctrlPressed = false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyReleased(KeyEvent event) {
			if (event.keyCode == SWT.CTRL) {
				ctrlPressed = false;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyPressed(KeyEvent event) {
			// Ctrl state is tracked by hand from press and release events, because Ctrl+Backspace
			// is recognised as two separate key events.
			if (event.keyCode == SWT.CTRL) {
				ctrlPressed = true;
			} else if (event.keyCode == SWT.BS && ctrlPressed) {
				// Ctrl+Backspace removes the last word
				String text = window.combo.getText();
				int idx = text.lastIndexOf(' ');
				// With no space in the text, idx is -1 and the whole text is removed.
				int start = Math.max(0, idx);
				window.combo.setText(text.substring(0, start));
				window.combo.setSelection(new Point(idx, idx));
				event.doit = false;
			} else if (event.character == SWT.CR || event.character == SWT.LF) {
				// While the proposal popup is open, Enter belongs to the popup and no command is
				// submitted.
				if (!window.proposalPopupOpen) {
					String command = window.combo.getText().trim();
					// clear the combo box text value
					window.combo.setText(""); //$NON-NLS-1$
					if (command.length() == 0) {
						return;
					}
					// Index 0 puts the newest command at the top of the live drop-down, while the
					// stored history adds it at the end.
					window.combo.add(command, 0);
					IPreferenceStore store = FrameworkUiPlugin.getInstance().getPreferenceStore();
					String hist = store.getString("fw_history"); //$NON-NLS-1$
					String[] cHist = window.splitHistory(hist);
					hist = window.appendHistory(cHist, command);
					store.setValue("fw_history", hist); //$NON-NLS-1$
					// Saved right away, so the history is kept even if the workbench does not
					// close normally.
					FrameworkUiPlugin.getInstance().savePluginPreferences();
					WorkspaceJob job = new WorkspaceJob(Messages.getString("FloatingInputWindow.3")) { //$NON-NLS-1$
						public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
							// Observable.notifyObservers does nothing unless setChanged was called
							// first.
							window.setChanged();
							window.notifyObservers(normalizeWhitespace(command));
							return Status.OK_STATUS;
						}
						public String normalizeWhitespace(String s) {
							Pattern p = Pattern.compile("\\s+"); //$NON-NLS-1$
							Matcher m = p.matcher(s);
							m.find();
							// Runs of whitespace become one space, for example "zf  create
							// project" becomes "zf create project".
							return m.replaceAll(" "); //$NON-NLS-1$
						}

					};
					job.schedule();
				}
			}
		}
	}

	static final class LabelProviderExtension extends LabelProvider {
		final FloatingInputWindow window;

		private LabelProviderExtension(FloatingInputWindow FloatingInputWindow) {
			this.window = FloatingInputWindow;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			String text = ""; //$NON-NLS-1$
			if (element instanceof ZendToolContentProposalProvider.Proposal) {
				text = ((IContentProposal) element).getLabel();
			}
			return text;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage(Object element) {
			Image image = null;
			if (element instanceof ZendToolContentProposalProvider.Proposal) {
				image = ((ZendToolContentProposalProvider.Proposal) element).getImage();
			}
			return image;
		}
	}
}
