package com.weldevex.php.wysiwyg.web.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The WYSIWYG preference page: its settings saved through the preference manager that the other
 * WYSIWYG tools read, a step of digits only, and the defaults restored.
 */
class WYSIWYGPreferencePageGeneralTest {

	/**
	 * The walk adds each control before its children, so the shell comes first and controls follow
	 * the page's layout order.
	 */
	private static void collect(Control control, List<Control> into) {
		into.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, into);
			}
		}
	}

	@Test
	void savesTheSettingsAndRestoresTheDefaults() throws Exception {
		RunningPlatform.start();
		WYSIWYGPreferenceManager manager = WYSIWYGPreferenceManager.getInstance();
		WYSIWYGPreferencePageGeneral page = new WYSIWYGPreferencePageGeneral();
		page.init(null);
		Shell shell = new Shell();
		try {
			page.createControl(shell);
			List<Control> controls = new ArrayList<Control>();
			collect(shell, controls);
			// By the page's layout order, the first Text is the step field and the first Button is
			// the save-images check box.
			Text step = (Text) controls.stream().filter(c -> c instanceof Text).findFirst().get();
			Button saveImages = (Button) controls.stream().filter(c -> c instanceof Button).findFirst().get();

			step.setText("15");
			// "x20" has a non-digit, so the field keeps "15".
			step.setText("x20");
			assertEquals("15", step.getText());
			saveImages.setSelection(true);
			// performOk stores the values in the manager that the other WYSIWYG tools read, not
			// only in the page's own store.
			page.performOk();
			assertEquals("15", manager.getStringValue(WYSIWYGPreferenceManager.LIGHTEN_DARKEN_STEP));
			assertTrue(manager.getBooleanValue(WYSIWYGPreferenceManager.SAVE_IMAGES_WHEN_SAVING_PAGES));

			// The defaults are stored only by the next performOk. Storing them also leaves the
			// shared preferences as found for later tests.
			page.performDefaults();
			page.performOk();
			assertEquals("30", manager.getStringValue(WYSIWYGPreferenceManager.LIGHTEN_DARKEN_STEP));
			assertFalse(manager.getBooleanValue(WYSIWYGPreferenceManager.SAVE_IMAGES_WHEN_SAVING_PAGES));
		} finally {
			shell.dispose();
		}
	}
}
