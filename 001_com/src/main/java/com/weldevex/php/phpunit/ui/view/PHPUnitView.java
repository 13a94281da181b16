/*
 * Eclipse view that shows PHPUnit results: a counter and progress strip above a sash splitting the
 * test tree from a tab folder with the failure trace and an optional code coverage tab. A run
 * enters through startLaunch, which records the launch, resets the display and toggles the run
 * buttons, and ends in onTestsFinished, which stops the connection, re-enables rerun and shows the
 * final test group. updateActions refreshes counters, title icon and button states from the
 * current test group. A static instance points at the view and many methods go through it; widget
 * work is moved onto the display thread with syncExec or asyncExec.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.debug.core.coverage.CodeCoverageData;
import com.weldevex.php.debug.ui.views.codeCoverage.CodeCoverageSection;
import com.weldevex.php.utils.Logger;
import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.connection.PHPUnitConnectionListener;
import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.model.elements.PHPUnitElementManager;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestCase;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestException;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestGroup;
import com.weldevex.php.phpunit.ui.launch.PHPUnitLaunchUtils;
import com.weldevex.php.phpunit.ui.view.actions.ScrollLockAction;
import com.weldevex.php.phpunit.ui.view.actions.ShowNextFailureAction;
import com.weldevex.php.phpunit.ui.view.actions.ShowPreviousFailureAction;
import com.weldevex.php.phpunit.ui.view.actions.reporting.LastReportsAction;
import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import java.text.MessageFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.php.internal.ui.util.SWTUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class PHPUnitView extends LicensedViewPart {

	/**
	 * Id used by showView to find or open this view on the active page.
	 */
	public static final String VIEW_ID = "com.weldevex.php.phpunit.PHPUnitView"; //$NON-NLS-1$

	/**
	 * The three ORIENTATION_ values are stored in orientationSetting and currentOrientation and
	 * compared by the toggle actions.
	 */
	static final int ORIENTATION_VERTICAL = 0;

	static final int ORIENTATION_HORIZONTAL = 1;

	static final int ORIENTATION_AUTO = 2;

	/**
	 * Set by the first constructed view and by showView; showTestGroup, setTestGroup,
	 * showCoverage, initLaunch and onTestsFinished act on this instance.
	 */
	static PHPUnitView instance = null;

	public static boolean debugMode;

	/**
	 * Last value passed to setCoverageShown; createTabFolder replays it and showCoverage checks it
	 * when its runnable runs.
	 */
	boolean coverageShown = false;

	/**
	 * The plugin images held here are disposed together in disposeImages when the view closes.
	 */
	final Image coverageIcon = PHPUnitPlugin
			.getImage("obj16/cov_statistic_co.gif"); //$NON-NLS-1$

	/**
	 * Default title icon captured when the part control is built, restored by updateTitleImage
	 * when there is no test group.
	 */
	Image titleImage;

	final Image stackFrameImage = PHPUnitPlugin
			.getImage("eview16/stackframe.gif"); //$NON-NLS-1$

	final Image errorImage = PHPUnitPlugin.getImage("eview16/juniterr.gif"); //$NON-NLS-1$

	final Image successImage = PHPUnitPlugin
			.getImage("eview16/junitsucc.gif"); //$NON-NLS-1$

	/**
	 * True from startLaunch until stopLaunch.
	 */
	boolean running = false;

	protected boolean autoScroll = true;

	protected CounterPanel counterPanel;

	/**
	 * Tracks whether this view is visible, kept by partListener.
	 */
	protected boolean viewVisible = false;

	protected ProgressBar progressBar;

	protected boolean pendingUpdate = false;

	protected Image currentTitleImage;

	CTabFolder tabFolder;

	CTabItem coverageTab;

	CodeCoverageSection coverageSection;

	private Action collapseAllAction;

	private Composite statusComposite;

	/**
	 * Orientation last applied to the sash; unlike orientationSetting it is never AUTO, and
	 * updateLayout derives the counter area's column count from it.
	 */
	private int currentOrientation;

	private Action expandAllAction;

	private Action failuresOnlyAction;

	FailureTrace failureTrace;

	private boolean disposed = false;

	private Action nextFailureAction;

	/**
	 * User's choice from the Layout menu; AUTO lets updateOrientation pick from the view's size.
	 */
	int orientationSetting = ORIENTATION_AUTO;

	private Composite rootComposite;

	private final IPartListener2 partListener = new IPartListener2() {
		public void partActivated(IWorkbenchPartReference ref) {
		}

		public void partBroughtToTop(IWorkbenchPartReference ref) {
		}

		public void partClosed(IWorkbenchPartReference ref) {
		}

		public void partDeactivated(IWorkbenchPartReference ref) {
		}

		public void partHidden(IWorkbenchPartReference ref) {
			// The listener is registered on the whole page, so events are compared against this
			// view's id.
			if (getSite().getId().equals(ref.getId()))
				viewVisible = false;
		}

		public void partInputChanged(IWorkbenchPartReference ref) {
		}

		public void partOpened(IWorkbenchPartReference ref) {
		}

		public void partVisible(IWorkbenchPartReference ref) {
			if (getSite().getId().equals(ref.getId()))
				viewVisible = true;
		}
	};

	private Action previousFailureAction;

	private PHPUnitView$RerunLastAction rerunLastAction;

	private SashForm sashForm;

	private ScrollLockAction scrollLockAction;

	private PHPUnitView$StopAction stopAction;

	private LastReportsAction lastReportsAction;

	TestViewer testViewer;

	private PHPUnitView$ToggleOrientationAction[] orientationActions;

	private PHPUnitTestGroup testGroup;

	private ILaunch launch;

	private PHPUnitConnectionListener connectionListener;

	private IProject project;

	/**
	 * Runs on the UI thread synchronously, so instance is set when it returns. With show true the
	 * view is opened or activated; otherwise an existing view is reused and the view is opened
	 * only if none exists. With no active window or page nothing changes.
	 */
	public static synchronized void showView(final boolean show) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				final boolean debugMode = PHPUnitView.debugMode;

				IWorkbenchWindow window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
				if (window != null) {
					IWorkbenchPage p = window.getActivePage();
					if (p == null) {
						return;
					}

					try {
						if (show) {
							instance = (PHPUnitView) p.showView(VIEW_ID);
							if (!debugMode)
								return;
						}
						IViewPart part = p.findView(VIEW_ID);
						if (part != null) {
							instance = (PHPUnitView) part;
							if (!debugMode)
								return;
						}
						instance = (PHPUnitView) p.showView(VIEW_ID);
					} catch (PartInitException e) {
						Logger.logException(e);
					}
				}
			}
		});
	}

	public static PHPUnitView getInstance() {
		return instance;
	}

	/**
	 * The default constructor.
	 */
	public PHPUnitView() {
		super(PHPUnitPlugin.getDefault().getPluginId(), PHPUnitPlugin
				.getDefault().getBundleVersion());
		// The first view created becomes the instance; later ones replace it only through
		// showView.
		if (instance == null)
			instance = this;
		// Created here, not in createActions, because init runs before the part control exists and
		// restores state into this action.
		lastReportsAction = new LastReportsAction();
	}

	public void createLicensedPartControl(Composite parent) {
		rootComposite = parent;
		// The resize listener may fire before the sash exists; applyOrientation returns early
		// while sashForm is null.
		addResizeListener(parent);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		// Actions come first since createSashForm and later orientation updates use
		// orientationActions and the actions' enabled states.
		createActions();
		statusComposite = createCounterArea(parent);
		statusComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createSashForm(parent).setLayoutData(new GridData(GridData.FILL_BOTH));

		titleImage = getTitleImage();
		getViewSite().getPage().addPartListener(partListener);
		PlatformUI.getWorkbench().getHelpSystem()
	      .setHelp(parent,"com.weldevex.php.help.running_a_phpunit_test_case");
	}

	/**
	 * Clears the test group from the viewer before the part listener is removed and the images are
	 * disposed.
	 */
	public synchronized void dispose() {
		disposed = true;
		setTestGroup(null);
		getViewSite().getPage().removePartListener(partListener);
		disposeImages();
	}

	/**
	 * Display of the view's shell, used to post UI updates from other threads.
	 */
	public Display getDisplay2() {
		return getViewSite().getShell().getDisplay();
	}

	public PHPUnitTestGroup getTestGroup() {
		return testGroup;
	}

	public synchronized ILaunch getLaunch() {
		return launch;
	}

	public IProject getProject() {
		return project;
	}

	public PHPUnitElement getElement(int elementId) {
		return PHPUnitElementManager.getInstance().getElement(elementId);
	}

	public TestViewer getTestViewer() {
		return testViewer;
	}

	/**
	 * Shows the failure trace of the element with the given id.
	 */
	public void selectElement(int elementId) {
		showElement(getElement(elementId));
	}

	/**
	 * Shows the failure trace of the given element.
	 */
	public void showElement(PHPUnitElement element) {
		// A null element clears the failure trace.
		if (element == null) {
			updateTrace(null);
			if (!debugMode)
				return;
		}
		updateTrace(element);
	}

	public boolean getAutoScroll() {
		return autoScroll;
	}

	public boolean isDisposed() {
		// Reads counterPanel, so the part control must have been created first; becomes true after
		// dispose or once the counter widget is gone.
		return disposed || counterPanel.isDisposed();
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Derives all button states from the current test group: any group status above 1 enables next
	 * and previous failure, and expand and collapse need at least one test; with no group all four
	 * are disabled.
	 */
	public void updateActions() {
		if (isDisposed())
			return;
		updateCounters();
		updateTitleImage();
		boolean hasErrors = testGroup == null ? false : (testGroup.getStatus() > 1);
		nextFailureAction.setEnabled(hasErrors);
		previousFailureAction.setEnabled(hasErrors);
		boolean noItems = testGroup == null ? true : testGroup.getTestCount() <= 0;
		expandAllAction.setEnabled(!noItems);
		collapseAllAction.setEnabled(!noItems);
		testViewer.updateViewer();
	}

	public void resetTestGroup() {
		showTestGroup(null);
	}

	/**
	 * showView(false) makes sure the instance exists before the group is set; the button refresh
	 * is posted to that instance's display so it runs on the UI thread whatever thread calls this.
	 */
	public void showTestGroup(final PHPUnitTestGroup testGroup) {
		showView(false);
		setTestGroup(testGroup);
		
		getInstance().getDisplay2().asyncExec(new Runnable() {
			public void run() {
				getInstance().updateActions();
			}
		});
	}

	/**
	 * Counters come from the group: run value is expected tests, total is tests seen. The progress
	 * bar's maximum is the expected count and its value the seen count, flagged when errors plus
	 * failures is above zero; with 20 expected, 5 seen and 1 failure it gets maximum 20 and
	 * update(true, 5).
	 */
	public void updateCounters() {
		int total = 0;
		int runs = 0;
		int errors = 0;
		int failures = 0;
		if (testGroup != null) {
			total = testGroup.getTestCount();
			runs = testGroup.getExpectedTests();
			errors = testGroup.getStatusCount(5);
			failures = testGroup.getStatusCount(4);
			counterPanel.setRunValue(runs);
			counterPanel.setTotal(total);
			counterPanel.setErrorValue(errors);
			counterPanel.setFailureValue(failures);
			progressBar.setMaximum(runs);
			progressBar.update(errors + failures > 0, total);
			if (!debugMode)
				return;
		}
		// Reached with no test group: counters and progress bar go back to their empty state.
		if (testGroup == null || testGroup.getExpectedTests() == 0) {
			counterPanel.reset();
			progressBar.update(false, 0);
			progressBar.reset();
		}
	}

	/**
	 * Copies the current launch's configuration under a name built from the module, points the
	 * copy at the module, marks it with the rerun attribute and launches it in the given mode.
	 * Needs a current launch; a CoreException is shown in an error dialog.
	 */
	public void rerunModule(int launchMode, ISourceModule module, String mode) {
		try {
			ILaunchConfiguration launchConfiguration = getLaunch()
					.getLaunchConfiguration();
			if (launchConfiguration == null) {
				MessageDialog.openInformation(getSite().getShell(),
						PHPUnitMessages.PHPUnitView_Rerun_Error,
						PHPUnitMessages.PHPUnitView_Rerun_Error_Message);
				return;
			}

			String name = module.getElementName();
			ILaunchConfigurationWorkingCopy lconfig = launchConfiguration.copy(MessageFormat.format(
					PHPUnitMessages.PHPUnitView_Rerun_Config, name));
			PHPUnitLaunchUtils.initConfigurationFromElement(module, lconfig, new NullProgressMonitor());
			lconfig.setAttribute("com.weldevex.php.phpunit.rerun", true); //$NON-NLS-1$
			lconfig.launch(mode, null);
		} catch (CoreException e) {
			ErrorDialog.openError(getSite().getShell(),
					PHPUnitMessages.PHPUnitView_Cant_Rerun, e.getMessage(), e
							.getStatus());
		}
	}

	/**
	 * Clears both the view's and the viewer's test group, then refreshes the buttons to their
	 * empty state; startLaunch posts it to the UI thread.
	 */
	public void reset() {
		testGroup = null;
		testViewer.setTestGroup((PHPUnitTestGroup) null);
		testViewer.updateViewer();
		updateActions();
	}

	public void enableTreeView() {
		testViewer.setTreeEnabled(true);
	}

	public void disableTreeView() {
		testViewer.setTreeEnabled(false);
	}

	public void setAutoScroll(boolean scroll) {
		autoScroll = scroll;
	}

	/**
	 * The flag changes at once, while the tab is created or disposed later on the UI thread.
	 * Hiding disposes an existing tab, whose dispose listener also disposes the coverage section;
	 * showing creates a tab only when none is alive, so repeated calls create no duplicates.
	 */
	public void setCoverageShown(final boolean shown) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!shown) {
					if (coverageTab != null && !coverageTab.isDisposed()) {
						coverageTab.dispose();
						if (!debugMode)
							return;
					} else {
						return;
					}
				}
				if (coverageTab == null || coverageTab.isDisposed()) {
					createCoverageTab(tabFolder);
				}
			}
		});
		coverageShown = shown;
	}

	public void setFocus() {
		if (testViewer != null)
			testViewer.getControl().setFocus();
	}

	/**
	 * Compares by identity and pushes a changed group into the instance's viewer; passing the same
	 * group again does nothing.
	 */
	public void setTestGroup(PHPUnitTestGroup testGroup) {
		PHPUnitView view = PHPUnitView.getInstance();

		if (this.testGroup != testGroup) {
			this.testGroup = testGroup;
			view.testViewer.setTestGroup(testGroup);
		}
	}

	/**
	 * Posted to the UI thread; the data is dropped if coverage is hidden when the runnable runs.
	 */
	public void showCoverage(final CodeCoverageData[] coverageElements) {
		PHPUnitView.getInstance().getDisplay2().asyncExec(new Runnable() {
			public void run() {
				if (coverageShown) {
					coverageSection.showCodeCoverage(coverageElements);
				}
			}
		});
	}

	/**
	 * Order matters: initLaunch reads the launch for project, coverage and rerun history, the
	 * listener is stored for stopLaunch, and the display is reset asynchronously. Rerun and
	 * reports stay disabled and stop enabled until the run ends.
	 */
	public void startLaunch(ILaunch launch,
			PHPUnitConnectionListener connectionListener) {
		running = true;
		initLaunch(launch);
		this.connectionListener = connectionListener;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				reset();
			}
		});
		rerunLastAction.setEnabled(false);
		lastReportsAction.setEnabled(false);
		stopAction.setEnabled(true);
	}

	/**
	 * Stops without disconnecting, re-enables rerun and hands the launch configuration to the
	 * reports action before the final group is shown.
	 */
	public void onTestsFinished(final PHPUnitTestGroup testGroup) {
		instance.stopLaunch(false);

		if (PHPUnitMessageParser.getInstance().isActive())
			instance.progressBar.stopped();

		instance.rerunLastAction.setEnabled(true);
		instance.lastReportsAction.applyLaunchConfiguration(launch .getLaunchConfiguration());

		PHPUnitTestCase currentCase = PHPUnitMessageParser.getInstance()
				.getCurrentCase();
		// A case the parser still holds as current gets an exception attached and is added to and
		// selected in the tree.
		if (currentCase != null) {
			PHPUnitTestException.attachTo(currentCase);
			testViewer.addTestCase(currentCase);
			testViewer.selectTestCase(currentCase);
		}

		showTestGroup(testGroup);

		// A run with no tests and no current case reports an error dialog on the UI thread.
		if (testGroup.getTestCount() == 0 && currentCase == null) {
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(getSite().getShell(),
							PHPUnitMessages.PHPUnitWizard_Error_Title,
							PHPUnitMessages.PHPUnitView_Run_Error);
				}
			});
		}
	}

	/**
	 * Needs startLaunch to have set connectionListener. The parser is deactivated only when a test
	 * group exists.
	 */
	public void stopLaunch(boolean disconnect) {
		instance.stopAction.setEnabled(false);
		connectionListener.stop(disconnect);
		if (testGroup != null)
			PHPUnitMessageParser.getInstance().setActive(false);
		running = false;
	}

	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// The reports action restores its state from the memento passed by the workbench.
		lastReportsAction.restoreState(memento);
	}

	@Override
	public void saveState(IMemento memento) {
		// The reports action writes its state before the base class saves.
		lastReportsAction.saveState(memento);
		super.saveState(memento);
	}

	/**
	 * An explicit setting is applied directly. In AUTO the root composite's size decides: 800x300
	 * is wider than tall and gets horizontal, 300x300 gets vertical. A zero width or height, as
	 * before the first layout, leaves the layout unchanged.
	 */
	void updateOrientation() {
		boolean debug = PHPUnitView.debugMode;

		if (orientationSetting != ORIENTATION_AUTO) {
			currentOrientation = orientationSetting;
			applyOrientation(currentOrientation);
			if (!debug)
				return;
		}
		Point size = rootComposite.getSize();
		if (size.x == 0 || size.y == 0)
			return;

		if (size.x > size.y) {
			applyOrientation(ORIENTATION_HORIZONTAL);
			if (!debug)
				return;
		}
		applyOrientation(ORIENTATION_VERTICAL);
	}

	void setFailuresOnly(boolean failuresOnly) {
		applyFailuresOnly(failuresOnly);
	}

	/**
	 * The trace tab is built first and selected; the coverage tab, if wanted, is queued by
	 * replaying coverageShown.
	 */
	protected void createTabFolder(ViewForm parent) {
		tabFolder = SWTUtil.createTabFolder(parent);

		parent.setContent(tabFolder);
		CTabItem traceTab = createTraceTab(tabFolder);
		setCoverageShown(coverageShown);

		tabFolder.setSelection(traceTab);
	}

	/**
	 * The dispose listener ties the coverage section's lifetime to the tab.
	 */
	protected CTabItem createCoverageTab(CTabFolder folder) {
		coverageTab = new CTabItem(folder, SWT.NONE);
		coverageTab.setText(PHPUnitMessages.PHPUnitView_Tab_Coverage);
		coverageTab.setImage(coverageIcon);
		ViewForm coverageView = createCoverageView(folder);
		coverageTab.setControl(coverageView);
		coverageTab.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				coverageSection.dispose();
			}
		});

		return coverageTab;
	}

	/**
	 * The column count comes from currentOrientation: one column stacks counters above the
	 * progress bar, two put them side by side in horizontal mode.
	 */
	protected Composite createCounterArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout compositeGridLayout = new GridLayout();
		composite.setLayout(compositeGridLayout);
		updateLayout(compositeGridLayout);

		counterPanel = new CounterPanel(composite);
		counterPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		progressBar = new ProgressBar(composite);
		progressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	/**
	 * The toolbar in the trace tab's top slot is handed to FailureTrace along with the view.
	 */
	CTabItem createTraceTab(CTabFolder tabFolder2) {
		CTabItem traceTab = new CTabItem(tabFolder2, SWT.NONE);
		traceTab.setText(PHPUnitMessages.PHPUnitView_Tab_Trace);
		traceTab.setImage(stackFrameImage);
		ViewForm traceComposite = new ViewForm(tabFolder2, SWT.NONE);
		ToolBar toolbar = new ToolBar(traceComposite, SWT.FLAT | SWT.WRAP);

		traceComposite.setTopCenter(toolbar);
		failureTrace = new FailureTrace(traceComposite, this, toolbar);
		traceComposite.setContent(failureTrace.getComposite());
		traceTab.setControl(traceComposite);
		return traceTab;
	}

	protected void refreshTree() {
		testViewer.refreshTree();
	}

	/**
	 * The project comes from the configuration's project attribute. The coverage tab is shown when
	 * the launch's collectCodeCoverage attribute parses above zero and the mode is not profile:
	 * "1" shows it, "0" or no attribute hides it. A non-numeric value throws
	 * NumberFormatException, which the CoreException handler does not catch.
	 */
	protected void initLaunch(ILaunch launch) {
		this.launch = launch;
		try {
			String name = getInstance().getLaunch().getLaunchConfiguration()
					.getAttribute("com.weldevex.php.phpunit.project", (String) null); //$NON-NLS-1$
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);

			String collectCoverage = launch
					.getAttribute("collectCodeCoverage"); //$NON-NLS-1$
			if (collectCoverage != null
					&& !ILaunchManager.PROFILE_MODE.equals(launch.getLaunchMode())) {
				setCoverageShown(Integer.parseInt(collectCoverage) > 0);
				if (debugMode)
					setCoverageShown(false);
			} else {
				setCoverageShown(false);
			}
			// Puts this launch at the top of the rerun history and makes it the one the rerun
			// button repeats.
			rerunLastAction.recordLaunch(launch);
		} catch (CoreException e) {
			PHPUnitPlugin.logError(e);
		}
	}

	private void addResizeListener(Composite parent) {
		parent.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				updateOrientation();
			}
		});
	}

	/**
	 * Next and previous failure also serve as handlers for the workbench's global Next and
	 * Previous commands. Most actions start disabled and are enabled later by updateActions,
	 * startLaunch or onTestsFinished.
	 */
	private void createActions() {
		boolean debug = PHPUnitView.debugMode;

		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolBar = actionBars.getToolBarManager();
		IMenuManager viewMenu = actionBars.getMenuManager();

		nextFailureAction = new ShowNextFailureAction(this);
		nextFailureAction.setEnabled(false);
		actionBars.setGlobalActionHandler(ActionFactory.NEXT.getId(),
				nextFailureAction);
		previousFailureAction = new ShowPreviousFailureAction(this);
		previousFailureAction.setEnabled(false);
		actionBars.setGlobalActionHandler(ActionFactory.PREVIOUS.getId(),
				previousFailureAction);

		stopAction = new PHPUnitView$StopAction(this);
		stopAction.setEnabled(false);

		rerunLastAction = new PHPUnitView$RerunLastAction(this);
		lastReportsAction.setEnabled(false);

		failuresOnlyAction = new PHPUnitView$FailuresOnlyFilterAction(this);
		scrollLockAction = new ScrollLockAction(this);
		// A checked scroll lock means auto-scroll is off.
		scrollLockAction.setChecked(!autoScroll);
		orientationActions = new PHPUnitView$ToggleOrientationAction[] {
				new PHPUnitView$ToggleOrientationAction(this, this, ORIENTATION_VERTICAL),
				new PHPUnitView$ToggleOrientationAction(this, this,
						ORIENTATION_HORIZONTAL),
				new PHPUnitView$ToggleOrientationAction(this, this, ORIENTATION_AUTO) };
		expandAllAction = new PHPUnitView$ExpandAllAction(this);
		expandAllAction.setEnabled(false);
		collapseAllAction = new PHPUnitView$CollapseAllAction(this);
		collapseAllAction.setEnabled(false);

		toolBar.add(nextFailureAction);
		toolBar.add(previousFailureAction);
		toolBar.add(expandAllAction);
		toolBar.add(collapseAllAction);
		toolBar.add(failuresOnlyAction);
		toolBar.add(scrollLockAction);

		toolBar.add(new Separator());

		toolBar.add(rerunLastAction);
		toolBar.add(stopAction);
		toolBar.add(lastReportsAction);

		viewMenu.add(new Separator());

		MenuManager layoutSubMenu = new MenuManager(
				PHPUnitMessages.PHPUnitView_Layout);
		// in debug mode the first entry is added before the bound is checked
		for (int i = 0; (debug && i == 0) || i < orientationActions.length; i++)
			layoutSubMenu.add(orientationActions[i]);
		viewMenu.add(layoutSubMenu);
		viewMenu.add(new Separator());

		actionBars.updateActionBars();
	}

	private ViewForm createCoverageView(Composite parent) {
		ViewForm composite = new ViewForm(parent, SWT.NONE);
		coverageSection = new CodeCoverageSection(composite, this, null);
		// Hides source modules listed directly under the workspace root; everything else passes.
		coverageSection.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement,
					Object element) {
				if (parentElement instanceof IWorkspaceRoot
						&& element instanceof ISourceModule)
					return false;
				return true;
			}
		});
		composite.setContent(coverageSection.getComposite());
		return composite;
	}

	private SashForm createSashForm(Composite parent) {
		sashForm = new SashForm(parent, SWT.VERTICAL);

		ViewForm top = new ViewForm(sashForm, SWT.NONE);
		Composite topLeft = new Composite(top, SWT.NONE);
		// This layout always reports a 1x1 size and places nothing, keeping the top-left slot of
		// the form a tiny placeholder.
		topLeft.setLayout(new Layout() {
			@Override
			protected Point computeSize(Composite composite, int wHint,
					int hHint, boolean flushCache) {
				return new Point(1, 1);
			}

			@Override
			protected void layout(Composite composite, boolean flushCache) {
			}
		});
		top.setTopLeft(topLeft);
		testViewer = new TestViewer(top, this);
		top.setContent(testViewer.getControl());
		createTabFolder(new ViewForm(sashForm, SWT.NONE));

		// Tree and tab folder start with an equal split.
		sashForm.setWeights(new int[] { 50, 50 });

		return sashForm;
	}

	private void disposeImages() {
		successImage.dispose();
		errorImage.dispose();
		stackFrameImage.dispose();
		coverageIcon.dispose();
	}

	/**
	 * Runs synchronously on the display thread, so the caller waits; nothing runs once the view is
	 * disposed.
	 */
	private void runInUi(final Runnable runnable) {
		if (!isDisposed())
			getDisplay2().syncExec(runnable);
	}

	private void updateLayout(GridLayout layout) {
		if (currentOrientation == ORIENTATION_HORIZONTAL) {
			layout.numColumns = 2;
			if (!debugMode)
				return;
		}
		layout.numColumns = 1;
	}

	/**
	 * The check state is set too, so calls not coming from the button keep it in step with the
	 * viewer filter.
	 */
	private void applyFailuresOnly(boolean failuresOnly) {
		failuresOnlyAction.setChecked(failuresOnly);
		testViewer.setShowFailuresOnly(failuresOnly);
	}

	/**
	 * Returns early before the sash exists or after it is disposed. The radio checks follow
	 * orientationSetting, so AUTO stays checked while a concrete orientation is applied; then the
	 * status area's columns are updated and the root is laid out again.
	 */
	private void applyOrientation(int orientation) {
		boolean debug = PHPUnitView.debugMode;

		if (sashForm == null || sashForm.isDisposed())
			return;
		boolean horizontal = (orientation == ORIENTATION_HORIZONTAL);
		sashForm.setOrientation(horizontal ? SWT.HORIZONTAL : SWT.VERTICAL);
		for (int i = 0; (debug && i == 0) || i < orientationActions.length; i++) {
			orientationActions[i].setChecked(orientationSetting == orientationActions[i]
					.getOrientation());
		}
		currentOrientation = orientation;
		updateLayout((GridLayout) statusComposite.getLayout());
		rootComposite.layout();
	}

	private void updateTrace(final PHPUnitElement element) {
		runInUi(new Runnable() {
			public void run() {
				// Checked again inside the runnable, since the view may be disposed between the
				// outer check and its run on the UI thread.
				if (!isDisposed())
					failureTrace.showFailure(element);
			}
		});
	}

	/**
	 * No group gives the default icon; a group status above 1 gives the error icon, otherwise the
	 * success icon. The title property change prompts the workbench to read the title again.
	 */
	private void updateTitleImage() {
		boolean debug = PHPUnitView.debugMode;

		if (testGroup == null) {
			currentTitleImage = titleImage;
			if (!debug) {
				firePropertyChange(IWorkbenchPart.PROP_TITLE);
				return;
			}
		}

		if (testGroup.getStatus() > 1) {
			currentTitleImage = errorImage;
			if (debug)
				currentTitleImage = successImage;
		} else
			currentTitleImage = successImage;
		firePropertyChange(IWorkbenchPart.PROP_TITLE);
	}

}
