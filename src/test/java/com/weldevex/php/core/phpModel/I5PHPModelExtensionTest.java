package com.weldevex.php.core.phpModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.php.internal.core.phpModel.IPHPModelExtension;
import org.junit.jupiter.api.Test;

/** The i5 model extension, made as the PHP model makes its extensions, is on in the System 5 edition only. */
public class I5PHPModelExtensionTest {

	@Test
	void enabledInTheSystem5EditionOnly() throws Exception {
		RunningPlatform.start();
		IConfigurationElement[] elements = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.php.core.phpModelExtensions");
		// Exactly one extension is contributed, so elements[0] is the i5 one.
		assertEquals(1, elements.length);
		IPHPModelExtension extension = (IPHPModelExtension) elements[0].createExecutableExtension("class");
		assertTrue(extension instanceof I5PHPModelExtension);
		// It is off by default and then gives neither a file nor a PHP version.
		assertFalse(extension.isEnabled());
		assertNull(extension.getFile());
		assertNull(extension.getPHPVersion());

		IEclipsePreferences core = InstanceScope.INSTANCE.getNode("com.weldevex.php.core");
		// The same instance turns on without being made again, so the flag is read on each
		// isEnabled call. It is removed in finally so that later tests see the default.
		core.putBoolean("SYSTEM_5", true);
		try {
			assertTrue(extension.isEnabled());
		} finally {
			core.remove("SYSTEM_5");
		}
	}
}
