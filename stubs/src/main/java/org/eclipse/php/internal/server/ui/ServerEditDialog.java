/*
 * Stand-in for PDT server UI's dialog that edits a PHP server (org.eclipse.php.server.ui), which no
 * registry serves: a tab for each page that the factories registered at serverWizardAndComposite give
 * for the server; OK has each page store its values in the server and keeps the servers.
 */
package org.eclipse.php.internal.server.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.php.ui.wizards.ICompositeFragmentFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ServerEditDialog extends TitleAreaDialog implements IControlHandler {

	private final Server server;
	private final List<CompositeFragment> pages = new ArrayList<CompositeFragment>();

	public ServerEditDialog(Shell shell, Server server) {
		super(shell);
		this.server = server;
	}

	public Server getServer() {
		return server;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Edit Server: " + server.getName()); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		TabFolder tabs = new TabFolder(area, SWT.NONE);
		tabs.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.php.server.ui.serverWizardAndComposite")) { //$NON-NLS-1$
			try {
				ICompositeFragmentFactory factory = (ICompositeFragmentFactory) element.createExecutableExtension("class"); //$NON-NLS-1$
				if (!factory.isSupported(server)) {
					continue;
				}
				CompositeFragment page = factory.createComposite(tabs, this);
				page.setData(server);
				pages.add(page);
				TabItem tab = new TabItem(tabs, SWT.NONE);
				tab.setText(page.getDisplayName() != null ? page.getDisplayName() : element.getAttribute("name")); //$NON-NLS-1$
				tab.setControl(page);
			} catch (CoreException e) {
				Logger.logException(e);
			}
		}
		return area;
	}

	@Override
	protected void okPressed() {
		for (CompositeFragment page : pages) {
			if (!page.performOk()) {
				return;
			}
		}
		ServersManager.save();
		super.okPressed();
	}

	public void setDescription(String description) {
		setMessage(description);
	}

	public void setImageDescriptor(ImageDescriptor descriptor) {
		setTitleImage(descriptor == null ? null : JFaceResources.getResources().createImage(descriptor));
	}

	/** OK is enabled while every page is complete. */
	public void update() {
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null) {
			ok.setEnabled(pages.stream().allMatch(CompositeFragment::isComplete));
		}
	}
}
