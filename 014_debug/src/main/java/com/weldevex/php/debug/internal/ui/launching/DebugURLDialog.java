/*
 * Shows a dialog that asks for a URL to debug or profile and offers URLs stored in DebugURL's map,
 * each with its saved debug options. createDialogArea builds the rows, fills the combo and applies
 * the stored options through updateDialog, which defers its widget refresh and revalidation to the
 * UI event loop. validateDialog runs on every edit and reports through the overridden
 * setErrorMessage, which turns the Debug/Profile button on or off. On confirmation, okPressed asks
 * DebugURL to build the launch query, reads the debug port from it, checks that the debug daemon
 * is active on that port, and only then launches and closes.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.core.launch.URLLaunchConfiguration;
import com.weldevex.php.debug.internal.ui.DebugUIMessages;
import com.weldevex.php.debug.ui.util.DebugUiPluginImages;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.php.internal.debug.core.launching.PHPLaunchUtilities;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.ui.util.SWTUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DebugURLDialog extends TitleAreaDialog {

	/**
	 * Reusing OK_ID means pressing the Debug/Profile button goes through JFace's standard OK
	 * handling and so reaches okPressed.
	 */
	public static final int DEBUG_ID = IDialogConstants.OK_ID;

	private static final String DEBUG_URL_MESSAGE = DebugUIMessages.DebugURLDialog_1;
	private static final String PROFILE_URL_MESSAGE = DebugUIMessages.DebugURLDialog_2;

	private static final int MIN_DIALOG_WIDTH = 250;
	private static final int MIN_DIALOG_HEIGHT = 150;
	private static final int DIALOG_WIDTH = 550;

	private Button debugBt;

	private Combo combo;

	private Button breakAtFirstLineBt;

	private Button debugFirstPageBt;

	private Button debugAllPagesBt;

	private Button debugStartFromBt;

	private Button debugContinueBt;

	private Text debugFromTxt;

	private Button sourcesServer;
	private Button sourcesLocal;

	/**
	 * Selects profile or debug texts and images, and when true the break-at-first-line row is not
	 * built, so the debug-only widgets stay null.
	 */
	private boolean isProfile;

	/**
	 * One shared listener so that every text edit in the URL combo, or in the start-from field if
	 * it exists, re-runs validateDialog.
	 */
	private ValidationListener modifyListener;

	public DebugURLDialog(Shell parentShell, boolean isProfile) {
		super(parentShell);
		this.isProfile = isProfile;
	}

	/**
	 * @see org.eclipse.jface.window.Window#setShellStyle(int)
	 */
	protected void setShellStyle(int newShellStyle) {
		// Keeps whatever style the caller requests and always adds resizing.
		super.setShellStyle(newShellStyle | SWT.RESIZE);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#initializeBounds()
	 */
	protected void initializeBounds() {
		super.initializeBounds();
		// After the default bounds are applied, only the width is replaced with a fixed
		// DIALOG_WIDTH pixels; the height computed by the superclass is kept.
		getShell().setSize(DIALOG_WIDTH, getShell().getBounds().height);
	}

	protected Control createDialogArea(Composite parent) {
		parent = (Composite) super.createDialogArea(parent);

		setTitle(isProfile ? DebugUIMessages.DebugURLDialog_3 : DebugUIMessages.DebugURLDialog_4);
		setMessage(isProfile ? PROFILE_URL_MESSAGE : DEBUG_URL_MESSAGE);
		if (isProfile) {
			setTitleImage(DebugUiPluginImages.DESC_WIZ_PROFILE_URL.createImage());
		} else {
			setTitleImage(DebugUiPluginImages.DESC_WIZ_DEBUG_URL.createImage());
		}
		Composite group = new Composite(parent, SWT.NONE);

		// Three columns: the URL label takes one, the combo spans two, and option rows span all
		// three.
		GridLayout l = new GridLayout(3, false);
		l.marginTop = 20;
		group.setLayout(l);
		group.setFont(parent.getFont());
		GridData data = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(data);

		// Must be created before addURLComponent, which attaches it to the combo.
		modifyListener = new ValidationListener();

		addURLComponent(group);
		if (!this.isProfile) {
			addDebugSequenceComponent(group);
		}

		// setting default radio buttons
		if (debugAllPagesBt != null) {
			// These are only defaults; updateDialog below overwrites them when the selected URL
			// has a stored configuration.
			debugAllPagesBt.setSelection(true);
		}
		if (sourcesServer != null) {
			sourcesServer.setSelection(true);
		}

		// After select(0) the combo text is the first item. With an empty map or an unknown text
		// the lookup gives null, and updateDialog then only queues the refresh.
		updateDialog((URLLaunchConfiguration) DebugURL.getURLMap().get(combo.getText()));

		// Runs before the button bar exists, so debugBt is still null and enableDebug does
		// nothing; createButtonsForButtonBar validates again once the button is created.
		validateDialog();

		// HELP.
		final String helpContextID = this.isProfile ? "http://help.example/content/profiling_a_url.htm"
				: "http://help.example/content/debugging_a_url.htm"; //$NON-NLS-1$

		parent.setData("org.eclipse.ui.help", helpContextID); //$NON-NLS-1$
		parent.addHelpListener(new HelpListener() {
			public void helpRequested(HelpEvent event) {
				// Program.launch hands the help address to the program the operating system
				// associates with it.
				Program.launch(helpContextID);
			}
		});

		return parent;
	}

	private Composite addURLComponent(Composite group) {
		// first row
		Label label = new Label(group, SWT.NONE);
		label.setText(DebugUIMessages.DebugURLDialog_5);
		GridData data = new GridData();
		data.horizontalSpan = 1;
		data.horizontalAlignment = GridData.BEGINNING;

		// The combo is editable, so the user may type a URL that has no entry in the map.
		combo = new Combo(group, SWT.DROP_DOWN | SWT.BORDER);
		data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.widthHint = convertWidthInCharsToPixels(40);
		combo.setLayoutData(data);
		for (Iterator<Map.Entry<String, URLLaunchConfiguration>> it = DebugURL.getURLMap().entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, URLLaunchConfiguration> entry = it.next();
			// Each key is inserted at index 0, so the list is reversed: if the map iterates A, B,
			// C the combo shows C, B, A, and select(0) picks C.
			combo.add(entry.getKey(), 0);
		}
		if (combo.getItemCount() > 0) {
			combo.select(0);
		}
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Choosing an item restores that URL's stored options; typed text is handled only
				// by the modify listener.
				updateDialog((URLLaunchConfiguration) DebugURL.getURLMap().get(combo.getText()));
			}
		});

		combo.addModifyListener(modifyListener);

		return group;
	}

	private void addDebugSequenceComponent(Composite group) {
		breakAtFirstLineBt = new Button(group, SWT.CHECK);
		breakAtFirstLineBt.setSelection(true);
		breakAtFirstLineBt.setText(DebugUIMessages.Breakpoint_Group_BreakAtFirstLine);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		data.horizontalIndent = 20;
		breakAtFirstLineBt.setLayoutData(data);
	}

	private void addDebugSequenceComponentOld(Composite group) {
		debugAllPagesBt = SWTUtil.createRadioButton(group, DebugUIMessages.DebugURLDialog_6);
		GridData data = (GridData) debugAllPagesBt.getLayoutData();
		data.horizontalSpan = 3;
		data.horizontalIndent = 20;

		debugFirstPageBt = SWTUtil.createRadioButton(group, DebugUIMessages.DebugURLDialog_7);
		data = (GridData) debugFirstPageBt.getLayoutData();
		data.horizontalSpan = 3;
		data.horizontalIndent = 20;

		debugStartFromBt = SWTUtil.createRadioButton(group, DebugUIMessages.DebugURLDialog_8);
		data = (GridData) debugStartFromBt.getLayoutData();
		data.horizontalIndent = 20;

		debugFromTxt = new Text(group, SWT.SINGLE | SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		debugFromTxt.setLayoutData(data);
		debugFromTxt.addModifyListener(modifyListener);

		debugContinueBt = createCheckButton(group, DebugUIMessages.DebugURLDialog_9);
		data = (GridData) debugContinueBt.getLayoutData();
		data.horizontalSpan = 3;
		data.horizontalIndent = 40;

		debugStartFromBt.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateDebugFrom();
			}
		});
	}

	private Composite addSourceLocationComponent(Composite group) {
		Composite innerGroup = new Composite(group, SWT.NONE);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		innerGroup.setLayout(gridLayout);
		innerGroup.setFont(group.getFont());
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.horizontalSpan = 3;
		data.verticalIndent = 10;
		innerGroup.setLayoutData(data);

		Label debugOptions = new Label(innerGroup, SWT.NONE);
		debugOptions.setText(DebugUIMessages.DebugURLDialog_10);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		debugOptions.setLayoutData(data);

		sourcesServer = SWTUtil.createRadioButton(innerGroup, DebugUIMessages.DebugURLDialog_11);
		data = (GridData) sourcesServer.getLayoutData();
		data.horizontalSpan = 3;
		data.horizontalIndent = 20;

		sourcesLocal = SWTUtil.createRadioButton(innerGroup, DebugUIMessages.DebugURLDialog_12);
		data = (GridData) sourcesLocal.getLayoutData();
		data.horizontalSpan = 3;
		data.horizontalIndent = 20;

		return group;
	}

	/**
	 * A null config leaves the option widgets as they are. In profile mode the debug widgets are
	 * never touched, but the deferred refresh still runs.
	 */
	private void updateDialog(URLLaunchConfiguration config) {
		if (config == null) {
			updateDebugFrom();
			return;
		}

		if (!isProfile) {
			if (breakAtFirstLineBt != null) {
				breakAtFirstLineBt.setSelection(config.isBreakAtFirstLine());
			}
			if (debugFirstPageBt != null) {
				debugFirstPageBt.setSelection(config.isDebugFirst());
			}
			if (debugAllPagesBt != null) {
				debugAllPagesBt.setSelection(config.isDebugAll());
			}
			if (debugStartFromBt != null) {
				debugStartFromBt.setSelection(config.isDebugFrom());
			}
			if (debugContinueBt != null) {
				debugContinueBt.setSelection(config.isDebugContinue());
			}
			if (debugFromTxt != null) {
				// Setting the text fires the modify listener, which validates immediately, before
				// the deferred refresh.
				debugFromTxt.setText(config.getDebugFrom());
			}
		}

		updateDebugFrom();
	}

	protected Button createCheckButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		GridData data = new GridData();
		button.setLayoutData(data);
		button.setFont(parent.getFont());
		SWTUtil.setButtonDimensionHint(button);
		return button;
	}

	/**
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	protected Point getInitialSize() {
		Point shellSize = super.getInitialSize();
		// Each side is the larger of the DLU minimum and the size the superclass computed;
		// initializeBounds later overrides the width.
		return new Point(Math.max(convertHorizontalDLUsToPixels(MIN_DIALOG_WIDTH), shellSize.x),
				Math.max(convertVerticalDLUsToPixels(MIN_DIALOG_HEIGHT), shellSize.y));
	}

	private void updateDebugFrom() {
		// The work runs later on the UI thread, not within the current call. The enable toggling
		// happens only when all three start-from widgets exist; otherwise the runnable just
		// revalidates.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!isProfile && debugStartFromBt != null
						&& debugFromTxt != null && debugContinueBt != null) {
					boolean debugFromSelected = debugStartFromBt.getSelection();
					debugFromTxt.setEnabled(debugFromSelected);
					debugContinueBt.setEnabled(debugFromSelected);
				}
				validateDialog();
			}
		});
	}

	protected void validateDialog() {
		try {
			new URL(combo.getText());
		} catch (MalformedURLException e) {
			setErrorMessage(DebugUIMessages.DebugURLDialog_13
					+ (isProfile ? DebugUIMessages.DebugURLDialog_14 : DebugUIMessages.DebugURLDialog_15));
			return;
		}

		// The start-from address is checked only while its radio button exists and is selected.
		if (debugStartFromBt != null && debugStartFromBt.getSelection()) {
			try {
				new URL(debugFromTxt.getText());
			} catch (MalformedURLException e) {
				setErrorMessage(DebugUIMessages.DebugURLDialog_16);
				return;
			}
		}

		setErrorMessage(null);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		debugBt = createButton(parent, DEBUG_ID, isProfile ? DebugUIMessages.DebugURLDialog_17 : DebugUIMessages.DebugURLDialog_18, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// Now that debugBt exists, this validation can disable it if the URL is invalid.
		validateDialog();
	}

	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);
		// A null clears the error, restores the default prompt and enables the button; any
		// non-null message disables the button.
		if (newErrorMessage == null) {
			setMessage(isProfile ? PROFILE_URL_MESSAGE : DEBUG_URL_MESSAGE);
			enableDebug(true);
		} else {
			enableDebug(false);
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		String url = combo.getText().trim();
		// Widgets that were never built count as false or null, so profile mode passes no debug
		// options.
		boolean breakAtFirstLine = breakAtFirstLineBt != null ? breakAtFirstLineBt.getSelection() : false;
		boolean debugAllPages = debugAllPagesBt != null ? debugAllPagesBt.getSelection() : false;
		boolean debugFirstPage = debugFirstPageBt != null ? debugFirstPageBt.getSelection() : false;
		String debugFromText = debugFromTxt != null ? debugFromTxt.getText() : null;
		// Continue counts only when the checkbox is both enabled and checked; its enabled state
		// follows the start-from radio button through updateDebugFrom.
		boolean debugContinue = debugContinueBt != null ? debugContinueBt.isEnabled() && debugContinueBt.getSelection() : false;

		String query = DebugURL.launch(url, isProfile, breakAtFirstLine, debugAllPages, debugFirstPage, debugFromText, debugContinue);
		int debugPort = getDebugPort(query);
		// If no daemon is active on the port, an error is shown, naming the server registered for
		// this URL when there is one, and the method returns without super.okPressed, so the
		// dialog stays open.
		if (!PHPLaunchUtilities.isDebugDaemonActive(debugPort, "org.eclipse.php.debug.core.zendDebugger")) { //$NON-NLS-1$
			Server server;
			server = ServersManager.findByURL(url);
			if (server != null) {
				PHPLaunchUtilities.showLaunchErrorMessage(MessageFormat.format(DebugUIMessages.DebugURLDialog_Port_is_already_in_use, debugPort, server.getName()));
			} else {
				PHPLaunchUtilities.showLaunchErrorMessage(MessageFormat.format(DebugUIMessages.DebugURLDialog_Port_is_already_in_use, debugPort));
			}
			return;
		}

		if (isProfile) {
			DebugURL.startProfile(query);
		} else {
			DebugURL.openBrowser(url, query);
		}

		super.okPressed();
	}

	/**
	 * Splits the query on '&' and returns the value of the first debug_port parameter. For
	 * example, "start_debug=1&debug_port=10000" gives 10000. It returns -1 when that parameter is
	 * absent, and Integer.valueOf throws NumberFormatException for a non-numeric value.
	 */
	protected int getDebugPort(String query) {
		String debugPortPrefix = "debug_port="; //$NON-NLS-1$
		String[] parameters = query.split("&"); //$NON-NLS-1$
		for (String parameter : parameters) {
			if (parameter.startsWith(debugPortPrefix)) {
				String port = parameter.substring(debugPortPrefix.length());
				return Integer.valueOf(port);
			}
		}
		return -1;
	}

	private void enableDebug(boolean enabled) {
		// The button does not exist until createButtonsForButtonBar runs.
		if (debugBt != null) {
			debugBt.setEnabled(enabled);
		}
	}

	private class ValidationListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			validateDialog();
		}
	}
}
