package com.weldevex.php.datatools.ui.tabs;

import com.weldevex.php.datatools.ui.DataToolsUIMessages;
import com.weldevex.php.datatools.ui.wizard.IJDBCSQLConnectionProfileConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.drivers.DriverInstance;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * The tabs of a JDBC connection profile: General (name, description, auto-connect; not on a
 * property page, which edits an existing profile), Connection (driver, database, URL, user,
 * password), Optional (connection properties) and Filter (catalog, schema, procedure), the last two
 * when they are to be shown. Listeners are told of every change.
 */
public class JDBCSQLProfileTabs {

	/**
	 * Prefix of the driver and profile property keys; "URL" under it names both the driver's
	 * default URL and the profile's URL.
	 */
	private static final String PREFIX = "org.eclipse.datatools.connectivity.db."; //$NON-NLS-1$
	private static final String DRIVER_DEFINITION_ID = "org.eclipse.datatools.connectivity.driverDefinitionID"; //$NON-NLS-1$

	private boolean isPropertyPage;
	private boolean showOptionalTab = true;
	private boolean showFilterTab;
	private String providerID;
	private IConnectionProfile profile;
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private String errorMessage;

	private TabFolder folder;
	private Text profileName;
	private Text profileDescription;
	private Button autoConnect;
	private ComboViewer driverCombo;
	private Text dbName;
	private Text url;
	private Text uid;
	private Text pwd;
	private Button savePwd;
	private Text connProps;
	private Text catalog;
	private Text schema;
	private Text procName;

	/**
	 * Reads the property page and tab flags once, so their setters count only when called before
	 * this. A profile set earlier is loaded at the end; one set later is loaded by
	 * setConnectionProfile.
	 */
	public void createControl(Composite parent) {
		folder = new TabFolder(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		folder.setLayoutData(data);
		if (!isPropertyPage) {
			Composite general = tab("JDBCSQLProfileTabs.general"); //$NON-NLS-1$
			profileName = text(general, "JDBCSQLProfileTabs.name", SWT.NONE); //$NON-NLS-1$
			profileDescription = text(general, "JDBCSQLProfileTabs.description", SWT.NONE); //$NON-NLS-1$
			autoConnect = check(general, "JDBCSQLProfileTabs.autoConnect"); //$NON-NLS-1$
		}
		Composite connection = tab("JDBCSQLProfileTabs.connection"); //$NON-NLS-1$
		new Label(connection, SWT.NONE).setText(DataToolsUIMessages.getString("JDBCSQLProfileTabs.driver")); //$NON-NLS-1$
		driverCombo = new ComboViewer(connection, SWT.READ_ONLY);
		driverCombo.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		driverCombo.setContentProvider(ArrayContentProvider.getInstance());
		driverCombo.setLabelProvider(new LabelProvider());
		driverCombo.setInput(DriverManager.getInstance().getAllDriverInstances());
		driverCombo.addSelectionChangedListener(event -> driverChanged());
		dbName = text(connection, "JDBCSQLProfileTabs.database", SWT.NONE); //$NON-NLS-1$
		url = text(connection, "JDBCSQLProfileTabs.url", SWT.NONE); //$NON-NLS-1$
		uid = text(connection, "JDBCSQLProfileTabs.user", SWT.NONE); //$NON-NLS-1$
		pwd = text(connection, "JDBCSQLProfileTabs.password", SWT.PASSWORD); //$NON-NLS-1$
		savePwd = check(connection, "JDBCSQLProfileTabs.savePassword"); //$NON-NLS-1$
		if (showOptionalTab) {
			connProps = text(tab("JDBCSQLProfileTabs.optional"), "JDBCSQLProfileTabs.properties", SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (showFilterTab) {
			Composite filter = tab("JDBCSQLProfileTabs.filter"); //$NON-NLS-1$
			catalog = text(filter, "JDBCSQLProfileTabs.catalog", SWT.NONE); //$NON-NLS-1$
			schema = text(filter, "JDBCSQLProfileTabs.schema", SWT.NONE); //$NON-NLS-1$
			procName = text(filter, "JDBCSQLProfileTabs.procedure", SWT.NONE); //$NON-NLS-1$
		}
		// Loading fills the fields, so it can run only once they exist.
		if (profile != null) {
			load();
		}
	}

	/**
	 * Each tab is a two-column grid: a label, then its field; a check box spans both columns.
	 */
	private Composite tab(String key) {
		Composite composite = new Composite(folder, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(DataToolsUIMessages.getString(key));
		item.setControl(composite);
		return composite;
	}

	private Text text(Composite parent, String key, int style) {
		new Label(parent, SWT.NONE).setText(DataToolsUIMessages.getString(key));
		Text text = new Text(parent, SWT.BORDER | style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Every text change notifies the listeners, including the setText calls of load.
		text.addModifyListener(event -> fireChanged());
		return text;
	}

	/**
	 * No listener is added here, so checking or unchecking a box fires no change.
	 */
	private Button check(Composite parent, String key) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(DataToolsUIMessages.getString(key));
		GridData data = new GridData();
		data.horizontalSpan = 2;
		button.setLayoutData(data);
		return button;
	}

	/**
	 * A newly chosen driver gives its URL and database name to the fields that are still empty.
	 */
	private void driverChanged() {
		DriverInstance driver = getDriver();
		if (driver != null) {
			// Only an empty field is filled, so a URL typed or loaded is kept; a driver without
			// the property leaves the field as it is.
			if (url.getText().length() == 0 && driver.getProperty(PREFIX + "URL") != null) { //$NON-NLS-1$
				url.setText(driver.getProperty(PREFIX + "URL")); //$NON-NLS-1$
			}
			if (dbName.getText().length() == 0 && driver.getProperty(PREFIX + "databaseName") != null) { //$NON-NLS-1$
				dbName.setText(driver.getProperty(PREFIX + "databaseName")); //$NON-NLS-1$
			}
		}
		// Fires even when the selection was cleared and there is no driver.
		fireChanged();
	}

	private void load() {
		Properties properties = profile.getBaseProperties();
		// A missing or unknown driver ID gives no driver, and the combo's selection is cleared.
		DriverInstance driver = DriverManager.getInstance().getDriverInstanceByID(properties.getProperty(DRIVER_DEFINITION_ID, "")); //$NON-NLS-1$
		// URL and database name are set before the driver is selected: setSelection notifies the
		// viewer's listeners, and driverChanged then finds these fields filled and keeps them.
		url.setText(properties.getProperty(PREFIX + "URL", "")); //$NON-NLS-1$ //$NON-NLS-2$
		dbName.setText(properties.getProperty(PREFIX + "databaseName", "")); //$NON-NLS-1$ //$NON-NLS-2$
		driverCombo.setSelection(driver == null ? StructuredSelection.EMPTY : new StructuredSelection(driver));
		uid.setText(properties.getProperty(PREFIX + "username", "")); //$NON-NLS-1$ //$NON-NLS-2$
		pwd.setText(properties.getProperty(PREFIX + "password", "")); //$NON-NLS-1$ //$NON-NLS-2$
		// A missing savePWD parses as false.
		savePwd.setSelection(Boolean.parseBoolean(properties.getProperty(PREFIX + "savePWD"))); //$NON-NLS-1$
		// The Optional tab may not exist; the Filter fields are never loaded.
		if (connProps != null) {
			connProps.setText(properties.getProperty(PREFIX + "connectionProperties", "")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void fireChanged() {
		ChangeEvent event = new ChangeEvent(this);
		// A copy, so a listener may add or remove listeners while being notified.
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
			listener.stateChanged(event);
		}
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A profile needs a name (unless it exists already), a driver and a URL.
	 */
	public boolean isValid() {
		// Cleared on each call; only the first failing check is reported, in the order name,
		// driver, URL.
		errorMessage = null;
		// On a property page the name is not checked.
		if (!isPropertyPage && getProfileName().trim().length() == 0) {
			errorMessage = DataToolsUIMessages.getString("JDBCSQLProfileTabs.noName"); //$NON-NLS-1$
		} else if (getDriver() == null) {
			errorMessage = DataToolsUIMessages.getString("JDBCSQLProfileTabs.noDriver"); //$NON-NLS-1$
		} else if (getURL().trim().length() == 0) {
			errorMessage = DataToolsUIMessages.getString("JDBCSQLProfileTabs.noURL"); //$NON-NLS-1$
		}
		return errorMessage == null;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * The profile's properties, under the keys the connection profile wizard stores them.
	 */
	public Properties getProperties() {
		// Properties rejects null values, so every getter used here returns an empty string when
		// its field or the driver is absent.
		Properties props = new Properties();
		props.setProperty(DRIVER_DEFINITION_ID, getDriverID());
		props.setProperty(PREFIX + "connectionProperties", getDBConnProps()); //$NON-NLS-1$
		props.setProperty(PREFIX + "driverClass", getDriverClass()); //$NON-NLS-1$
		props.setProperty(PREFIX + "vendor", getNamedPropertyFromDriverInstance("Vendor")); //$NON-NLS-1$ //$NON-NLS-2$
		props.setProperty(PREFIX + "version", getNamedPropertyFromDriverInstance("Version")); //$NON-NLS-1$ //$NON-NLS-2$
		props.setProperty(PREFIX + "password", getDBPWD()); //$NON-NLS-1$
		props.setProperty(PREFIX + "username", getDBUID()); //$NON-NLS-1$
		props.setProperty(PREFIX + "URL", getURL()); //$NON-NLS-1$
		props.setProperty(PREFIX + "databaseName", getDBName()); //$NON-NLS-1$
		props.setProperty(PREFIX + "savePWD", String.valueOf(getSaveDBPWD())); //$NON-NLS-1$
		props.setProperty(IJDBCSQLConnectionProfileConstants.PROP_MULTI_DB_IS_SUPPORTED, "false"); //$NON-NLS-1$
		// The URL is stored under two keys, PREFIX + "URL" and PROP_URL.
		props.setProperty(IJDBCSQLConnectionProfileConstants.PROP_URL, getURL());
		return props;
	}

	public void setIsPropertyPage(boolean isPropertyPage) {
		this.isPropertyPage = isPropertyPage;
	}

	public void setShowOptionalTab(boolean show) {
		showOptionalTab = show;
	}

	public void setShowFilterTab(boolean show) {
		showFilterTab = show;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	/**
	 * The profile whose properties the tabs show.
	 */
	public void setConnectionProfile(IConnectionProfile profile) {
		this.profile = profile;
		// Before createControl the profile is only stored.
		if (folder != null) {
			load();
		}
	}

	public ComboViewer getDriverCombo() {
		return driverCombo;
	}

	private DriverInstance getDriver() {
		// Null before createControl and while nothing is selected.
		return driverCombo == null ? null
				: (DriverInstance) ((IStructuredSelection) driverCombo.getSelection()).getFirstElement();
	}

	/**
	 * A field whose tab was not created is null and gives an empty string.
	 */
	private static String value(Text text) {
		return text == null ? "" : text.getText(); //$NON-NLS-1$
	}

	private String driverProperty(String id) {
		DriverInstance driver = getDriver();
		String value = driver == null ? null : driver.getProperty(id);
		return value == null ? "" : value; //$NON-NLS-1$
	}

	public String getDriverClass() {
		return driverProperty(PREFIX + "driverClass"); //$NON-NLS-1$
	}

	public String getDriverURL() {
		return driverProperty(PREFIX + "URL"); //$NON-NLS-1$
	}

	public String getDriverJarList() {
		return getDriver() == null ? "" : getDriver().getJarList(); //$NON-NLS-1$
	}

	public String getDriverName() {
		return getDriver() == null ? "" : getDriver().getName(); //$NON-NLS-1$
	}

	public String getDriverID() {
		return getDriver() == null ? "" : getDriver().getId(); //$NON-NLS-1$
	}

	/**
	 * The driver's property of that name, or an empty string.
	 */
	public String getNamedPropertyFromDriverInstance(String name) {
		String value = getDriver() == null ? null : getDriver().getNamedProperty(name);
		return value == null ? "" : value; //$NON-NLS-1$
	}

	public String getDBUID() {
		return value(uid);
	}

	public String getDBName() {
		return value(dbName);
	}

	public String getDBPWD() {
		return value(pwd);
	}

	public String getDBConnProps() {
		return value(connProps);
	}

	public String getURL() {
		return value(url);
	}

	public String getCatalog() {
		return value(catalog);
	}

	public String getSchema() {
		return value(schema);
	}

	public String getProcName() {
		return value(procName);
	}

	public boolean getSaveDBPWD() {
		return savePwd != null && savePwd.getSelection();
	}

	public String getProfileName() {
		// On a property page with a profile, the profile's own name, not the General tab's.
		return isPropertyPage && profile != null ? profile.getName() : value(profileName);
	}

	public String getProfileDescription() {
		return isPropertyPage && profile != null ? profile.getDescription() : value(profileDescription);
	}

	public boolean getAutoConnect() {
		return autoConnect != null && autoConnect.getSelection();
	}
}
