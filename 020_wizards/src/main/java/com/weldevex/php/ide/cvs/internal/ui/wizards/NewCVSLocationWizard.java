package com.weldevex.php.ide.cvs.internal.ui.wizards;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.team.internal.ccvs.core.CVSException;
import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.core.connection.CVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.core.util.KnownRepositories;

/**
 * Adds a CVS repository location, given by its CVSROOT, once a connection to it succeeds;
 * getRepository is the new location (null until then).
 */
public class NewCVSLocationWizard extends Wizard {

	private ICVSRepositoryLocation repository;

	private LocationPage page;

	public NewCVSLocationWizard() {
		setWindowTitle(CVSUIMessages.NewCVSLocationWizard_0);
	}

	@Override
	public void addPages() {
		page = new LocationPage();
		addPage(page);
	}

	/** A location whose connection fails stays out, and the page shows why. */
	@Override
	public boolean performFinish() {
		try {
			// The text goes in as typed, untrimmed. A malformed root throws CVSException here and
			// is shown just like a failed connection.
			ICVSRepositoryLocation location = CVSRepositoryLocation.fromString(page.root.getText());
			location.validateConnection(null);
			// Reached only after the connection succeeds, so repository stays null after a failed
			// Finish.
			repository = KnownRepositories.getInstance().addRepository(location, true);
			return true;
		} catch (CVSException e) {
			page.setErrorMessage(e.getMessage());
			return false;
		}
	}

	public ICVSRepositoryLocation getRepository() {
		return repository;
	}

	private static class LocationPage extends WizardPage {

		/**
		 * Left package-visible because performFinish reads it.
		 */
		Text root;

		LocationPage() {
			super("location", Messages.NewCVSLocationWizard_1, null); //$NON-NLS-1$
			setDescription(Messages.NewCVSLocationWizard_2);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2, false));
			new Label(composite, SWT.NONE).setText(Messages.NewCVSLocationWizard_3);
			root = new Text(composite, SWT.BORDER);
			root.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			root.addModifyListener(e -> {
				// Editing clears the error performFinish left. Finish is enabled only while the
				// text is not blank.
				setErrorMessage(null);
				setPageComplete(!root.getText().trim().isEmpty());
			});
			// There is no text yet, so Finish starts disabled.
			setPageComplete(false);
			setControl(composite);
		}
	}
}
