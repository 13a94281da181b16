package com.weldevex.php.datatools.ui.wizard;

import com.weldevex.php.datatools.ui.DataToolsUIMessages;
import com.weldevex.php.datatools.ui.tabs.JDBCSQLProfileTabs;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.datatools.connectivity.internal.ConnectionProfile;
import org.eclipse.datatools.connectivity.internal.ui.wizards.BaseWizardPage;
import org.eclipse.datatools.connectivity.ui.PingJob;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page that collects all the properties for the database to use when
 * attempting a connection.
 */
public class JDBCSQLPropertyWizardPage extends BaseWizardPage {

	private JDBCSQLProfileTabs mASAProfileTabs = null;
	private Button mPingButton;
	protected boolean mShowFilterTab = false;
	protected boolean mShowOptionalTab = true;

	/**
	 * Constructs the JDBC ASA wizard page.
	 * 
	 * @param pageName
	 *            the name of this page.
	 */
	public JDBCSQLPropertyWizardPage(String pageName) {
		super(pageName);
		setTitle(DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.title")); //$NON-NLS-1$
		setDescription(DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.msg")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		content.setLayout(layout);

		// Create the tabs and their appropriate group controls
		mASAProfileTabs = createTabs();

		// The provider id is only taken from the new-profile wizard; in any other wizard the tabs
		// keep no provider id.
		if (getWizard() instanceof NewJDBCASAConnectionProfileWizard) {
			NewJDBCASAConnectionProfileWizard ncpw = (NewJDBCASAConnectionProfileWizard) getWizard();
			String providerId = ncpw.getProfileProviderID();
			mASAProfileTabs.setProviderID(providerId);
		}

		// Set whether Optional tab shows.
		mASAProfileTabs.setShowOptionalTab(mShowOptionalTab);
		// Set whether FilterTab is shown
		mASAProfileTabs.setShowFilterTab(mShowFilterTab);

		mASAProfileTabs.createControl(content);

		// Add Changelistener to tabs so that we can update this pages state
		mASAProfileTabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				isValid();
			}
		});

		mPingButton = new Button(content, SWT.PUSH);

		GridData pingData = new GridData();
		pingData.horizontalSpan = 2;
		pingData.horizontalAlignment = SWT.END;

		mPingButton.setLayoutData(pingData);
		mPingButton.setText(DataToolsUIMessages.getString("JDBCPropertyWizardPage.PingButton")); //$NON-NLS-1$
		mPingButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				ping();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		// The control must be set before the driver auto-select and validation below.
		setControl(content);

		// If there is only one driver available let's auto-select it
		if (mASAProfileTabs.getDriverCombo().getCombo().getItemCount() == 1) {
			mASAProfileTabs.getDriverCombo().getCombo().select(0);
		}

		isValid();
	}

	/**
	 * Subclasses can overload createTab to provide customized tabs
	 * 
	 * @return a JDBCSQLProfileTabs object that provide the various tabs
	 */
	protected JDBCSQLProfileTabs createTabs() {
		return new JDBCSQLProfileTabs();
	}

	/**
	 * Builds a temporary, unsaved profile from the current field values and tests the connection
	 * in a background job, so the user can check settings before finishing.
	 */
	private void ping() {
		// The fixed name and description belong only to this throwaway profile.
		ConnectionProfile tempProfile = new ConnectionProfile("tempJDBCForPing", "empty", mASAProfileTabs.getProviderID());
		Properties props = new Properties();

		// driver definition ID
		props.setProperty("org.eclipse.datatools.connectivity.driverDefinitionID", getDriverID());

		// connection properties
		props.setProperty("org.eclipse.datatools.connectivity.db.connectionProperties", getDBConnProps());

		// password
		props.setProperty("org.eclipse.datatools.connectivity.db.password", getDBPWD());

		// user id
		props.setProperty("org.eclipse.datatools.connectivity.db.username", getDBUID());

		// driver class
		props.setProperty("org.eclipse.datatools.connectivity.db.driverClass", getDriverClass());

		// database name
		props.setProperty("org.eclipse.datatools.connectivity.db.databaseName", getDBName());

		// The tabs' URL is stored under both the standard connectivity key and the generic-profile
		// host key used by PROP_URL.
		String driverURL = mASAProfileTabs.getURL();
		props.setProperty("org.eclipse.datatools.connectivity.db.URL", driverURL);
		props.setProperty(IJDBCSQLConnectionProfileConstants.PROP_URL, getURL());
		tempProfile.setBaseProperties(props);
		// Scheduled, not run: the ping result is reported by the job and nothing is returned here.
		PingJob job = new PingJob(getShell(), tempProfile);
		job.schedule();
	}

	/**
	 * @return String
	 */
	public String getDriverClass() {
		return mASAProfileTabs.getDriverClass();
	}

	/**
	 * @return String
	 */
	public String getDriverJarList() {
		return mASAProfileTabs.getDriverJarList();
	}

	public String getXAConnectString() {
		return mASAProfileTabs.getNamedPropertyFromDriverInstance("xaConnectString"); //$NON-NLS-1$
	}

	public String getXAConnectClass() {
		return mASAProfileTabs.getNamedPropertyFromDriverInstance("xaConnectClass"); //$NON-NLS-1$
	}

	/**
	 * @return String
	 */
	public String getDriverURL() {
		return mASAProfileTabs.getDriverURL();
	}

	/**
	 * @return String
	 */
	public String getDBUID() {
		return mASAProfileTabs.getDBUID();
	}

	/**
	 * @return String
	 */
	public String getDBName() {
		return mASAProfileTabs.getDBName();
	}

	/**
	 * @return String
	 */
	public String getDBPWD() {
		return mASAProfileTabs.getDBPWD();
	}

	public String getDBConnProps() {
		return mASAProfileTabs.getDBConnProps();
	}

	public String getURL() {
		return mASAProfileTabs.getURL();
	}

	/**
	 * Gets the driver name.
	 * 
	 * @return String
	 */
	public String getDriverName() {
		return mASAProfileTabs.getDriverName();
	}

	/**
	 * @return String
	 */
	public String getDriverID() {
		return mASAProfileTabs.getDriverID();
	}

	/**
	 * Obtain the catalog
	 * 
	 * @return a String representation of the catalog setting
	 */
	public String getCatalog() {
		return mASAProfileTabs.getCatalog();
	}

	/**
	 * Obtain the schema
	 * 
	 * @return a String representation of the schema setting
	 */
	public String getSchema() {
		return mASAProfileTabs.getSchema();
	}

	/**
	 * Obtain the procedure
	 * 
	 * @return a String representation of the procedure name
	 */
	public String getProcName() {
		return mASAProfileTabs.getProcName();
	}

	/**
	 * Obtain the set of data to display in a {@link WizardPage} 'summary' page.
	 * 
	 * Each 'row' consists of a two element string array.
	 */
	public List<String[]> getSummaryData() {
		// Every row is {label, value}; values can be null wherever the tabs return null.
		final List<String[]> data = new ArrayList<String[]>();
		data.add(new String[] { DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.summary.driverName.label"), getDriverName() }); //$NON-NLS-1$
		data.add(new String[] { DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.summary.connProps.label"), getDBConnProps() }); //$NON-NLS-1$
		data.add(new String[] { DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.summary.userName.label"), getDBUID() }); //$NON-NLS-1$

		// The password is shown as one asterisk per character, e.g. a 6-character password as
		// "******"; null or empty gives an empty string.
		String pwdMask = ""; //$NON-NLS-1$
		if (getDBPWD() != null && getDBPWD().length() > 0) {
			for (int i = 0; i < getDBPWD().length(); i++) {
				// Display asterisk to mask the password
				pwdMask = pwdMask + "*"; //$NON-NLS-1$
			}
		}
		data.add(new String[] { DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.summary.password.label"), pwdMask }); //$NON-NLS-1$

		data.add(new String[] { DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.summary.driverClass.label"), getDriverClass() }); //$NON-NLS-1$

		data.add(new String[] { DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.summary.URL.label"), getURL() }); //$NON-NLS-1$
		data.add(new String[] { DataToolsUIMessages.getString("JDBCASAPropertyWizardPage.summary.databaseName.label"), getDBName() }); //$NON-NLS-1$
		return data;
	}

	/**
	 * Keeps page completeness in line with the tabs' validity, so Next/Finish only enables when
	 * the tabs are valid.
	 */
	private boolean isValid() {
		super.setErrorMessage(null);
		boolean isValid = mASAProfileTabs.isValid();
		if (!isValid) {
			// If validation failed the message is retrieved from the subtabs.
			setPageComplete(false);
			super.setErrorMessage(mASAProfileTabs.getErrorMessage());
			return false;
		} else {
			setPageComplete(true); // need this to ensure that the NEXT or
									// Finish button is enabled
			return true;
		}
	}

	/**
	 * Overridden so that any outside error message is immediately replaced by the result of
	 * revalidation.
	 */
	public void setErrorMessage(String newMessage) {
		super.setErrorMessage(newMessage);
		isValid();
	}

	/**
	 * This indicates whether the filter tab appears on this composite
	 * 
	 * @return True if the filter tab is shown, false if it is not
	 */
	public boolean getShowFilterTab() {
		return mShowFilterTab;
	}

	/**
	 * This sets the flag to indicate whether the filter tab appears on this
	 * composite
	 * 
	 * @param flag
	 *            True if the filter tab is to be included, false if it is not
	 */
	public void setShowFilterTab(boolean flag) {
		mShowFilterTab = flag;
	}

	/**
	 * This indicates whether the optional tab appears on this composite
	 * 
	 * @return True if the optional tab is shown, false if it is not
	 */
	public boolean getShowOptionalTab() {
		return mShowOptionalTab;
	}

	/**
	 * This sets the flag to indicate whether the optional tab appears on this
	 * composite
	 * 
	 * @param flag
	 *            True if the optional tab is to be included, false if it is
	 *            not
	 */
	public void setShowOptionalTab(boolean flag) {
		mShowOptionalTab = flag;
	}

	/**
	 * Get the vendor
	 */
	public String getVendor() {
		String vendor = ""; //$NON-NLS-1$

		// Returns an empty string before createControl runs; afterwards it is whatever the driver
		// instance supplies.
		if (mASAProfileTabs != null) {
			vendor = mASAProfileTabs.getNamedPropertyFromDriverInstance("Vendor"); //$NON-NLS-1$
		}
		return vendor;
	}

	/**
	 * Get the version
	 */
	public String getVersion() {
		String version = ""; //$NON-NLS-1$

		if (mASAProfileTabs != null) {
			version = mASAProfileTabs.getNamedPropertyFromDriverInstance("Version"); //$NON-NLS-1$
		}
		return version;
	}

	/**
	 * This will return the Save DB password flag
	 * 
	 * @return True if the password is to be saved
	 */

	public boolean getSaveDBPWD() {
		return mASAProfileTabs.getSaveDBPWD();
	}

	/**
	 * Obtain the profile name
	 * 
	 * @return a String representation of the profile name
	 */
	public String getProfileName() {
		return mASAProfileTabs.getProfileName();
	}

	/**
	 * Obtain the description value
	 * 
	 * @return a String representing the description
	 */
	public String getProfileDescription() {
		return mASAProfileTabs.getProfileDescription();
	}

	/**
	 * The auto connect flag
	 * 
	 * @return The status of the auto connect flag
	 */
	public boolean getAutoConnect() {
		return mASAProfileTabs.getAutoConnect();
	}

}
