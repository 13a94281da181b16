package com.weldevex.php.wysiwyg.internal.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

/**
 * The HTML Palette is a view of the workbench under the id that the code gives it, made from its
 * class.
 */
class HTMLPaletteViewTest {

	@Test
	void isRegisteredUnderItsId() throws Exception {
		RunningPlatform.start();
		// get() throws when no view in the registry has the id, and that failure is what this test
		// reports.
		IConfigurationElement view = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.views"))
				.filter(e -> HTMLPaletteView.ID_PHP_TOOLBOX.equals(e.getAttribute("id"))).findFirst().get();
		// createExecutableExtension builds the class named in the view's registration, so a
		// renamed or moved class fails here.
		assertTrue(view.createExecutableExtension("class") instanceof HTMLPaletteView);
	}
}
