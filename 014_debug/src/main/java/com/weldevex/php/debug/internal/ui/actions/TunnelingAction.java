/*
 * A workbench toolbar pulldown action that turns the default debug tunnel on and off and lists
 * every configured tunnel in its dropdown. licensedRun reads the default tunnel from
 * TunnelingManager and disconnects it if connected, otherwise connects it on a background Job.
 * selectionChanged only refreshes the icon and tooltip. Choosing a tunnel in the menu disconnects
 * the old default, makes the chosen one the default and connects it. A ConnectionHandler,
 * registered after each successful connect, feeds later connection changes back to the action, and
 * every visual change goes through updateAction on the display thread.
 */
package com.weldevex.php.debug.internal.ui.actions;

import com.weldevex.php.debug.core.tunneling.TunnelConfiguration;
import com.weldevex.php.debug.core.tunneling.TunnelingInitializer;
import com.weldevex.php.debug.core.tunneling.TunnelingInitializer.ConnectionListener;
import com.weldevex.php.debug.core.tunneling.TunnelingManager;
import com.weldevex.php.debug.internal.ui.DebugUIMessages;
import com.weldevex.php.debug.ui.DebugUiPlugin;
import com.weldevex.php.debug.ui.util.DebugUiPluginImages;
import com.weldevex.php.ui.core.proxies.LicensedActionDelegate;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class TunnelingAction extends LicensedActionDelegate implements IWorkbenchWindowPulldownDelegate {

	/**
	 * Static gate read by connect, updateAction and the menu item listener; when false, connecting
	 * only resets the action to its off state.
	 */
	private static boolean isLicensed = true;

	private static ImageDescriptor tunnelOnImageDescriptor = DebugUiPluginImages.DESC_TUNNEL_ON;
	private static ImageDescriptor tunnelOffImageDescriptor = DebugUiPluginImages.DESC_TUNNEL_OFF;
	private IWorkbenchWindow window;
	/**
	 * One handler per action instance, reused across connects; its target action is replaced on
	 * every successful connect.
	 */
	private ConnectionHandler connectionHandler = new ConnectionHandler();
	/**
	 * Set by licensedRun and selectionChanged; menu items have no action of their own and use this
	 * one. It stays null until one of those runs, which connect and updateAction tolerate.
	 */
	private IAction lastAction;

	private static final String SERVERS_PREFERENCES_PAGE_ID = "org.eclipse.php.server.internal.ui.PHPServersPreferencePage"; //$NON-NLS-1$
	/**
	 * Preference key read by handleConfigServer; MessageDialogWithToggle writes "always" or
	 * "never" here when the user ticks its toggle.
	 */
	private static final String OPEN_TUNNELING_PREFERENCE_KEY = "com.weldevex.php.debug.internal.ui.tunneling"; //$NON-NLS-1$

	public TunnelingAction() {
		super(DebugUiPlugin.getDefault().getID(), DebugUiPlugin.getDefault()
				.getVersion());
	}

	public void licensedRun(IAction action) {
		this.lastAction = action;
		TunnelConfiguration configuration = TunnelingManager.getDefaultTunnel();
		// With no default tunnel there is nothing to toggle, so the icon is forced off and the
		// user is offered the server preferences.
		if (configuration == null) {
			updateAction(action, false);
			handleConfigServer(
					DebugUIMessages.TunnelingAction_tunnelingTitle,DebugUIMessages.TunnelingAction_noDefinedTunnels);
			return;
		}

		TunnelingInitializer initializer = configuration
				.getTunnelingInitializer();
		boolean tunnelingConnected = initializer.isConnected();

		if (tunnelingConnected) {
			disconnect(initializer, action);
		} else {
			connect(initializer, action);
		}
	}

	/**
	 * Does the same lookup as licensedRun but never connects or disconnects; it only syncs the
	 * icon with the current state.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.lastAction = action;
		final TunnelConfiguration configuration = TunnelingManager
				.getDefaultTunnel();
		if (configuration == null) {
			updateAction(action, false);
			return;
		}
		TunnelingInitializer initializer = configuration
				.getTunnelingInitializer();
		boolean tunnelingConnected = initializer.isConnected();
		updateAction(action, tunnelingConnected);
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * Builds a new menu on each call. Each tunnel becomes a CHECK item carrying its configuration
	 * under "tunnelConfig", and only the default tunnel is checked and labelled with its
	 * connection state.
	 */
	public Menu getMenu(final Control parent) {
		Menu menu = new Menu(parent);
		List<TunnelConfiguration> configurations = TunnelingManager
				.getInstance().getTunnelsConfigurations();
		TunnelConfiguration defaultConfiguration = TunnelingManager
				.getDefaultTunnel();
		for (int i = 0; i < configurations.size(); ++i) {
			TunnelConfiguration configuration = configurations.get(i);
			// Identity comparison, so the default must be the very instance held in the manager's
			// list.
			boolean isDefault = (defaultConfiguration == configuration);
			MenuItem item = new MenuItem(menu, SWT.CHECK);
			item.setData("tunnelConfig", configuration); //$NON-NLS-1$
			if (isDefault) {
				item.setText(configuration.getName()
						+ " " //$NON-NLS-1$
						+ (defaultConfiguration.getTunnelingInitializer()
								.isConnected() ? DebugUIMessages.TunnelMenu_connectedLabel : DebugUIMessages.TunnelMenu_disconnectedLabel));
				item.setSelection(true);
			} else {
				item.setText(configuration.getName());
			}
			addItemListener(item);
		}

		// The separator is added only when at least one tunnel exists; an empty list yields a menu
		// with just the preferences item.
		if (configurations.size() > 0) {
			new MenuItem(menu, SWT.SEPARATOR);
		}

		MenuItem preferences = new MenuItem(menu, SWT.PUSH);
		preferences.setText(DebugUIMessages.TunnelingAction_preferences);
		preferences.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				PreferenceDialog dialog = PreferencesUtil
						.createPreferenceDialogOn(parent.getShell(),
								SERVERS_PREFERENCES_PAGE_ID, null, null);
				dialog.open();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});
		return menu;
	}

	/**
	 * Uses the stored answer to skip the question. "always" opens the preferences at once, "never"
	 * shows only an error, and any other value asks yes/no with a toggle that saves the answer
	 * under OPEN_TUNNELING_PREFERENCE_KEY for later calls.
	 */
	private void handleConfigServer(String title, String message) {
		IPreferenceStore store = DebugUIPlugin.getDefault()
				.getPreferenceStore();
		Shell defaultShell = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell();
		String openPreference = store.getString(OPEN_TUNNELING_PREFERENCE_KEY);
		if ("always".equals(openPreference)) { //$NON-NLS-1$
			showServerEditDialog();
		} else if ("never".equals(openPreference)) { //$NON-NLS-1$
			// Binding an empty string fills the message's placeholder so no raw placeholder text
			// is shown.
			MessageDialog.openError(defaultShell, title, DebugUIMessages.bind(message,"")); //$NON-NLS-1$
		} else {
			MessageDialogWithToggle dialog = MessageDialogWithToggle
					.openYesNoQuestion(defaultShell, title, DebugUIMessages.bind(message,
							DebugUIMessages.TunnelingAction_1), null, false, store, OPEN_TUNNELING_PREFERENCE_KEY);

			if (dialog.getReturnCode() == IDialogConstants.YES_ID) {
				showServerEditDialog();
			}
		}
	}

	/**
	 * Does nothing when no workbench window is active, since the dialog needs its shell.
	 */
	private void showServerEditDialog() {
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (window == null) {
			return;
		}

		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
				window.getShell(), SERVERS_PREFERENCES_PAGE_ID, null, null);
		dialog.open();
	}

	private void disconnect(TunnelingInitializer initializer, IAction action) {
		// The listener is removed first, so events raised during this deliberate disconnect do not
		// reach connectionHandler.
		initializer.removeListener(connectionHandler);
		initializer.disconnect();
		updateAction(action, false);
	}

	/**
	 * The action is disabled while the Job runs, so repeated clicks cannot start overlapping
	 * connects. The finally block turns it back on even if initializer.connect throws, and the Job
	 * always reports OK_STATUS.
	 */
	private void connect(final TunnelingInitializer initializer,
			final IAction action) {
		if (isLicensed) {
			if (action != null) {
				action.setEnabled(false);
			}
			Job performer = new Job(DebugUIMessages.TunnelingAction_Enabling_tunneling) {
				protected IStatus run(IProgressMonitor progressMonitor) {
					progressMonitor.beginTask(DebugUIMessages.TunnelingAction_Opening_zd_tunnel,
							IProgressMonitor.UNKNOWN);
					try {
						boolean result = initializer.connect();
						// The listener is attached only after a successful connect, so a failed
						// attempt leaves no handler registered.
						if (result) {
							connectionHandler.setAction(action);
							initializer.addListener(connectionHandler);
						}
						updateAction(action, result);
					} finally {
						if (action != null) {
							action.setEnabled(true);
						}
						progressMonitor.done();
					}
					return Status.OK_STATUS;
				}
			};
			performer.setUser(true);
			performer.schedule();
		} else {
			updateAction(action, false);
		}
	}

	/**
	 * Connected shows the on icon with the "disable" tooltip, and disconnected shows the off icon
	 * with the "enable" tooltip. The update is posted with asyncExec because callers include the
	 * Job thread and listener callbacks, not only the UI thread.
	 */
	private void updateAction(final IAction action, final boolean isConnected) {
		if (action == null) {
			return;
		}
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isConnected) {
					action.setToolTipText(DebugUIMessages.TunnelingAction_disableTunnel);
					action.setImageDescriptor(tunnelOnImageDescriptor);
				} else {
					action.setToolTipText(DebugUIMessages.TunnelingAction_enableTunnel);
					action.setImageDescriptor(tunnelOffImageDescriptor);
				}
				// When unlicensed, the action is also disabled and a note is appended to whichever
				// tooltip was just set.
				if (!isLicensed) {
					action.setEnabled(false);
					 action.setToolTipText(action.getToolTipText()+" \n[" +
					 "This feature is not licensed" + ']');
				}
			}
		});
	}

	/**
	 * Handles three cases. If the chosen tunnel is already the default, it is connected only when
	 * it is currently down. Otherwise the old default, if any, is disconnected, then the chosen
	 * tunnel becomes the default and is connected.
	 */
	private void addItemListener(MenuItem item) {
		item.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				if (!isLicensed) {
					LicenseUIUtil.showFeatureIsNotLicensedMsg();
					return;
				}

				TunnelConfiguration configuration = (TunnelConfiguration) ((MenuItem) e
						.getSource()).getData("tunnelConfig"); //$NON-NLS-1$
				TunnelConfiguration currentDefaultTunnel = TunnelingManager
						.getDefaultTunnel();
				if ((configuration != null)
						&& (currentDefaultTunnel == configuration)) {
					if (!configuration.getTunnelingInitializer().isConnected()) {
						connect(configuration.getTunnelingInitializer(),
								lastAction);
					}
					return;
				}
				if (currentDefaultTunnel != null) {
					disconnect(
							currentDefaultTunnel.getTunnelingInitializer(),
							lastAction);
				}
				// The default is switched before connecting so later licensedRun and
				// selectionChanged calls act on the newly chosen tunnel.
				TunnelingManager.setDefaultTunnel(configuration);
				connect(configuration.getTunnelingInitializer(), lastAction);
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

	}

	/**
	 * Posts the error dialog to the UI thread, since connection events may arrive on other
	 * threads; it relies on init having set window.
	 */
	private void displayErrorMessage(final String title, final String message) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IAction action = new Action("Error") { //$NON-NLS-1$
					public void run() {
						MessageDialog.openError(window.getShell(), title,
								message);
					}
				};
				action.run();
			}
		});
	}

	/**
	 * Forwards tunnel connection events to the icon of the action given at the last successful
	 * connect.
	 */
	private class ConnectionHandler implements ConnectionListener {
		private IAction action;

		public void setAction(IAction action) {
			this.action = action;
		}

		public void connectionLost(TunnelingInitializer source,
				boolean isFatalError) {
			// Any failure while updating the icon is swallowed so that a fatal loss still reaches
			// the error dialog below.
			try {
				updateAction(action, false);
			} catch (Exception e) {
			}
			if (isFatalError) {
				displayErrorMessage(
						DebugUIMessages.TunnelingAction_tunnelingTitle,
						DebugUIMessages.TunnelingAction_tunnelConnectionLost);
			}
		}

		public void connectionEstablished(TunnelingInitializer source) {
			updateAction(action, true);
		}
	}
}
