/*
 * A borderless, always-on-top SWT window drawn as a phone: a title strip with camera, mic and
 * close icons, a Browser sized to a given screen, and a bottom strip with a logo and a refresh
 * button. One instance lives in a static field; the static run() methods reuse or create it,
 * resize it, load a URL and tie it to a debug launch. The shell is shaped by a Region with rounded
 * corners, and every strip can be dragged to move it. Closing goes through closeJob, which stops
 * the Jetty server, removes the launch, blanks the browser and closes the window once that blank
 * page has loaded.
 */
package com.weldevex.php.ccm.internal.ui.emulator;

import com.weldevex.php.ccm.ui.MobileUI;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.window.WindowManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class MobileEmulator extends Window {

	/**
	 * Fires once the blank page set by closeJob has loaded; it removes itself first, so it fires
	 * only once, then closes the window, which disposes the browser.
	 */
	private ProgressListener closeListener = new ProgressListener() {

		@Override
		public void completed(ProgressEvent event) {
			browser.removeProgressListener(closeListener);
			MobileEmulator.this.close();
		}

		@Override
		public void changed(ProgressEvent event) {
		}
	};
	/**
	 * A system job whose run() only queues the close work on the UI thread with asyncExec and
	 * returns at once; the shutdown itself happens later on the UI thread.
	 */
	private Job closeJob = new Job("Closing...") { //$NON-NLS-1$

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			if (!display.isDisposed()) {
				display.asyncExec(new Runnable() {

					@Override
					public void run() {
						Shell shell = getShell();
						// The window may already be closed by the time the queued work runs; then
						// nothing is done.
						if (shell == null || shell.isDisposed()) {
							return;
						}
						try {
							// The close button has already called stop(); this second call finds
							// no server and does nothing.
							JettyServerManager.stop();
							DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
						} catch (Exception e) {
							MobileUI.logError(e);
						}
						browser.setText("<html></html>"); //$NON-NLS-1$
						// The listener is added before refresh(), so the load that follows
						// triggers closeListener and the close.
						browser.addProgressListener(closeListener);
						browser.refresh();
					}
				});
			}
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		}
	};

	private static final String IMAGE_CLOSE_ACTIVE = "icons/emulator/close_active.gif"; //$NON-NLS-1$
	private static final String IMAGE_CLOSE = "icons/emulator/close.gif"; //$NON-NLS-1$
	private static final String IMAGE_ZEND = "icons/emulator/zend_logo.png"; //$NON-NLS-1$
	private static final String IMAGE_CAMERA = "icons/emulator/camera.png"; //$NON-NLS-1$
	private static final String IMAGE_MIC = "icons/emulator/mic.png"; //$NON-NLS-1$
	private static final String IMAGE_REFRESH = "icons/emulator/refresh.png"; //$NON-NLS-1$
	private static final String IMAGE_REFRESH_PUSH = "icons/emulator/refresh_push.png"; //$NON-NLS-1$

	/**
	 * Pixel sizes of the chrome; initializeBounds adds them around the screen size, so 240 x 320
	 * gives at least 270 x 410.
	 */
	private static final int TITLE_HEIGHT = 40;
	private static final int BOTTOM_HEIGHT = 50;
	private static final int PADDING_EDGE = 15;
	private final Display display;

	/**
	 * Browser screen size in pixels, 240 x 320 until setSize() replaces it.
	 */
	private int width = 240;
	private int height = 320;

	/**
	 * Region from the latest addRegion() call, disposed in close().
	 */
	private Region lastUsedRegion;
	/**
	 * Gradient image from the latest resize; each resize disposes the image it replaces.
	 */
	private Image lastUsedBgImage;
	/**
	 * Launch shown by this window; it is removed from the launch manager when it is replaced or
	 * the window closes.
	 */
	private ILaunch launch;
	private Label logoLabel;
	/**
	 * Static so the static run() and setRefreshHandler() reach the single window and its widgets;
	 * close() clears emulator and browser.
	 */
	private static MobileEmulator emulator;
	private static MouseListener refreshHandler;
	private static Browser browser;
	private static Label refreshButton;

	protected MobileEmulator(Display display) {
		// No window trim, so the Region and the painted strips form the whole outline, and the
		// window stays above others.
		this(display, SWT.NO_TRIM | SWT.ON_TOP);
	}

	protected MobileEmulator(Display display, int shellStyle) {
		// A newly created Shell on the display is passed as the parent shell.
		super(new Shell(display));
		setShellStyle(shellStyle);
		this.display = display;
		// Marks the job as a system job, kept out of the normal progress views.
		closeJob.setSystem(true);
		WindowManager windowManager = new WindowManager();
		windowManager.add(this);
	}

	public static void run(final int screenWidth, final int screenHeight, final ILaunch launch) {
		// Needs a live window; otherwise nothing happens, since there is no current URL to reload.
		if (emulator == null || browser == null || browser.isDisposed()) {
			return;
		}
		// syncExec runs the reload on the UI thread, where Browser may be used, and waits for it
		// to finish.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				// Reloads the current URL at the new screen size.
				MobileEmulator.run(browser.getUrl(), screenWidth, screenHeight, launch);
			}
		});
	}

	/**
	 * Reuses the one window when it exists and creates it otherwise; either way it loads the URL,
	 * replaces the launch and brings the window to the front.
	 */
	public synchronized static void run(String url, int screenWidth, int screenHeight, ILaunch launch) {
		if (emulator != null) {
			// reuse existing emulator
			Shell shell = emulator.getShell();
			// The size is stored first, so the open() or initializeBounds() below uses it.
			emulator.setSize(screenHeight, screenWidth);
			if (shell == null || shell.isDisposed()) {
				// A disposed shell is rebuilt by open(), which calls create().
				emulator.open();
			} else {
				// initializeBounds() moves the shell to the bottom-right corner, so the user's
				// position is saved here and restored after resizing.
				Point location = shell.getLocation();
				emulator.initializeBounds();
				// The region is cut from the shell's current size, so it must be rebuilt after
				// every resize.
				emulator.addRegion(shell);
				shell.setLocation(location);
			}
			emulator.setUrl(url);
		} else {
			emulator = new MobileEmulator(Display.getDefault());
			emulator.setSize(screenHeight, screenWidth);
			emulator.open();
			emulator.setUrl(url);
		}
		emulator.setLaunch(launch);
		emulator.getShell().forceActive();
	}

	/**
	 * With a handler already stored, swaps the mouse listener on a live refresh button; with none
	 * stored, only keeps the new one, which createBottomArea attaches when it next builds the
	 * button.
	 */
	public synchronized static void setRefreshHandler(MouseAdapter runnable) {
		if (refreshHandler != null) {
			if (refreshButton != null && !refreshButton.isDisposed()) {
				refreshButton.removeMouseListener(refreshHandler);
			}
			refreshHandler = runnable;
			if (refreshButton != null && !refreshButton.isDisposed()) {
				refreshButton.addMouseListener(refreshHandler);
			}
		} else {
			refreshHandler = runnable;
		}
	}

	@Override
	public void create() {
		super.create();
		// Shaping and dragging need the built shell and its size, so they come after
		// super.create().
		addRegion(getShell());
		addMoveListener(getShell());
	}

	@Override
	public int open() {
		// Builds the shell only when there is none, so a live window is reused and not rebuilt.
		if (getShell() == null || getShell().isDisposed()) {
			create();
		}
		constrainShellSize();
		Rectangle monitorArea = getShell().getDisplay().getPrimaryMonitor().getBounds();
		Rectangle shellArea = getShell().getBounds();
		// Centers horizontally and puts the shell a third of the way down the primary monitor: on
		// a 1920 x 1080 monitor a 270 x 410 shell goes to (825, 223).
		int x = monitorArea.x + ((monitorArea.width - shellArea.width) / 2);
		int y = monitorArea.y + ((monitorArea.height - shellArea.height) / 3);
		getShell().setLocation(x, y);
		// 255 makes the shell fully opaque.
		getShell().setAlpha(255);
		getShell().setVisible(true);
		// Returns OK at once without running an event loop.
		return OK;
	}

	@Override
	public synchronized boolean close() {
		// destroy resources
		if (lastUsedRegion != null) {
			lastUsedRegion.dispose();
		}
		if (lastUsedBgImage != null && !lastUsedBgImage.isDisposed()) {
			lastUsedBgImage.dispose();
		}
		if (browser != null) {
			browser.dispose();
			browser = null;
		}
		if (emulator != null) {
			emulator = null;
		}
		return super.close();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		addMoveListener(newShell);
	}

	@Override
	protected void initializeBounds() {
		// The size is the larger of the preferred size and the screen plus chrome; the shell then
		// sits at the bottom-right of the primary client area with a PADDING_EDGE gap. Example:
		// client area 0, 0, 1920, 1040 and size 270 x 410 give location (1635, 615).
		Rectangle clArea = getPrimaryClientArea();
		Point p = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int y = Math.max(p.y, height + TITLE_HEIGHT + BOTTOM_HEIGHT);
		int x = Math.max(p.x, width + 2 * PADDING_EDGE);
		Point size = new Point(x, y);
		getShell().setLocation(clArea.width + clArea.x - size.x - PADDING_EDGE, clArea.height + clArea.y - size.y
				- PADDING_EDGE);
		getShell().setSize(size);
	}

	protected Control createContents(Composite parent) {
		((GridLayout) parent.getLayout()).marginWidth = 0;
		((GridLayout) parent.getLayout()).marginHeight = 0;
		final Composite container = new Composite(parent, SWT.NO_FOCUS);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// INHERIT_FORCE makes the children draw the parent's background, so the gradient shows
		// behind every label.
		container.setBackgroundMode(SWT.INHERIT_FORCE);
		// On each resize, paints a top-to-bottom gradient from dark grey (the foreground) to black
		// (the background) into a new image of the client size, sets it, and disposes the image it
		// replaced.
		container.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle clArea = container.getClientArea();
				lastUsedBgImage = new Image(container.getDisplay(), clArea.width, clArea.height);
				GC gc = new GC(lastUsedBgImage);
				gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				gc.setForeground(new Color(display, new RGB(55, 55, 55)));
				// vertical pattern
				gc.fillGradientRectangle(clArea.x, clArea.y, clArea.width, clArea.height, true);
				fixRegion(gc, clArea);
				gc.dispose();
				Image oldBGImage = container.getBackgroundImage();
				container.setBackgroundImage(lastUsedBgImage);
				if (oldBGImage != null) {
					oldBGImage.dispose();
				}
			}

			private void fixRegion(GC gc, Rectangle clArea) {
				gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			}
		});

		// One column stacks the title strip, the browser area and the bottom strip.
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		container.setLayout(layout);

		/** Title Area ********************************************************* */
		Composite titleArea = new Composite(container, SWT.NO_FOCUS);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.heightHint = TITLE_HEIGHT;
		titleArea.setLayoutData(gd);
		titleArea.setBackgroundMode(SWT.INHERIT_FORCE);
		addMoveListener(titleArea);

		// Three equal columns hold the camera, the mic and the close button.
		layout = new GridLayout(3, true);
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		titleArea.setLayout(layout);
		createTitleArea(titleArea);

		/** Content Area ********************************************************* */
		Composite contentArea = new Composite(container, SWT.NO_FOCUS);
		addMoveListener(contentArea);
		// The browser area takes all remaining space.
		contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setBackgroundMode(SWT.INHERIT_FORCE);

		layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// Side margins of PADDING_EDGE match the 2 * PADDING_EDGE that initializeBounds adds to
		// the width.
		layout.marginLeft = PADDING_EDGE;
		layout.marginRight = PADDING_EDGE;

		contentArea.setLayout(layout);

		createContentArea(contentArea);

		/** Bottom Area ********************************************************* */
		Composite bottomArea = new Composite(container, SWT.NO_FOCUS);
		addMoveListener(bottomArea);
		gd = new GridData(SWT.FILL, SWT.BOTTOM, true, false);
		gd.heightHint = BOTTOM_HEIGHT;
		bottomArea.setLayoutData(gd);
		bottomArea.setBackgroundMode(SWT.INHERIT_FORCE);

		// Three equal columns: an empty spacer, the logo and the refresh button.
		layout = new GridLayout(3, true);
		layout.marginWidth = PADDING_EDGE;
		bottomArea.setLayout(layout);

		createBottomArea(bottomArea);

		return container;
	}

	private void setLaunch(ILaunch launch) {
		if (this.launch != null) {
			// The previous launch is removed from the launch manager before the new one is stored.
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(this.launch);
		}
		this.launch = launch;
	}

	/**
	 * Takes the height first, matching the argument order used by run().
	 */
	private void setSize(int screenHeight, int screenWidth) {
		this.width = screenWidth;
		this.height = screenHeight;
	}

	private void setUrl(String url) {
		// A closed window has no browser; the URL is then ignored.
		if (browser != null && !browser.isDisposed()) {
			browser.setUrl(url);
		}
	}

	@SuppressWarnings("restriction")
	private Rectangle getPrimaryClientArea() {
		Monitor primaryMonitor = getShell().getDisplay().getPrimaryMonitor();
		// Falls back to the whole display's client area when no primary monitor is reported.
		return primaryMonitor != null ? primaryMonitor.getClientArea() : getShell().getDisplay().getClientArea();
	}

	private void createBottomArea(Composite bottomArea) {
		// The empty label fills the first cell, which keeps the logo in the middle column.
		new Label(bottomArea, SWT.NONE);

		logoLabel = new Label(bottomArea, SWT.NONE);
		logoLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		logoLabel.setImage(MobileUI.getImageDescriptor(IMAGE_ZEND).createImage());
		addMoveListener(logoLabel);

		refreshButton = new Label(bottomArea, SWT.NONE);
		GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		refreshButton.setLayoutData(gd);
		refreshButton.setImage(MobileUI.getImageDescriptor(IMAGE_REFRESH_PUSH).createImage());
		// Attaches whatever handler setRefreshHandler() stored before the button was built.
		refreshButton.addMouseListener(refreshHandler);
		refreshButton.setToolTipText(Messages.MobileEmulator_RefreshLabel);
		// Hovering swaps the refresh icon for its active version, and leaving swaps it back.
		refreshButton.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseEnter(MouseEvent e) {
				refreshButton.setImage(MobileUI.getImageDescriptor(IMAGE_REFRESH).createImage());
			}

			@Override
			public void mouseExit(MouseEvent e) {
				refreshButton.setImage(MobileUI.getImageDescriptor(IMAGE_REFRESH_PUSH).createImage());
			}
		});
		addMoveListener(refreshButton);
	}

	private void createContentArea(Composite parent) {
		// Stored in the static field so the static run() and closeJob reach it.
		browser = new Browser(parent, SWT.BORDER | SWT.RESIZE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	private void createTitleArea(Composite parent) {
		Label camera = new Label(parent, SWT.NONE);
		GridData gd = new GridData(SWT.CENTER, SWT.CENTER, true, true);

		camera.setLayoutData(gd);
		camera.setImage(MobileUI.getImageDescriptor(IMAGE_CAMERA).createImage());

		Label mic = new Label(parent, SWT.NONE);
		gd = new GridData(SWT.CENTER, SWT.CENTER, true, true);

		mic.setLayoutData(gd);
		mic.setImage(MobileUI.getImageDescriptor(IMAGE_MIC).createImage());

		// close button
		final Label button = new Label(parent, SWT.NONE);
		gd = new GridData(SWT.RIGHT, SWT.CENTER, true, true);
		// A fixed 30 x 40 hit area at the right end of the title strip.
		gd.widthHint = 30;
		gd.heightHint = 40;
		button.setLayoutData(gd);
		button.setImage(MobileUI.getImageDescriptor(IMAGE_CLOSE).createImage());
		button.addMouseTrackListener(new MouseTrackAdapter() {
			@Override
			public void mouseEnter(MouseEvent e) {
				button.setImage(MobileUI.getImageDescriptor(IMAGE_CLOSE_ACTIVE).createImage());
			}

			@Override
			public void mouseExit(MouseEvent e) {
				button.setImage(MobileUI.getImageDescriptor(IMAGE_CLOSE).createImage());
			}
		});
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				try {
					JettyServerManager.stop();
				} catch (Exception ex) {
					MobileUI.logError(ex);
				}

				closeJob.schedule();
				MobileEmulator.this.setReturnCode(OK);
			}
		});
	}

	private void addMoveListener(Control control) {
		// Lets a press-and-drag on the control move the whole shell; each control gets its own
		// listener with its own origin.
		Listener listener = new Listener() {

			Point origin;

			@Override
			public void handleEvent(Event e) {
				switch (e.type) {
				case SWT.MouseDown:
					// Records where the press landed inside the control.
					origin = new Point(e.x, e.y);
					break;
				case SWT.MouseUp:
					origin = null;
					break;
				case SWT.MouseMove:
					if (origin != null) {
						// Moves the shell by the pointer's travel since the press: a press at (10,
						// 5) followed by a move to (30, 5) shifts the shell 20 pixels right.
						Point p = display.map(getShell(), null, e.x, e.y);
						getShell().setLocation(p.x - origin.x, p.y - origin.y);
					}
					break;
				}

			}
		};
		control.addListener(SWT.MouseDown, listener);
		control.addListener(SWT.MouseUp, listener);
		control.addListener(SWT.MouseMove, listener);
	}

	/**
	 * Fixes pixels at the corner. Removes the corner and makes the look more natural
	 */
	private void addRegion(Shell shell) {
		// Starts from the full shell rectangle and cuts one-pixel-high strips at each corner,
		// widest on the edge row and narrowing inward, rounding each corner over about 19 pixels.
		Region region = new Region();
		Point point = shell.getSize();
		region.add(0, 0, point.x, point.y);

		// Top-left corner: row 0 loses 19 pixels, row 1 loses 16, and so on down to 1 pixel on row
		// 18.
		region.subtract(0, 0, 19, 1);
		region.subtract(0, 1, 16, 1);
		region.subtract(0, 2, 14, 1);
		region.subtract(0, 3, 12, 1);
		region.subtract(0, 4, 10, 1);
		region.subtract(0, 5, 9, 1);
		region.subtract(0, 6, 8, 1);

		region.subtract(0, 7, 7, 1);
		region.subtract(0, 8, 6, 1);
		region.subtract(0, 9, 5, 1);
		region.subtract(0, 10, 4, 1);
		region.subtract(0, 11, 4, 1);
		region.subtract(0, 12, 3, 1);
		region.subtract(0, 13, 3, 1);
		region.subtract(0, 14, 2, 1);
		region.subtract(0, 15, 2, 1);
		region.subtract(0, 16, 1, 1);
		region.subtract(0, 17, 1, 1);
		region.subtract(0, 18, 1, 1);

		// Top-right corner, mirrored by measuring each strip back from point.x.
		region.subtract(point.x - 19, 0, 19, 1);
		region.subtract(point.x - 16, 1, 16, 1);
		region.subtract(point.x - 14, 2, 14, 1);
		region.subtract(point.x - 12, 3, 12, 1);
		region.subtract(point.x - 10, 4, 10, 1);
		region.subtract(point.x - 9, 5, 9, 1);
		region.subtract(point.x - 8, 6, 8, 1);

		region.subtract(point.x - 7, 7, 7, 1);
		region.subtract(point.x - 6, 8, 6, 1);
		region.subtract(point.x - 5, 9, 5, 1);
		region.subtract(point.x - 4, 10, 4, 1);
		region.subtract(point.x - 4, 11, 4, 1);
		region.subtract(point.x - 3, 12, 3, 1);
		region.subtract(point.x - 3, 13, 3, 1);
		region.subtract(point.x - 2, 14, 2, 1);
		region.subtract(point.x - 2, 15, 2, 1);
		region.subtract(point.x - 1, 16, 1, 1);
		region.subtract(point.x - 1, 17, 1, 1);
		region.subtract(point.x - 1, 18, 1, 1);

		// Bottom-right corner, measured back from both point.x and point.y.
		region.subtract(point.x - 19, point.y - 1, 19, 1);
		region.subtract(point.x - 18, point.y - 1, 18, 1);
		region.subtract(point.x - 16, point.y - 2, 16, 1);
		region.subtract(point.x - 14, point.y - 3, 14, 1);
		region.subtract(point.x - 12, point.y - 4, 12, 1);
		region.subtract(point.x - 10, point.y - 5, 10, 1);
		region.subtract(point.x - 9, point.y - 6, 9, 1);

		region.subtract(point.x - 8, point.y - 7, 8, 1);
		region.subtract(point.x - 7, point.y - 8, 7, 1);
		region.subtract(point.x - 6, point.y - 9, 6, 1);
		region.subtract(point.x - 5, point.y - 10, 5, 1);
		region.subtract(point.x - 4, point.y - 11, 4, 1);
		region.subtract(point.x - 4, point.y - 12, 4, 1);
		region.subtract(point.x - 3, point.y - 13, 3, 1);
		region.subtract(point.x - 3, point.y - 14, 3, 1);
		region.subtract(point.x - 2, point.y - 15, 2, 1);
		region.subtract(point.x - 2, point.y - 16, 2, 1);
		region.subtract(point.x - 1, point.y - 17, 1, 1);
		region.subtract(point.x - 1, point.y - 18, 1, 1);
		region.subtract(point.x - 1, point.y - 19, 1, 1);

		// Bottom-left corner, the top-left cuts mirrored from point.y.
		region.subtract(0, point.y - 1, 19, 1);
		region.subtract(0, point.y - 2, 16, 1);
		region.subtract(0, point.y - 3, 14, 1);
		region.subtract(0, point.y - 4, 12, 1);
		region.subtract(0, point.y - 5, 10, 1);
		region.subtract(0, point.y - 6, 9, 1);
		region.subtract(0, point.y - 7, 8, 1);

		region.subtract(0, point.y - 8, 7, 1);
		region.subtract(0, point.y - 9, 6, 1);
		region.subtract(0, point.y - 10, 5, 1);
		region.subtract(0, point.y - 11, 4, 1);
		region.subtract(0, point.y - 12, 4, 1);
		region.subtract(0, point.y - 13, 3, 1);
		region.subtract(0, point.y - 14, 3, 1);
		region.subtract(0, point.y - 15, 2, 1);
		region.subtract(0, point.y - 16, 2, 1);
		region.subtract(0, point.y - 17, 1, 1);
		region.subtract(0, point.y - 18, 1, 1);
		region.subtract(0, point.y - 19, 1, 1);
		// The shell's old region is disposed before it is replaced.
		if (shell.getRegion() != null) {
			shell.getRegion().dispose();
		}
		shell.setRegion(region);
		// Kept so close() can dispose it.
		lastUsedRegion = region;
	}
}
