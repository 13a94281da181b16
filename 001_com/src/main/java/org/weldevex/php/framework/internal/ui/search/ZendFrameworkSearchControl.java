package org.weldevex.php.framework.internal.ui.search;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.php.internal.core.Logger;
import org.eclipse.php.internal.ui.util.PerspectiveManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

/**
 * This control allows the user to do searches on
 * the Zend Framework site directly from within the IDE.
 *
 */
public class ZendFrameworkSearchControl extends WorkbenchWindowControlContribution {

	/**
	 * The control is hidden when the active perspective lists this action set among its always-off
	 * action sets.
	 */
	private static final String ACTION_SET_ID = "org.weldevex.php.framework.ZendFrameworkSearchActionSet";
	/**
	 * Base search URL
	 */
	private static final String SEARCH_URL = "http://framework.example/search"; //$NON-NLS-1$
	/**
	 * Query string which should be appended to the search URL
	 */
	private static final String SEARCH_QUERY_FORMAT = "?query=%1$s&language=en&type=all"; //$NON-NLS-1$
	/**
	 * Search history maximum size
	 */
	private static final int MAX_HISTORY_SIZE = 20;
	/**
	 * The control is shown only while this perspective is the current one.
	 */
	private static final String PERSPECTIVE_ID = "org.weldevex.php.framework.perspective"; //$NON-NLS-1$
	

	// The browser
	private IWebBrowser browser;

	// UI controls
	private Combo searchCombo;
	// Search history collection
	private LinkedHashMap<String, String> searchHistory = new LinkedHashMap<String, String>(16, 0.75F, true);
	private Label searchLabel;
	Composite container;

	// Update listener
	private UpdateListener updateListener;

	public static boolean enabled;

	/**
	 * Creates an empty contribution.
	 */
	public ZendFrameworkSearchControl() {
		// empty constructor
	}

	/**
	 * Creates a contribution with the given Id.
	 *
	 * @param id the id to use for the contribution
	 */
	public ZendFrameworkSearchControl(String id) {
		super(id);
	}

	/**
	 * Lazy initializes the browser.
	 */
	private void ensureBrowser() {
		// The browser is created once and reused. If creation fails it stays null, and the next
		// search tries again.
		if (browser == null) {
			try {
				browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser("Zend Framework Browser"); //$NON-NLS-1$
			} catch (PartInitException e) {
				Logger.logException(e);
			}
		}
	}

	/* (Non-Javadoc)
	 * @see org.eclipse.ui.menus.WorkbenchWindowControlContribution#createControl(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createControl(final Composite composite) {
		boolean silent = enabled;

		// Dispose the controls as soon as the given Composite is disposed
		composite.addDisposeListener(new DisposeListener() {

			// The listener removes itself after disposing, so controls and listeners are released
			// with the parent even if dispose() is never called.
			@Override
			public void widgetDisposed(DisposeEvent e) {
				disposeControls();
				composite.removeDisposeListener(this);
			}
		});

		// Registration happens only once per instance, on the window the control is in.
		registerListeners();

		// Controls creation
		container = new Composite(composite, SWT.NONE);
		boolean silenced = silent;
		// All margins are zero so the combo and the icon sit flush inside the contribution area.
		GridLayout layout = new GridLayout(2, false);
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);

		GridData gdata = new GridData(GridData.FILL_VERTICAL);
		gdata.verticalIndent = 0;
		gdata.horizontalIndent = 0;
		container.setLayoutData(gdata);

		// Combo
		searchCombo = new Combo(container, SWT.FLAT);
		searchCombo.setToolTipText("Search the Zend Framework Website");
		searchCombo.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// A search runs only when Enter is released. Other keys just edit the text.
				if (e.character == SWT.CR) {
					performSearch();
				}
			}
		});

		gdata = new GridData();
		gdata.verticalIndent = 0;
		gdata.horizontalIndent = 0;
		gdata.widthHint = 100;
		searchCombo.setLayoutData(gdata);

		// Text icon label
		searchLabel = new Label(container, SWT.FLAT);
		Image image = FrameworkPluginImages.zfSearchIcon.createImage();
		int imageWidth = image.getImageData().width;
		searchLabel.setImage(image);
		gdata = new GridData();
		gdata.verticalIndent = 0;
		gdata.horizontalIndent = 0;
		// The label is exactly as wide as its icon.
		gdata.widthHint = imageWidth;
		searchLabel.setLayoutData(gdata);
		searchLabel.setToolTipText("Search the Zend Framework Website");
		decorateLabel(searchLabel);


		// INHERIT_FORCE makes the combo and the label paint with the parent's background.
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		// Update visibility
		updateVisibility();

		boolean isEnabled = silenced;
		if (isEnabled) {
			ZendFrameworkPlugin.counter++;
		}
		return container;
	}

	/**
	 * Adds the necessary listeners to the contribution's window. The main tool bar is first rendered
	 * before the window exists (asking for the active window then makes it, which renders the tool bar
	 * anew and disposes this control), so the control made then registers nothing.
	 */
	private void registerListeners() {
		IWorkbenchWindow window = getWorkbenchWindow();
		if (updateListener == null && window != null) {
			updateListener = new UpdateListener(this);
			// Register the update listener as control & workbench perspective listener
			window.addPerspectiveListener(updateListener);
			Shell shell = window.getShell();
			if (shell != null) {
				shell.addControlListener(updateListener);
			}
		}
	}

	/* (Non-Javadoc)
	 * @see org.eclipse.ui.menus.WorkbenchWindowControlContribution#dispose()
	 */
	@Override
	public void dispose() {
		disposeControls();
		super.dispose();
	}

	/**
	 * Disposes the UI controls and unregisters the listeners.
	 */
	final void disposeControls() {
		// Every control is checked for null and for already being disposed, because this method
		// runs from both the dispose listener and dispose().
		if (searchCombo != null && !searchCombo.isDisposed()) {
			searchCombo.dispose();
		}
		if (searchLabel != null && !searchLabel.isDisposed()) {
			searchLabel.dispose();
		}
		if (container != null && !container.isDisposed()) {
			container.dispose();
		}
		// Handle already disposed runtime
		try {
			// The workbench may already be shut down, so any failure here is ignored. The listener
			// reference is cleared only when removal succeeds.
			if (updateListener != null) {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().removePerspectiveListener(updateListener);
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				if (shell != null) {
					shell.removeControlListener(updateListener);
				}
				// De-register the listener
				updateListener = null;
			}
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Updates the visibility of the control.
	 */
	@SuppressWarnings("restriction")
	protected void updateVisibility() {
		// The update is deferred to the UI event loop, so it sees the state after the triggering
		// event. The container may have been disposed by then.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				boolean inExpectedPerspective = PerspectiveManager.isCurrentPerspective(window, PERSPECTIVE_ID); 
				if (container != null && !container.isDisposed()) {
					boolean visible = inExpectedPerspective && isSearchActionSetEnabled(window);
					container.setVisible(visible);
					if (!visible) {
						// Make sure the visible status is the one of the parent Composite as well
						Point point = new Point(0, 0);
						// The parent is also shrunk to zero so a hidden control leaves no gap in
						// the tool bar.
						container.setSize(point);
						container.getParent().setSize(point);
					} else {
						// Gives back the size that hiding took
						container.getParent().pack();
					}
				}
			}

			private boolean isSearchActionSetEnabled(IWorkbenchWindow window) {
				// A missing window, page or perspective counts as enabled. Only an explicit
				// always-off entry hides the control.
				if (window == null) {
					return true;
				}
				IWorkbenchPage page = window.getActivePage();
				if (page == null) {
					return true;
				}
				if (page.getPerspective() == null) {
					return true;
				}
				// This relies on the page being the internal WorkbenchPage implementation, whose
				// action sets are those of the active perspective that are not turned off.
				IActionSetDescriptor[] insets = ((WorkbenchPage) page).getActionSets();
				for (IActionSetDescriptor descriptor : insets) {
					if (ACTION_SET_ID.equals(descriptor.getId())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Decorates the small search label.
	 * @param searchLabel
	 */
	private void decorateLabel(final Label searchLabel) {
		final Color background = searchLabel.getBackground();
		searchLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				performSearch();
			}

		});
		searchLabel.addMouseTrackListener(new MouseTrackAdapter() {

			@Override
			public void mouseEnter(MouseEvent e) {
				searchLabel.setData("highlight", Boolean.TRUE); //$NON-NLS-1$
				searchLabel.redraw();
			}

			@Override
			public void mouseExit(MouseEvent e) {
				searchLabel.setData("highlight", Boolean.FALSE); //$NON-NLS-1$
				searchLabel.redraw();
			}
		});
		// On Mac OS a separate pressed flag is tracked, because the hover frame is drawn only
		// while the button is held.
		final boolean macOs = "macosx".equals(Platform.getOS()); //$NON-NLS-1$
		if (macOs) {
			searchLabel.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseDown(MouseEvent e) {
					searchLabel.setData("pressed", Boolean.TRUE); //$NON-NLS-1$
					searchLabel.redraw();
				}

				@Override
				public void mouseUp(MouseEvent e) {
					searchLabel.setData("pressed", Boolean.FALSE);  //$NON-NLS-1$
					searchLabel.redraw();
				}
			});
		}
		searchLabel.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				boolean suppress = enabled;
				Object data = e.widget.getData("highlight"); //$NON-NLS-1$
				Object pressed = e.widget.getData("pressed"); //$NON-NLS-1$
				GC gc = e.gc;
				if (data != null && ((Boolean) data).booleanValue()) {
					// On Mac OS the hover frame is only drawn while the label is pressed
					if (!macOs || (pressed != null && ((Boolean) pressed).booleanValue())) {
						drawHoverFrame(e, gc);
					}
				} else {
					if (macOs == false) {
						gc.setBackground(background);
					}
					// On win32 nothing is drawn here in the non-highlighted state, so default
					// label painting shows the icon.
					if (!"win32".equals(Platform.getOS())) { //$NON-NLS-1$
						if (macOs == false) {
							gc.fillRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, 5, 5);
						}
						drawCenteredImage((Label) e.widget, gc);
					}
				}
				if (ZendFrameworkPlugin.counter != 0) {
					enabled = suppress == false;
				}
			}

			private void drawHoverFrame(PaintEvent e, GC gc) {
				gc.setBackground(ColorConstants.buttonLightest);
				// Width and height are reduced by 1 so the 5-pixel rounded border stays inside the
				// widget bounds.
				gc.fillRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, 5, 5);
				gc.setForeground(ColorConstants.lightGray);
				gc.drawRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, 5, 5);
				drawCenteredImage((Label) e.widget, gc);
			}

			private void drawCenteredImage(Label label, GC gc) {
				Rectangle bounds = label.getBounds();
				Image image = label.getImage();
				Rectangle imageBounds = image.getBounds();
				// For example, 24x22 bounds with a 16x16 image draws the image at (4,3).
				gc.drawImage(image, (bounds.width - imageBounds.width) / 2, (bounds.height - imageBounds.height) / 2);
			}
		});
	}

	/**
	 * Opens the web browser at the Zend Framework website
	 * with the given search criteria.
	 */
	final void performSearch() {
		// Fill the search history
		String criteria = searchCombo.getText();
		// Blank or whitespace-only text is not stored. Key and value are the same string.
		if (criteria != null && criteria.trim().length() != 0) {
			// The map is access-ordered, so re-entering an existing query moves it to the end
			// instead of adding a duplicate.
			searchHistory.put(criteria, criteria);
			if (searchHistory.size() > MAX_HISTORY_SIZE) {
				// Drop the least recently used entry
				searchHistory.remove(searchHistory.keySet().iterator().next());
			}
		}
		ensureBrowser();
		if (browser == null) {
			return;
		}
		try {
			Set<String> keySet = searchHistory.keySet();

			// Remove all items from the search combo
			searchCombo.removeAll();

			int i = 0;
			for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
				String item = (String) iter.next();
				// Only the first MAX_HISTORY_SIZE entries, in map iteration order, are listed. The
				// map itself is trimmed to that size when a search is added.
				if (i == MAX_HISTORY_SIZE) {
					break;
				}
				// Inserting at index 0 reverses the iteration order, so the last iterated entry
				// appears at the top.
				searchCombo.add(item, 0);
				i++;
			}

			// The history list is rebuilt even when the search is empty.
			if (criteria == null || criteria.trim().length() == 0) {
				// Empty search criteria, just open the site
				browser.openURL(new URL(SEARCH_URL));
				return;
			}
			// Non empty search criteria, encoded so it stays a single query parameter
			String searchQuery = String.format(SEARCH_QUERY_FORMAT, URLEncoder.encode(criteria, "UTF-8")); //$NON-NLS-1$
			// For example, "a b&c" becomes ?query=a+b%26c&language=en&type=all.
			browser.openURL(new URL(SEARCH_URL + searchQuery));
			// This selects the top item, which is the query just searched when it falls within the
			// listed entries.
			searchCombo.select(0);
		} catch (Exception e) {
			// Ignore and log the exception
			Logger.logException(e);
		}
	}

	/**
	 * Holds a strong reference to the control. Perspective switches and shell resizes both
	 * re-evaluate visibility.
	 */
	static class UpdateListener implements IPerspectiveListener, ControlListener {

		final ZendFrameworkSearchControl control;

		private UpdateListener(ZendFrameworkSearchControl control) {
			this.control = control;
		}

		@Override
		public void perspectiveActivated(IWorkbenchPage page,
				IPerspectiveDescriptor perspective) {
			control.updateVisibility();
		}

		@Override
		public void perspectiveChanged(IWorkbenchPage page,
				IPerspectiveDescriptor perspective, String changeId) {
			control.updateVisibility();
		}

		@Override
		public void controlMoved(ControlEvent e) {
			// do nothing
		}

		@Override
		public void controlResized(ControlEvent e) {
			control.updateVisibility();
		}
	}
}
