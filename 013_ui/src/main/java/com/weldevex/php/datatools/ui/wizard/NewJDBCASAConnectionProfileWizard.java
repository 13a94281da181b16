/*
 * Builds a connection profile wizard with one custom page that collects the driver, credentials,
 * URL and profile details, followed by a summary page. On finish, the page's values are packed
 * into a Properties map and wrapped in a profile-create change, which runs as a workspace
 * operation. Afterwards the new profile is selected in the Data Source Explorer, if that view is
 * open. The page field is set only when pages are added, so every getter here needs addPages to
 * have run first.
 */
package com.weldevex.php.datatools.ui.wizard;

import com.weldevex.php.datatools.ui.DataToolsUIMessages;

import java.util.Properties;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.internal.ui.ConnectivityUIPlugin;
import org.eclipse.datatools.connectivity.internal.ui.dialogs.ExceptionHandler;
import org.eclipse.datatools.connectivity.internal.ui.refactoring.ConnectionProfileCreateChange;
import org.eclipse.datatools.connectivity.internal.ui.wizards.SummaryWizardPage;
import org.eclipse.datatools.connectivity.ui.wizards.NewConnectionProfileWizard;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.core.refactoring.PerformChangeOperation;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * The wizard of creating a new JDBC connection profile.
 * 
 */
public class NewJDBCASAConnectionProfileWizard extends NewConnectionProfileWizard {

	/**
	 * Set in addCustomPages and read by every profile getter below, so it stays null until the
	 * wizard's pages are added.
	 */
	protected JDBCSQLPropertyWizardPage sqlWizPage = null;

	public NewJDBCASAConnectionProfileWizard() {
		super();
		setWindowTitle (DataToolsUIMessages.getString("NewConnectionProfileWizard.title")); //$NON-NLS-1$
	}

	@Override
	public void addCustomPages() {
		sqlWizPage = new JDBCSQLPropertyWizardPage("sqlWizPage");
		addPage(sqlWizPage);
		
	}
	/**
	 * Adds the custom page first and the summary page second, so the summary is the last page the
	 * wizard shows.
	 */
	@Override
	public void addPages() {
		addCustomPages();

		// Add 'summary' page (page 2)
		mSummaryPage = new SummaryWizardPage(this);
		addPage(mSummaryPage);
	}
	/**
	 * Reads the page's current values at the moment of the call, so calling it at finish time
	 * captures what the user entered.
	 */
	public Properties getProfileProperties() {
		Properties props = new Properties();

		// driver instance properties 
		props.setProperty("org.eclipse.datatools.connectivity.driverDefinitionID", sqlWizPage.getDriverID());	//$NON-NLS-1$
		props.setProperty("org.eclipse.datatools.connectivity.db.connectionProperties", sqlWizPage.getDBConnProps()); //$NON-NLS-1$
		props.setProperty("org.eclipse.datatools.connectivity.db.driverClass", sqlWizPage.getDriverClass()); //$NON-NLS-1$
		props.setProperty("org.eclipse.datatools.connectivity.db.vendor", sqlWizPage.getVendor()); //$NON-NLS-1$
		props.setProperty("org.eclipse.datatools.connectivity.db.version", sqlWizPage.getVersion()); //$NON-NLS-1$
		// Add other properties
		props.setProperty("org.eclipse.datatools.connectivity.db.password", sqlWizPage.getDBPWD()); //$NON-NLS-1$
		props.setProperty("org.eclipse.datatools.connectivity.db.username", sqlWizPage.getDBUID()); //$NON-NLS-1$
		props.setProperty("org.eclipse.datatools.connectivity.db.URL", sqlWizPage.getURL()); //$NON-NLS-1$
		props.setProperty("org.eclipse.datatools.connectivity.db.databaseName", sqlWizPage.getDBName()); //$NON-NLS-1$
		// The boolean flag is stored as the string "true" or "false", because Properties holds
		// only strings.
		props.setProperty("org.eclipse.datatools.connectivity.db.savePWD", String.valueOf(sqlWizPage.getSaveDBPWD())); //$NON-NLS-1$
		
		// other non-JDBC properties
		props.setProperty("org.eclipse.datatools.connectivity.db.generic.connectionProfilemultiDBIsSupported", "false"); //$NON-NLS-1$
		// The host entry reuses the whole URL string as it is.
		props.setProperty("org.eclipse.datatools.connectivity.db.generic.connectionProfilehost", sqlWizPage.getURL()); //$NON-NLS-1$

		return props;
	}

	/**
	 * Returns false after the error dialog so the wizard stays open for another try, and true to
	 * close it. OperationCanceledException is unchecked and is not caught here.
	 */
	public boolean performFinish() {

		try {
			doFinish();
		} catch (CoreException e) {
			ExceptionHandler
					.showException(
							getShell(),
							ConnectivityUIPlugin
									.getDefault()
									.getResourceString(
											"NewConnectionProfileWizard.create.failure"),
							e.getLocalizedMessage(), e);
			return false;
		}

		return true;
	}

	private void doFinish() throws CoreException {
		// Reads the profile name, description, properties and auto-connect flag from the custom
		// page through the overrides below, together with the inherited provider ID.
		PerformChangeOperation refOperation = new PerformChangeOperation(
				new ConnectionProfileCreateChange(this.getProfileName(), this
						.getProfileDescription(), this.mProviderID, this
						.getProfileProperties(), null, this
						.getProfileIsAutoConnect(), this.getShell()));
		try {
			// Runs with no progress monitor. A cancellation is rethrown as a new
			// OperationCanceledException without its message, and a CoreException passes unchanged
			// to performFinish.
			ResourcesPlugin.getWorkspace().run(refOperation, null);
		} catch (OperationCanceledException e) {
			throw new OperationCanceledException();
		} catch (CoreException ce) {
			throw ce;
		}

		// reveal and select the profile just created in DTP UI
		IViewPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage()
				.findView("org.eclipse.datatools.connectivity.DataSourceExplorerNavigator"); //$NON-NLS-1$
		if (part != null) {
			final StructuredSelection targetSelection = new StructuredSelection(
					ProfileManager.getInstance().getProfileByName(
							this.getProfileName()));
			ISetSelectionTarget target = null;
			// select and reveal
			if (part instanceof ISetSelectionTarget) {
				target = (ISetSelectionTarget) part;
			} else {
				// A view that does not implement ISetSelectionTarget may still supply one through
				// getAdapter. If neither way yields a target, nothing is selected.
				target = (ISetSelectionTarget) ((IWorkbenchPart) part)
						.getAdapter(ISetSelectionTarget.class);
			}
			if (target != null) {
				final ISetSelectionTarget finalTarget = target;
				// The selection is posted with asyncExec, so it runs later on the UI thread rather
				// than inside the finish call.
				this.getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						finalTarget.selectReveal(targetSelection);
					}
				});
			}
		}
	}
	
	/**
	 * This override and the two after it take their values from the custom page instead of the
	 * base wizard's own pages.
	 */
	@Override
	public boolean getProfileIsAutoConnect() {
		return sqlWizPage.getAutoConnect();
	}

	@Override
	public String getProfileDescription() {
		return sqlWizPage.getProfileDescription();
	}

	@Override
	public String getProfileName() {
		return sqlWizPage.getProfileName();
	}

	

}
