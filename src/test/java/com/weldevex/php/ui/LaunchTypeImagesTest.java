package com.weldevex.php.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

/**
 * Quick Access (Ctrl+3) and the launch dialogs show a launch configuration with the image of its
 * type: every launch type of the IDE's bundles has one, a file of its bundle.
 */
class LaunchTypeImagesTest {

	@Test
	void everyLaunchTypeHasAnImage() throws Exception {
		RunningPlatform.start();
		// Keyed by configTypeID; a later image for the same type replaces an earlier one.
		Map<String, IConfigurationElement> images = new HashMap<String, IConfigurationElement>();
		for (IConfigurationElement image : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.debug.ui.launchConfigurationTypeImages")) {
			images.put(image.getAttribute("configTypeID"), image);
		}
		List<String> types = new ArrayList<String>();
		for (IConfigurationElement type : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.debug.core.launchConfigurationTypes")) {
			// Only types contributed by com.weldevex. bundles must have an image.
			if (type.getContributor().getName().startsWith("com.weldevex.")) {
				String id = type.getAttribute("id");
				types.add(id);
				IConfigurationElement image = images.get(id);
				assertNotNull(image, id);
				// The icon path is resolved in the bundle that declares the image, not the one
				// that declares the type.
				assertNotNull(FileLocator.find(Platform.getBundle(image.getContributor().getName()),
						new Path(image.getAttribute("icon"))), id);
			}
		}
		// Makes sure the filter matched something, so the loop cannot pass with no types.
		assertTrue(types.contains("com.weldevex.php.phpunit.PHPUnitLaunchConfigurationType"), types.toString());
	}
}
