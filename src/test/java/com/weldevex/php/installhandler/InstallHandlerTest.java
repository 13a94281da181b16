package com.weldevex.php.installhandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.update.core.BaseInstallHandler;
import org.eclipse.update.core.IPluginEntry;
import org.eclipse.update.core.VersionedIdentifier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The install handler of the product's feature, run as the update manager runs it after installing
 * version 9.1.0 into the install folder of the running platform (target/eclipse), in which the test
 * makes an older feature, another product's branding and the product plug-in's customization.
 */
class InstallHandlerTest {

	/**
	 * The platform's install folder, which each test changes and then restores.
	 */
	private Path home;
	private String config;
	/**
	 * Deleted after each test: the .eclipseproduct file, the whole features folder and the 9.1.0
	 * plug-in folder.
	 */
	private final Path[] made = new Path[3];

	@BeforeEach
	void install() throws Exception {
		RunningPlatform.start();
		home = Path.of(Platform.getInstallLocation().getURL().toURI());
		// Kept for the restore. The file is then rewritten to name another product, which the
		// handler must switch back.
		config = Files.readString(home.resolve("configuration/config.ini"));
		Files.writeString(home.resolve("configuration/config.ini"),
				config.replace("eclipse.product=com.weldevex.php.ide", "eclipse.product=org.other.product"));
		made[0] = write(".eclipseproduct", "name=Other\nid=org.other.product\nversion=1.0\n");
		// Two parents up is the features folder, so deleting it also removes the 9.0.0 and other
		// product's features written below.
		made[1] = write("features/com.weldevex.php_9.1.0/installHandler.jar", "new").getParent().getParent();
		write("features/com.weldevex.php_9.0.0/installHandler.jar", "old");
		write("features/org.other_1.0.0/installHandler.jar", "other");
		made[2] = write("plugins/com.weldevex.php_9.1.0/plugin_customization.ini", "a=b\n").getParent();
	}

	@AfterEach
	void restore() throws Exception {
		Files.writeString(home.resolve("configuration/config.ini"), config);
		for (Path path : made) {
			try (Stream<Path> files = Files.walk(path)) {
				// Deepest paths go first, so each folder is empty when it is deleted.
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		// The preference set by the SYSTEM_5 test would otherwise reach the next test.
		InstanceScope.INSTANCE.getNode("com.weldevex.php.core").remove("SYSTEM_5");
	}

	private Path write(String path, String text) throws Exception {
		Path file = home.resolve(path);
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text);
	}

	/** Installs and configures the feature with the handler registered for it, as the update manager does. */
	private void runHandler() throws Exception {
		// This takes the first registered handler as the product's.
		IConfigurationElement element = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.update.core.installHandlers")[0];
		BaseInstallHandler handler = (BaseInstallHandler) element.createExecutableExtension("class");
		// The feature is a lambda that supplies only its identifier, version 9.1.0.
		handler.initialize(1, () -> new VersionedIdentifier("com.weldevex.php", "9.1.0"));
		handler.pluginsDownloaded(new IPluginEntry[] { () -> new VersionedIdentifier("com.weldevex.php.core", "9.1.0"),
				() -> new VersionedIdentifier("com.weldevex.php", "9.1.0") });
		// Install comes before configure, in the update manager's order.
		handler.installCompleted(true);
		handler.configureCompleted(true);
	}

	@Test
	void theInstallRebrandsTheProductAndGivesTheOlderFeaturesItsHandler() throws Exception {
		runHandler();

		// Only the id line changes; the other product's name and version are kept.
		assertEquals("name=Other\nid=com.weldevex.php.ide\nversion=1.0\n", Files.readString(home.resolve(".eclipseproduct")));
		// The newlines on both sides make this match a whole line.
		assertTrue(Files.readString(home.resolve("configuration/config.ini")).contains("\neclipse.product=com.weldevex.php.ide\n"));
		// The older feature of the same id gets the new handler jar, and another id's feature is
		// left as it is.
		assertEquals("new", Files.readString(home.resolve("features/com.weldevex.php_9.0.0/installHandler.jar")));
		assertEquals("other", Files.readString(home.resolve("features/org.other_1.0.0/installHandler.jar")));
		// Without SYSTEM_5, the customization file is left as it is.
		assertEquals("a=b\n", Files.readString(home.resolve("plugins/com.weldevex.php_9.1.0/plugin_customization.ini")));
	}

	@Test
	void aSystem5InstallKeepsTheSettingInTheProductsCustomization() throws Exception {
		InstanceScope.INSTANCE.getNode("com.weldevex.php.core").putBoolean("SYSTEM_5", true);
		runHandler();

		// The setting is appended as plugin/key=value after the existing lines.
		assertEquals("a=b\ncom.weldevex.php.core/SYSTEM_5=true\n",
				Files.readString(home.resolve("plugins/com.weldevex.php_9.1.0/plugin_customization.ini")));
	}
}
