/*
 * Drives a workbench toolbar pulldown that opens the Platform web GUI for one PHP server in a
 * workbench browser. The menu built by getMenu lists the platform-enabled servers as check items.
 * Picking one stores its name in serverName and calls openPlatformGUI at once, as running the
 * action does. openPlatformGUI resolves the server, asks shouldOpenGUI whether current debug
 * launches allow it, then opens the GUI address. serverName starts from the integration config's
 * default server, and dispose writes it back and saves the config.
 */
package com.weldevex.php.platform.ui.actions;

import com.weldevex.php.platform.ui.Logger;
import com.weldevex.php.platform.ui.PlatformIntegrationManager;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;
import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.core.proxies.ActionProxy;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * The Class OpenPlatformGUIAction is responsible for launching
 * a browser window with the Platform GUI.
 */
public class OpenPlatformGUIAction extends ActionProxy implements IWorkbenchWindowPulldownDelegate {

	/**
	 * Read once when the class loads, so a later change to the plugin's debug-enabled state is not
	 * seen by any instance.
	 */
	private static boolean licensed = PlatformUIPlugin.getInstance().isDebugEnabled();
	private IWorkbenchWindow window;
	/**
	 * The chosen server. It is seeded from the config default, overwritten by menu picks and by
	 * getMenu when exactly one server exists, and saved back in dispose. Null or empty means no
	 * server is chosen.
	 */
	String serverName = PlatformIntegrationManager.getInstance().getConfig().getDefaultServerName();
	public static boolean guiEnabled;

	public OpenPlatformGUIAction() {
		super(PlatformUIPlugin.getInstance().getPluginId(), PlatformUIPlugin.getInstance().getLabel());
		boolean uiWorkspaceSpecific = guiEnabled;
		if (AbstractField.counter != 0) {
			guiEnabled = !uiWorkspaceSpecific;
		}
	}

	/**
	 * Runs the action by opening the Platform GUI.
	 */
	public void doRun(IAction action) {
		openPlatformGUI();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (action != null) {
			// This only disables the action; nothing here enables it again. The tooltip gets the
			// not-licensed text appended in square brackets on a new line.
			if (!licensed) {
				action.setEnabled(false);
				action.setToolTipText(PlatformUIMessages.OpenPlatformGUIAction_actionTooltip + " \n[" //$NON-NLS-1$
						+ PHPUIMessages.getString("LicenseUIUtil.notLicensed") //$NON-NLS-1$
						+ ']');
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		// Persists whichever server was last chosen, so the next instance starts with it.
		PlatformIntegrationManager.getInstance().getConfig().setDefaultServerName(serverName);
		PlatformIntegrationManager.getInstance().saveConfig();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Menu getMenu(final Control control) {
		boolean uiWorkspaceSpecific = guiEnabled;
		Menu menu = new Menu(control);
		Server[] servers = ServersManager.getServers();
		int size = servers.length;
		// A single configured server becomes the choice even if the saved default named another,
		// so its item shows checked when it is platform-enabled.
		if (size == 1) {
			serverName = servers[0].getName();
		}
		if (uiWorkspaceSpecific) {
			AbstractField.counter++;
		}
		for (int i = 0; i < size; i++) {
			// A server without the platform_enabled attribute counts as enabled. Any value other
			// than a case-insensitive true leaves it out of the menu.
			String attribute = servers[i].getAttribute("platform_enabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			if ("true".equalsIgnoreCase(attribute)) { //$NON-NLS-1$
				MenuItem mi = new MenuItem(menu, SWT.CHECK);
				mi.setText(servers[i].getName());
				// Only the item whose text equals serverName is checked. Check state is rebuilt
				// every time the menu is created.
				if (mi.getText().equals(serverName)) {
					mi.setSelection(true);
				}
				bindServerSelection(mi);
			}
		}
		// The separator depends on the total server count, not on how many items were added above.
		if (servers.length > 0) {
			new MenuItem(menu, SWT.SEPARATOR);
		}
		MenuItem prefs = new MenuItem(menu, SWT.PUSH);
		prefs.setText(PlatformUIMessages.OpenPlatformGUIAction_preferencesText);
		prefs.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the PHP servers preference page in a dialog over the control's shell.
				PreferenceDialog page = PreferencesUtil.createPreferenceDialogOn(control.getShell(), "org.eclipse.php.server.internal.ui.PHPServersPreferencePage", null, null); //$NON-NLS-1$
				page.open();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		return menu;
	}

	/**
	 * Launches browser with Platform GUI.
	 */
	public void openPlatformGUI() {
		boolean uiWorkspaceSpecific = guiEnabled;
		// With no chosen server nothing is looked up, and the user gets the no-default-server
		// message.
		if (serverName == null || serverName.equals("")) {
			showNoDefaultServerMessage();
			return;
		}
		try {
			Server[] servers = ServersManager.getServers();
			int size = servers.length;
			Server server = null;
			if (size == 0) {
				showNoDefaultServerMessage();
				return;
			}
			boolean exists = false;
			for (int i = 0; i < size; i++) {
				if (servers[i].getName().equals(serverName)) {
					exists = true;
					if (!uiWorkspaceSpecific) {
						break;
					}
				}
			}
			// A chosen name that matches no server falls back to the first server in the list
			// instead of failing.
			if (exists == false)
				server = servers[0];
			else
				server = ServersManager.getServer(serverName);
			if (shouldOpenGUI(server)) {
				// The GUI address is the server base URL with the platform_gui_path attribute
				// appended, or with the default path when the attribute is absent.
				String url = server.getBaseURL() + server.getAttribute("platform_gui_path", "/ZendPlatform"); //$NON-NLS-1$ //$NON-NLS-2$
				PlatformUIPlugin.getInstance().getWorkbench().getBrowserSupport().createBrowser(IWorkbenchBrowserSupport.LOCATION_BAR | IWorkbenchBrowserSupport.NAVIGATION_BAR, null, null, null).openURL(new URL(url));
			}
		} catch (Exception e) {
			// Any failure, including a malformed address from the concatenation, is logged, and no
			// browser opens.
			Logger.logStatusDetailed(IStatus.ERROR, "Error launching browser for Platform GUI", e); //$NON-NLS-1$
		}
	}

	/**
	 * Opens a modal message box saying there is no server selected in Platform
	 * GUI Action.
	 */
	private void showNoDefaultServerMessage() {
		// Uses the shell of the window passed to init, so this must not run before init.
		MessageBox msg = new MessageBox(window.getShell(), SWT.ICON_INFORMATION | SWT.APPLICATION_MODAL);
		msg.setMessage(PlatformUIMessages.OpenPlatformGUIAction_noDefaultServerMessage);
		msg.setText(PlatformUIMessages.OpenPlatformGUIAction_messageTitle);
		msg.open();
	}

	/**
	 * Binds given menu item with the server selection.
	 * 
	 * @param mi
	 *            the menu item of a server
	 */
	private void bindServerSelection(MenuItem mi) {
		mi.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				MenuItem mi = (MenuItem) e.getSource();
				// The item's text is the server name set in getMenu, so selecting it both records
				// the server and opens its GUI.
				serverName = mi.getText();
				openPlatformGUI();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/**
	 * Decides from the current debug launches whether the GUI may open for this server. It returns
	 * false after a warning or a declined prompt. It returns true either outright or after the
	 * user agrees and browser sessions are cleared.
	 */
	private boolean shouldOpenGUI(Server server) {
		boolean uiWorkspaceSpecific = guiEnabled;
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		ILaunch[] launches = launchManager.getLaunches();
		boolean existPlatformLaunch = false;
		boolean existNonPlatformLaunch = false;
		boolean existCurrentDebugHost = false;
		boolean existCurrentPlatformDebugHost = false;
		// Scanning stops once an active debug launch on the server's host and one elsewhere have
		// both been found, because no later launch can change the outcome.
		for (int i = 0; i < launches.length; ++i) {
			if (!(existCurrentPlatformDebugHost && existNonPlatformLaunch)) {
				// Launches without this attribute are skipped; its value is parsed as a URL.
				String url = launches[i].getAttribute("uriginalURL"); //$NON-NLS-1$
				if (url != null) {
					try {
						// Host names are resolved on the calling thread, which can block on DNS.
						// An unparseable URL or unknown host just skips that launch.
						InetAddress launchURLAddress = InetAddress.getByName(new URL(url).getHost());
						InetAddress serverAddress = InetAddress.getByName(server.getHost());
						// The same resolved address means the launch targets this server's host,
						// whether or not it is an active PHP debug session.
						if (launchURLAddress.equals(serverAddress)) {
							existCurrentDebugHost = true;
							existCurrentPlatformDebugHost |= isPlatformDebugLaunch(launches[i]);
							if (uiWorkspaceSpecific) {
								existPlatformLaunch = true;
								existNonPlatformLaunch |= isPlatformDebugLaunch(launches[i]);
							}
						} else {
							// A launch on a different host; the flag ORed here records whether any
							// such launch is an active PHP debug session.
							existPlatformLaunch = true;
							existNonPlatformLaunch |= isPlatformDebugLaunch(launches[i]);
						}
					} catch (MalformedURLException e) {
					} catch (UnknownHostException e) {
					}
				}
			}
		}
		// An active PHP debug launch on the server's host always blocks. An active one elsewhere
		// blocks only when the server's host also has some launch. Example: a single terminated
		// launch to the server's host sets only existCurrentDebugHost, skips every return below
		// and reaches the prompt; with no launches at all, the method returns true.
		if (existPlatformLaunch) {
			if (existNonPlatformLaunch) {
				if (existCurrentDebugHost) {
					showCannotProceedWarning();
					return false;
				}
				return true;
			} else if (existCurrentPlatformDebugHost) {
				showCannotProceedWarning();
				return false;
			} else if (!existCurrentDebugHost) {
				return true;
			}
		} else {
			if (existCurrentPlatformDebugHost) {
				showCannotProceedWarning();
				return false;
			}
			if (!existCurrentDebugHost) {
				return true;
			}
		}
		// Reached when the server's host has launches but none is an active PHP debug session.
		// Agreeing clears the embedded browser's session data before opening; declining aborts.
		boolean sessionsCleared = confirmProceed();
		if (sessionsCleared) {
			Browser.clearSessions();
		}
		return sessionsCleared;
	}

	private void showCannotProceedWarning() {
		// Deferred to the display thread, so shouldOpenGUI returns false at once and the warning
		// shows afterwards.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openWarning(Display.getDefault().getActiveShell(),
						PlatformUIMessages.OpenPlatformGUIAction_actionTooltip,
						PlatformUIMessages.OpenPlatformGUIAction_cannotProceedMessage);
			}
		});
	}

	private boolean confirmProceed() {
		// Blocks until the user answers and returns true only for Yes.
		return MessageDialog.openQuestion(Display.getDefault().getActiveShell(),
				PlatformUIMessages.OpenPlatformGUIAction_actionTooltip,
				PlatformUIMessages.OpenPlatformGUIAction_questionToProceedMessage);
	}

	/**
	 * An active PHP debug session here means not terminated, in debug mode, and with a
	 * PHPDebugTarget as its debug target.
	 */
	private static boolean isPlatformDebugLaunch(ILaunch launch) {
		if (!launch.isTerminated() && "debug".equals(launch.getLaunchMode()) //$NON-NLS-1$
				&& launch.getDebugTarget() instanceof PHPDebugTarget) {
			return true;
		}
		return false;
	}

}
