package com.weldevex.php.p2.planVerifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.planner.PlanVerifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Version;

import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.testing.RunningPlatform;

/**
 * The product's p2 plan verifier, and the licence dates it rests on.
 */
class StudioPlanVerifierTest {

	private static PlanVerifier verifier;

	/** The verifier as the planner finds it. */
	@BeforeAll
	static void findVerifier() throws Exception {
		RunningPlatform.start();
		IConfigurationElement[] verifiers = Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.equinox.p2.planner.planVerifiers");
		// The product registers exactly one verifier.
		assertEquals(1, verifiers.length);
		verifier = (PlanVerifier) verifiers[0].createExecutableExtension("class");
	}

	/** In the trial (no licence key) updates have no end: plans pass and every update is offered. */
	@Test
	void trialLimitsNoUpdates() {
		// No plan is given, yet in the trial the result is OK all the same.
		assertTrue(verifier.verify(null).isOK());
		Map<String, IInstallableUnit> updates = Map.of();
		// The map comes back equal to what was passed.
		assertEquals(updates, verifier.verifyUpdates(updates));
	}

	/** A stored key that does not pass the check stops every plan. */
	@Test
	void keyThatFailsTheCheckStopsPlans() throws Exception {
		// This is the real licence store in the user's home, so it is read first and written back
		// afterwards.
		Path store = Path.of(System.getProperty("user.home"), ".weldevex", "license.properties");
		Properties saved = load(store);
		// A second copy is changed, while the first is kept for the restore.
		Properties forged = load(store);
		// The key is stored under the product version followed by ".key".
		forged.setProperty(LicenseUtil.getProductVersionAsString() + ".key", "OS4wOzU.AAAA");
		save(store, forged);
		try {
			IStatus status = verifier.verify(null);
			assertEquals(IStatus.ERROR, status.getSeverity());
			assertTrue(status.getMessage().startsWith("The license could not be checked"), status.getMessage());
		} finally {
			// Written back even when an assertion fails.
			save(store, saved);
		}
	}

	/** A main version's release day is the build day its qualifier names, else today. */
	@Test
	void releaseDayComesFromTheQualifier() {
		// The qualifier v20240115-1200 gives 2024-01-15 at midnight UTC; the time part 1200 is not
		// used.
		assertEquals(Date.from(java.time.Instant.parse("2024-01-15T00:00:00Z")),
				LicenseUtil.getMainVersionReleaseDate(Version.parseVersion("10.0.0.v20240115-1200")));
		// Without a qualifier the day is today, so it falls within the last 24 hours.
		Date today = LicenseUtil.getMainVersionReleaseDate(Version.parseVersion("10.0.0"));
		assertTrue(System.currentTimeMillis() - today.getTime() < 24L * 60 * 60 * 1000);
	}

	/**
	 * A missing store gives empty properties.
	 */
	private static Properties load(Path store) throws Exception {
		Properties properties = new Properties();
		if (Files.exists(store)) {
			try (InputStream in = Files.newInputStream(store)) {
				properties.load(in);
			}
		}
		return properties;
	}

	private static void save(Path store, Properties properties) throws Exception {
		// Makes the folder for a first save.
		Files.createDirectories(store.getParent());
		try (OutputStream out = Files.newOutputStream(store)) {
			properties.store(out, null);
		}
	}
}
