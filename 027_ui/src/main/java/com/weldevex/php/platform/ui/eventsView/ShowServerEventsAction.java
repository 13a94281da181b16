/*
 * Drives a toolbar action whose drop-down chooses the server the events view reads from, and
 * remembers that choice in the "last_server_selected" preference. getMenu rebuilds the menu on
 * each call from ServersManager, with a check item per server whose "platform_enabled" attribute
 * is "true" and a push item that opens the PHP servers preference page. Picking a server or
 * running the action ends in refreshEvents, which on a server change fetches that server's filter
 * options, saves them all as selected through ServerFiltersStoreHelper, and then points the events
 * view at the server. selectedServerName is the state shared by getMenu, the item listeners and
 * run.
 */
package com.weldevex.php.platform.ui.eventsView;

import com.weldevex.php.platform.core.wsClient.platformWSClient.FilterOptions;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.platform.ui.PlatformUiPluginImages;
import com.weldevex.php.platform.ui.eventsModel.ServerFilterOptions;
import com.weldevex.php.platform.ui.eventsModel.ServerFiltersStoreHelper;
import com.weldevex.php.platform.ui.eventsModel.store.GetFilterOptionsWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class ShowServerEventsAction extends Action implements
		IMenuCreator {

	private EventsView eventsView;
	/**
	 * Null until resolved; getMenu, a server item's listener and run can each set it.
	 */
	String selectedServerName;

	public ShowServerEventsAction(EventsView eventsView) {
		this.eventsView = eventsView;
		// Registering itself as menu creator gives the action a drop-down built by getMenu.
		this.setMenuCreator(this);
		this.setToolTipText(PlatformUIMessages.ShowServerEventsAction_retrieveEventsFromPlatform);
		this.setImageDescriptor(PlatformUiPluginImages.platformIcon);
	}

	public void dispose() {
		// nothing to dispose
	}

	public Menu getMenu(final Control parent) {
		Menu menu = new Menu(parent);		
		Server[] servers = ServersManager.getServers();		 
		int serversNum = servers.length;
		IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();

		// The stored name is restored only if that server still exists and is enabled; otherwise
		// the loop below falls back to the first enabled server.
		if (selectedServerName == null) {
			// get selected server id
			String serverId = store.getString("last_server_selected");
			if (serverId != null) {
				for (int i=0; i<serversNum; ++i) {
					if (serverId.equals(servers[i].getName())) {
						// Ignore servers with disabled platform settings flag
						if ("true".equalsIgnoreCase(servers[i].getAttribute("platform_enabled", "true"))) {
							selectedServerName = serverId;
						}
					}
				}
			}
		}	
		for (int i=0; i<serversNum; ++i) {
			if (!"true".equalsIgnoreCase(servers[i].getAttribute("platform_enabled", "true"))) {
				// Skip disabled server
				continue;
			}
			MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
			menuItem.setText(servers[i].getName());

			// With no usable selection the first enabled server is chosen and saved; for servers A
			// (disabled), B and C this picks B.
			if (selectedServerName == null) {
				// select first server
				selectedServerName = servers[i].getName();
				store.setValue("last_server_selected", selectedServerName);
			}
			if (menuItem.getText().equals(selectedServerName)) {
				menuItem.setSelection(true);
			}
			attachSelectionListener(menuItem);
		}
		// The separator is added whenever any server exists, even if all are disabled and no check
		// item was created.
		if (servers.length > 0) {
			new MenuItem(menu, SWT.SEPARATOR);
		}

		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(PlatformUIMessages.OpenPlatformGUIAction_preferencesText);
		menuItem.addSelectionListener(new SelectionListener() {			
			// Holds the parent control so the preference dialog opens on the shell the menu
			// belongs to.
			private final Control control;

			{
				this.control = parent;
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(control.getShell(), 
						"org.eclipse.php.server.internal.ui.PHPServersPreferencePage", null, null);
				dlg.open();
			}
		});
		
		return menu;
	}

	/**
	 * Returning null means the action offers no cascading-submenu form.
	 */
	public Menu getMenu(Menu parent) {
		return null;
	}

	private void attachSelectionListener(MenuItem menuItem) {
		menuItem.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// The comparison happens before the field is overwritten, so re-picking the
				// current server skips refetching filter options but still refreshes the view.
				boolean serverChanged = !((MenuItem)e.getSource()).getText().equals(selectedServerName);
				selectedServerName = ((MenuItem)e.getSource()).getText();

				// save selected server
				IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();				
				store.setValue("last_server_selected", selectedServerName);

				refreshEvents(serverChanged);
			}
		});
	}
	
	/**
	 * Filter options are fetched only when serverChanged is true, and a null result leaves the
	 * saved filters untouched; the events view is updated in every case.
	 */
	private void refreshEvents(boolean serverChanged) {
		if (serverChanged){
			FilterOptions[] filterOptions = (FilterOptions[]) ZPlatformStoreController.getInstance().executeOperation(new GetFilterOptionsWSOperation(selectedServerName, "servers"));
			if(filterOptions != null){
				ServerFilterOptions[] serversOptions = new ServerFilterOptions[filterOptions.length];
				for(int i=0; i<filterOptions.length; i++){
					serversOptions[i] = new ServerFilterOptions(filterOptions[i], true);
				}
				IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();
				ServerFiltersStoreHelper.save(store, serversOptions);
			}
		}

		eventsView.setServerName(selectedServerName);
	}	
	/**
	 * With no selection it takes the stored name if a server of that name exists (matched by name
	 * only), else the first enabled server; with a selection it refreshes only while that server
	 * is still listed. No servers means nothing happens, and refreshEvents(false) here never
	 * refetches filters.
	 */
	public void run() {
		if (selectedServerName == null) {
			IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();				
			String serverId = store.getString("last_server_selected");
			Server[] servers = ServersManager.getServers();
			if (servers == null || servers.length == 0) {
				return;
			}
			int serversNum = servers.length;	
			for (int i=0; i<serversNum; ++i) {
				if (servers[i].getName().equals(serverId)) {
					selectedServerName = serverId;
					refreshEvents(false);
					return;
				}
			}
			// Select first enabled server
			for (int i=0; i<serversNum; ++i) {
				// Ignore servers with disabled platform settings flag
				if (!"true".equalsIgnoreCase(servers[i].getAttribute("platform_enabled", "true"))) {
					// Skip disabled server
					continue;
				}
				selectedServerName = servers[i].getName();
				refreshEvents(false);
				return;
			}
		}
		else {
			// Check existing selected server name 
			Server[] servers = ServersManager.getServers();
			if (servers == null || servers.length == 0) {
				return;
			}
			int serversNum = servers.length;
			boolean foundInList = false;
			for (int i=0; i<serversNum; ++i) {
				if (servers[i].getName().equals(selectedServerName)) {
					foundInList = true;
					break;
				}
			}
			// A server that was removed leaves the action doing nothing while selectedServerName
			// keeps its old value.
			if (!foundInList) {
				// Stored server is absent in the server list
				return;
			}
			refreshEvents(false);
		}
	}
}
