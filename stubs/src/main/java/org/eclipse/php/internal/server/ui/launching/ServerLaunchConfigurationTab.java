/*
 * Stand-in for PDT server UI's "Server" tab of a PHP web page launch (org.eclipse.php.server.ui), which
 * no registry serves: the PHP server (attribute name) and the page's file, its path on the server
 * (attribute ATTR_FILE), and the URL that the launch requests.
 */
package org.eclipse.php.internal.server.ui.launching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ServerLaunchConfigurationTab extends AbstractLaunchConfigurationTab {

	private Combo serverCombo;
	private Text fileText;
	private Label urlLabel;

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("PHP server:"); //$NON-NLS-1$
		serverCombo = new Combo(composite, SWT.READ_ONLY);
		for (Server server : ServersManager.getServers()) {
			serverCombo.add(server.getName());
		}
		new Label(composite, SWT.NONE).setText("File:"); //$NON-NLS-1$
		fileText = new Text(composite, SWT.BORDER);
		new Label(composite, SWT.NONE).setText("URL:"); //$NON-NLS-1$
		urlLabel = new Label(composite, SWT.NONE);
		for (Control control : new Control[] { serverCombo, fileText, urlLabel }) {
			control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		serverCombo.addModifyListener(e -> updateLaunchConfigurationDialog());
		fileText.addModifyListener(e -> updateLaunchConfigurationDialog());
		setControl(composite);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		Server server = ServersManager.getDefaultServer(null);
		configuration.setAttribute("name", server != null ? server.getName() : null); //$NON-NLS-1$
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			serverCombo.setText(configuration.getAttribute("name", "")); //$NON-NLS-1$ //$NON-NLS-2$
			fileText.setText(configuration.getAttribute("ATTR_FILE", "")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("name", serverCombo.getText()); //$NON-NLS-1$
		configuration.setAttribute("ATTR_FILE", fileText.getText().trim()); //$NON-NLS-1$
	}

	/** Valid with a server and a file; shows the URL of the page. */
	public boolean isValid(ILaunchConfiguration configuration) {
		Server server = ServersManager.getServer(serverCombo.getText());
		String file = fileText.getText().trim();
		urlLabel.setText(server != null ? server.getBaseURL() + file : ""); //$NON-NLS-1$
		setErrorMessage(server == null ? "Choose a PHP server" : file.isEmpty() ? "Enter the file of the page" : null); //$NON-NLS-1$ //$NON-NLS-2$
		return getErrorMessage() == null;
	}

	public String getName() {
		return "Server"; //$NON-NLS-1$
	}
}
