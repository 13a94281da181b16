/*
 * Lets the user pick a configured PHP server by name from a read-only combo, with a link that
 * opens the PHP Servers preference page. createControl must run before the other methods, because
 * they use the combo, link and composite it creates. Choosing an item notifies the registered
 * selection listeners with a StructuredSelection holding the server name string. When the link is
 * first clicked, a servers-manager listener is registered; after that, every added, modified or
 * removed server reloads the combo and keeps the previous name selected if it still exists. The
 * listener stays registered until dispose.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.internal.ui.DebugUIMessages;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.IServersManagerListener;
import org.eclipse.php.internal.server.core.manager.ServerManagerEvent;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class PHPServersComboBlock implements ISelectionProvider {

	/**
	 * The preference page id that PreferencesUtil opens when the link is clicked.
	 */
	private static final String SERVERS_PAGE_ID = "org.eclipse.php.server.internal.ui.PHPServersPreferencePage"; //$NON-NLS-1$

	/** The control. */
	private Control fControl;

	/** active servers ComboBox. */
	private Combo serverCombo;

	/** The selection change listeners. */
	private final ListenerList fSelectionListeners = new ListenerList();

	/** The "Configure" link. */
	private Link link;

	/**
	 * True wraps the block in a titled Group; false uses a plain Composite.
	 */
	private boolean isTitled;

	/**
	 * Null until the link is first clicked; it is created and registered at most once and removed
	 * in dispose.
	 */
	private IServersManagerListener serversManagerListener;

	public PHPServersComboBlock(boolean titleGrouped) {
		isTitled = titleGrouped;
	}
	
	public PHPServersComboBlock() {
		this(true);
	}

	/**
	 * Creates the Control.
	 * 
	 * @param ancestor
	 */
	public void createControl(Composite ancestor) {

		Font font = ancestor.getFont();

		Composite composite = null;

		if (isTitled) {
			Group g = new Group(ancestor, SWT.NONE);
			g.setText(DebugUIMessages.PHPServersComboBlock_0);
			composite = g;
		} else {
			composite = new Composite(ancestor, SWT.NONE);
		}

		// Four equal columns: the combo spans three and the link takes one.
		GridLayout layout = new GridLayout(4, true);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setFont(font);
		fControl = composite;

		// server combo box
		serverCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		serverCombo.setFont(font);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		serverCombo.setLayoutData(data);
		// Only user selections reach listeners; programmatic select calls in this class do not
		// fire this event.
		serverCombo.addSelectionListener(new SelectionAdapter() {
			/**
			 * {@inheritDoc}
			 */
			public void widgetSelected(SelectionEvent e) {
				fireSelectionChanged();
			}
		});

		// Link
		link = new Link(composite, SWT.NONE);
		link.setFont(font);
		data = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		data.horizontalSpan = 1;
		link.setLayoutData(data);
		link.setText("<a>PHP Servers...</a>");//$NON-NLS-1$
		link.addSelectionListener(new SelectionAdapter() {
			/**
			 * {@inheritDoc}
			 */
			public void widgetSelected(SelectionEvent e) {
				// Open the PHP Servers preference page.
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(Display.getDefault().getActiveShell(), SERVERS_PAGE_ID, null, null);

				// Blocking makes open() return only after the preference dialog closes. The
				// listener is added before open, so server changes made on the page refresh the
				// combo.
				dialog.setBlockOnOpen(true);
				if (serversManagerListener == null) {
					serversManagerListener = new ServersManagerListener();
					ServersManager.addManagerListener(serversManagerListener);
				}
				dialog.open();
			}
		});

		// Populate servers
		loadServers(serverCombo);

	}

	/**
	 * Returns the Control.
	 */
	public Control getControl() {
		return fControl;
	}

	/**
	 * Enables or disables the group and servers box and link.
	 * 
	 * @param enabled
	 *            the enabled state
	 */
	public void setEnabled(boolean enabled) {
		// Uses widgets created in createControl, so it fails if called before that.
		fControl.setEnabled(enabled);
		serverCombo.setEnabled(enabled);
		link.setEnabled(enabled);
	}

	public void dispose() {
		// This only unregisters the servers-manager listener, and only if the link was ever
		// clicked.
		if (serversManagerListener != null) {
			ServersManager.removeManagerListener(serversManagerListener);
		}
	}

	// ------------ ISelectionProvider ------------
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		fSelectionListeners.add(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public ISelection getSelection() {
		String selectedServer = serverCombo.getText();
		// The selection always holds one element, the combo's current text.
		return new StructuredSelection(selectedServer);
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		fSelectionListeners.remove(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSelection(ISelection selection) {
	}

	/**
	 * Fires the selection changed event.
	 */
	private void fireSelectionChanged() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		// getListeners returns an array copy, so adding or removing listeners during dispatch does
		// not change this round.
		Object[] listeners = fSelectionListeners.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			ISelectionChangedListener listener = (ISelectionChangedListener) listeners[i];
			listener.selectionChanged(event);
		}
	}

	private void loadServers(Combo combo) {
		// Clears the combo and adds names in the order the manager returns them, then selects the
		// first. A null server array leaves the combo empty.
		combo.removeAll();
		Server[] servers = ServersManager.getServers();
		//Add available Servers to combo box list
		if (servers != null) {
			int i = 0;
			for (; i < servers.length; i++) {
				combo.add(servers[i].getName());
			}
			if (combo.getItemCount() > 0) {
				combo.select(0);
			}
		}

	}

	/**
	 * Selects an item at the given combo box.
	 * 
	 * @param combo
	 * @param itemIndex
	 */
	private void selectComboItem(Combo combo, int itemIndex) {
		// A negative index, such as -1 from indexOf for a missing name, falls back to the first
		// item; if the combo is empty, nothing is selected.
		if (itemIndex < 0) {
			if (combo.getItemCount() > 0) {
				combo.select(0);
			}
		} else {
			combo.select(itemIndex);
		}
	}

	/**
	 * Marks server with given name as selected.
	 * 
	 * @param serverName
	 */
	public void setSelectedServer(String serverName) {
		// Before createControl the call is silently ignored.
		if (serverCombo != null) {
			int selectionIndex = serverCombo.indexOf(serverName);
			selectComboItem(serverCombo, selectionIndex);
		}
	}

	/**
	 * @return {@link String} of the selected server name.
	 */
	public String getSelectedServer() {
		// Empty when nothing is selected (no server).
		return serverCombo.getText();
	}

	public void selectDefaultServer() {
		// With no default server the selection is unchanged; if the default's name is not in the
		// combo, the first item is selected.
		Server server = ServersManager.getDefaultServer(null);
		if (server != null) {
			setSelectedServer(server.getName());
		}
	}

	private void updateCombo() {
		// For example, with servers A and B and B selected: removing A reloads the list as [B],
		// and indexOf(B) is 0, so B stays selected. Removing B instead gives -1, so A, the first
		// item, is selected.
		String selectedServer = serverCombo.getText();
		loadServers(serverCombo);
		selectComboItem(serverCombo, serverCombo.indexOf(selectedServer));
	}

	/**
	 * All three events trigger the same full reload; the event details are not used.
	 */
	private class ServersManagerListener implements IServersManagerListener {
		public void serverAdded(ServerManagerEvent event) {
			updateCombo();
		}

		public void serverModified(ServerManagerEvent event) {
			updateCombo();
		}

		public void serverRemoved(ServerManagerEvent event) {
			updateCombo();
		}
	}
}
