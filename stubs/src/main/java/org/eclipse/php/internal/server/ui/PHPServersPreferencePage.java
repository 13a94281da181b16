/*
 * Stand-in for PDT server UI's PHP Servers preference page (org.eclipse.php.server.ui), which no
 * registry serves: lists the PHP servers and edits the one chosen in its server dialog.
 */
package org.eclipse.php.internal.server.ui;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PHPServersPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public void init(IWorkbench workbench) {
		noDefaultAndApplyButton();
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite page = new Composite(parent, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		List servers = new List(page, SWT.BORDER | SWT.SINGLE);
		servers.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (Server server : ServersManager.getServers()) {
			servers.add(server.getName());
		}
		Button edit = new Button(page, SWT.PUSH);
		edit.setText("Edit..."); //$NON-NLS-1$
		edit.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		edit.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			if (servers.getSelectionIndex() >= 0) {
				new ServerEditDialog(getShell(), ServersManager.getServer(servers.getItem(servers.getSelectionIndex()))).open();
			}
		}));
		return page;
	}
}
