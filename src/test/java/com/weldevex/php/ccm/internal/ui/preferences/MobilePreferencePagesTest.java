package com.weldevex.php.ccm.internal.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.weldevex.php.common.core.utils.IOUtils;

/** U4, U5 and U3: the Bower and mobile SDK preference pages and the web services property page. */
public class MobilePreferencePagesTest {

	@TempDir
	Path dir;

	/**
	 * Depth-first, parent before children, so get(0) is the first matching control in tree order.
	 */
	private static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				find(child, type, found);
			}
		}
		return found;
	}

	@Test
	void theBowerPageTakesTheFolderOfTheBowerCommandOnly() throws Exception {
		RunningPlatform.start();
		// A plain file named bower; unlike the android one below, it is not made executable.
		Files.createFile(dir.resolve("bower"));
		Shell shell = new Shell(Display.getDefault());
		BowerPreferencePage page = new BowerPreferencePage();
		page.createControl(shell);
		Text path = find(page.getControl(), Text.class, new ArrayList<>()).get(0);
		// A missing folder is rejected. The existing parent, which holds no bower, is rejected
		// too. Only the folder holding bower passes.
		path.setText(dir.resolve("missing").toString());
		assertFalse(page.validatePage());
		path.setText(dir.getParent().toString());
		assertFalse(page.validatePage());
		path.setText(dir.toString());
		assertTrue(page.validatePage());
		page.performOk();
		// performOk stores the folder under the key "bowerPath".
		assertEquals(dir.toString(), MobileCore.getInstanceScope().get("bowerPath", null));
		shell.dispose();
	}

	@Test
	void theSdkPageStoresAValidAndroidSdkToolsFolder() throws Exception {
		RunningPlatform.start();
		// The android command file is made executable before the page checks the folder.
		Files.createFile(dir.resolve("android")).toFile().setExecutable(true);
		Shell shell = new Shell(Display.getDefault());
		CordovaPreferencePage page = new CordovaPreferencePage();
		page.createControl(shell);
		Text android = find(page.getControl(), Text.class, new ArrayList<>()).get(0);
		android.setText(dir.getParent().toString());
		assertFalse(page.isValid());
		// The error message names Android, so it points at the failing field.
		assertTrue(page.getErrorMessage().contains("Android"), page.getErrorMessage());
		android.setText(dir.toString());
		assertTrue(page.isValid());
		page.performOk();
		assertEquals(dir.toString(), MobileCore.getInstanceScope().get("android", null));
		shell.dispose();
	}

	@Test
	void linkingAnApigilityProjectPointsTheMobileProjectAtIt() throws Exception {
		RunningPlatform.start();
		IProject api = ResourcesPlugin.getWorkspace().getRoot().getProject("Api3");
		IProject mobile = ResourcesPlugin.getWorkspace().getRoot().getProject("Phone3");
		for (IProject project : new IProject[] { api, mobile }) {
			project.delete(true, true, null);
			project.create(null);
			project.open(null);
		}
		api.getFile("composer.json").create(new ByteArrayInputStream(
				"{\"require-dev\": {\"zfcampus/zf-apigility-admin\": \"^1.5\"}}".getBytes()), true, null);
		mobile.getFolder("www").create(true, true, null);
		mobile.getFolder("www/js").create(true, true, null);
		// The 'x' value is replaced once the link is made.
		mobile.getFile("www/js/my.js").create(new ByteArrayInputStream("var gatewayURL = 'x';\n".getBytes()), true, null);

		Shell shell = new Shell(Display.getDefault());
		WebServicesProjectPage page = new WebServicesProjectPage();
		page.setElement(mobile);
		page.createControl(shell);
		Combo projects = find(page.getControl(), Combo.class, new ArrayList<>()).get(0);
		assertTrue(List.of(projects.getItems()).contains("Api3"));
		// The mobile project itself is not offered as a web service project.
		assertFalse(List.of(projects.getItems()).contains("Phone3"));
		projects.select(projects.indexOf("Api3"));
		// select() sends no event on its own, so the selection is fired by hand.
		projects.notifyListeners(SWT.Selection, null);
		page.performOk();
		assertEquals("Api3", mobile.getPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY));
		// my.js may be rewritten after performOk returns. Polls up to 100 times at 100 ms, about
		// 10 seconds.
		for (int i = 0; i < 100 && IOUtils.read(mobile.getFile("www/js/my.js")).contains("'x'"); i++) {
			Thread.sleep(100);
		}
		// With no deployment, the URL is localhost followed by the linked project's name.
		assertEquals("var gatewayURL = 'http://localhost/Api3';\n", IOUtils.read(mobile.getFile("www/js/my.js")));
		shell.dispose();
	}
}
