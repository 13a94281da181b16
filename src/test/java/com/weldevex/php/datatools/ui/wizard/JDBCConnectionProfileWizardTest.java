package com.weldevex.php.datatools.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.datatools.core.connection.IDBConnectionProfileConstants;
import com.weldevex.php.datatools.ui.DataToolsUIMessages;
import com.weldevex.php.testing.RunningPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.drivers.DriverManager;
import org.eclipse.datatools.connectivity.internal.ConnectionProfile;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JDBC profile wizard, made from its registration as the data tools make it, checks
 * and collects a profile's settings from its tabs; the property page edits a profile's settings.
 */
public class JDBCConnectionProfileWizardTest {

	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/phpide_test";

	@BeforeAll
	public static void platform() throws Exception {
		RunningPlatform.start();
	}

	@Test
	public void theWizardCollectsTheProfile() throws Exception {
		// The wizard is made from its newWizard registration for the profile type, as the data
		// tools make it, so the cast also checks what is registered there.
		NewJDBCASAConnectionProfileWizard wizard = (NewJDBCASAConnectionProfileWizard) ProfileManager.getInstance()
				.element("newWizard", "profile", IDBConnectionProfileConstants.CONNECTION_PROFILE)
				.createExecutableExtension("class");
		Shell shell = new Shell();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		// Without blocking, open returns at once and the test drives the page while the dialog
		// shows.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			JDBCSQLPropertyWizardPage page = wizard.sqlWizPage;
			// The missing name is reported first, and the missing URL only once a name is given.
			assertFalse(page.isPageComplete());
			assertEquals(DataToolsUIMessages.getString("JDBCSQLProfileTabs.noName"), page.getErrorMessage());
			// Fields come in the control tree's order: 0 is the name, 3 the URL, 4 the user and 5
			// the password. Reordering the tabs moves these indices.
			List<Text> fields = texts(page.getControl(), new ArrayList<Text>());
			fields.get(0).setText("test db");
			assertEquals(DataToolsUIMessages.getString("JDBCSQLProfileTabs.noURL"), page.getErrorMessage());
			fields.get(3).setText(URL);
			fields.get(4).setText("phpide");
			fields.get(5).setText("secret");
			assertTrue(page.isPageComplete());

			Properties properties = wizard.getProfileProperties();
			// No driver is chosen on the page, so the driver definition, class and vendor are
			// expected to follow from the PostgreSQL URL alone.
			assertEquals(DriverManager.getInstance().getDriverInstanceByName("PostgreSQL JDBC Driver").getId(),
					properties.getProperty("org.eclipse.datatools.connectivity.driverDefinitionID"));
			assertEquals("org.postgresql.Driver", properties.getProperty(IDBConnectionProfileConstants.DRIVER_CLASS));
			assertEquals("PostgreSQL", properties.getProperty(IDBConnectionProfileConstants.VENDOR));
			assertEquals(URL, properties.getProperty(IDBConnectionProfileConstants.URL));
			assertEquals("secret", properties.getProperty(IDBConnectionProfileConstants.PASSWORD));
			assertEquals("test db", wizard.getProfileName());
			// Summary row 3 shows the password as stars, never as "secret".
			assertEquals("******", page.getSummaryData().get(3)[1]);
		} finally {
			// The dialog closes before its parent shell is disposed.
			dialog.close();
			shell.dispose();
		}
	}

	@Test
	public void thePropertyPageEditsTheProfile() {
		Properties properties = new Properties();
		properties.setProperty(IDBConnectionProfileConstants.URL, URL);
		properties.setProperty(IDBConnectionProfileConstants.USERNAME, "phpide");
		ConnectionProfile profile = new ConnectionProfile("edited", "", IDBConnectionProfileConstants.CONNECTION_PROFILE);
		profile.setBaseProperties(properties);
		JDBCSQLProfilePropertyPage page = new JDBCSQLProfilePropertyPage();
		// The page finds its profile by adapting its element, and this element answers only for
		// types the profile is.
		page.setElement(new IAdaptable() {
			public <T> T getAdapter(Class<T> adapter) {
				return adapter.isInstance(profile) ? adapter.cast(profile) : null;
			}
		});
		Shell shell = new Shell();
		try {
			page.createControl(shell);
			// On the property page, index 1 holds the URL and index 2 the user name.
			List<Text> fields = texts(page.getControl(), new ArrayList<Text>());
			assertEquals(URL, fields.get(1).getText());
			fields.get(2).setText("other");
			// performOk writes the edited fields back into the profile's base properties.
			assertTrue(page.performOk());
			assertEquals("other", profile.getBaseProperties().getProperty(IDBConnectionProfileConstants.USERNAME));
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Depth-first, so the list follows the child order of the control tree.
	 */
	private static List<Text> texts(Control control, List<Text> found) {
		if (control instanceof Text) {
			found.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				texts(child, found);
			}
		}
		return found;
	}
}
