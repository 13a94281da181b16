package com.weldevex.php.testing;

import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.wiring.BundleCapability;
import org.osgi.framework.wiring.BundleRevision;

/**
 * Tells FrameworkUtil which bundle a class from the class path stands for in {@link RunningPlatform}:
 * the bundle named by its jar's manifest, else the bundle that exports its package.
 */
public class ClassPathBundles implements FrameworkUtilHelper {

	/**
	 * One entry per code source, so each jar's manifest is read once; concurrent, since lookups
	 * may come from any thread.
	 */
	private static final Map<URL, String> NAMES = new ConcurrentHashMap<>();

	@Override
	public Optional<Bundle> getBundle(Class<?> type) {
		BundleContext context = RunningPlatform.context;
		// Before the platform starts, or for a class without a code source, no bundle is given.
		if (context == null || type.getProtectionDomain().getCodeSource() == null) {
			return Optional.empty();
		}
		Bundle[] bundles = context.getBundles();
		// A jar without the header, or a location that is no jar, gives "", which no bundle's name
		// equals, so the package lookup decides.
		String name = NAMES.computeIfAbsent(type.getProtectionDomain().getCodeSource().getLocation(), ClassPathBundles::name);
		Optional<Bundle> named = Arrays.stream(bundles).filter(b -> name.equals(b.getSymbolicName())).findFirst();
		if (named.isPresent()) {
			return named;
		}
		String pkg = type.getPackageName();
		// Bundles without a revision are skipped; the first bundle that exports the package wins.
		return Arrays.stream(bundles).filter(b -> b.adapt(BundleRevision.class) != null && b.adapt(BundleRevision.class)
				.getDeclaredCapabilities(BundleRevision.PACKAGE_NAMESPACE).stream().map(BundleCapability::getAttributes)
				.anyMatch(a -> pkg.equals(a.get(BundleRevision.PACKAGE_NAMESPACE)))).findFirst();
	}

	private static String name(URL location) {
		try (JarFile jar = new JarFile(Path.of(location.toURI()).toFile())) {
			String name = jar.getManifest().getMainAttributes().getValue("Bundle-SymbolicName");
			// Drops directives after the name, such as ;singleton:=true.
			return name == null ? "" : name.split(";")[0].trim();
		} catch (Exception e) {
			return "";
		}
	}
}
