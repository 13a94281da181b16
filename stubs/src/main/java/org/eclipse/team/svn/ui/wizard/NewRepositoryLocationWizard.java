/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: a wizard that adds and saves a repository
 * location from its URL, user name and password.
 */
package org.eclipse.team.svn.ui.wizard;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.team.svn.core.operation.CompositeOperation;
import org.eclipse.team.svn.core.operation.remote.management.AddRepositoryLocationOperation;
import org.eclipse.team.svn.core.operation.remote.management.SaveRepositoryLocationsOperation;
import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.svnstorage.SVNRemoteStorage;
import org.eclipse.team.svn.ui.utility.UIMonitorUtility;

public class NewRepositoryLocationWizard extends Wizard {

	private Text url;
	private Text user;
	private Text password;

	public NewRepositoryLocationWizard() {
		addPage(new WizardPage("location", "Repository Location", null) { //$NON-NLS-1$ //$NON-NLS-2$
			@Override
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				url = field(composite, "URL:", SWT.BORDER); //$NON-NLS-1$
				user = field(composite, "User:", SWT.BORDER); //$NON-NLS-1$
				password = field(composite, "Password:", SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
				url.addModifyListener(e -> setPageComplete(!url.getText().trim().isEmpty()));
				setPageComplete(false);
				setControl(composite);
			}
		});
	}

	private static Text field(Composite parent, String label, int style) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	@Override
	public boolean performFinish() {
		IRepositoryLocation location = SVNRemoteStorage.instance().newRepositoryLocation();
		location.setUrl(url.getText().trim());
		location.setUsername(user.getText());
		location.setPassword(password.getText());
		AddRepositoryLocationOperation add = new AddRepositoryLocationOperation(location);
		CompositeOperation op = new CompositeOperation(add.getId(), add.getMessagesClass());
		op.add(add);
		op.add(new SaveRepositoryLocationsOperation());
		UIMonitorUtility.doTaskBusyDefault(op);
		return op.getStatus().isOK();
	}
}
