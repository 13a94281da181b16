package com.weldevex.php.core.core.key;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicensePolicyTest {

	private static final String VERSION = "9.0";
	private static final long DAY = 24L * 60 * 60 * 1000;

	@TempDir
	Path dir;

	private File store;
	private LicensePolicy policy;

	@BeforeEach
	void setUp() {
		// The store's folder does not exist yet, so the first check has to create it.
		store = dir.resolve("sub").resolve("license.properties").toFile();
		policy = new LicensePolicy(store);
	}

	/** The first check records the start; days then count down from 30. */
	@Test
	void trialStartsOnFirstCheckAndCountsDown() throws Exception {
		policy.checkTrial(VERSION);
		assertEquals(30, policy.getTrialDaysLeft(VERSION));
		// Three days and a minute gone leave 26 days 23 h 59 min, which counts as 27: a started
		// day still counts.
		setTrialStart(System.currentTimeMillis() - 3 * DAY - 60_000);
		assertEquals(27, policy.getTrialDaysLeft(VERSION));
	}

	/** After 30 days none are left and the check refuses. */
	@Test
	void trialEndsAfterThirtyDays() throws Exception {
		policy.checkTrial(VERSION);
		// Exactly 30 days gone reaches zero, and the check then throws.
		setTrialStart(System.currentTimeMillis() - 30 * DAY);
		assertEquals(0, policy.getTrialDaysLeft(VERSION));
		LicenseException e = assertThrows(LicenseException.class, () -> policy.checkTrial(VERSION));
		assertEquals("The trial period has ended.", e.getMessage());
	}

	/** A clock reading earlier than the recorded start leaves no days. */
	@Test
	void clockSetBackLeavesNoDays() throws Exception {
		policy.checkTrial(VERSION);
		// A start one day in the future reads as a clock set back.
		setTrialStart(System.currentTimeMillis() + DAY);
		assertEquals(0, policy.getTrialDaysLeft(VERSION));
	}

	/** Without anything stored the status is NO_LICENSE; once a trial starts it is TRIAL. */
	@Test
	void statusMovesFromNoLicenseToTrial() throws Exception {
		assertEquals(LicenseStatus.NO_LICENSE, policy.getCurrentLicenseStatus(VERSION));
		policy.checkTrial(VERSION);
		assertEquals(LicenseStatus.TRIAL, policy.getCurrentLicenseStatus(VERSION));
	}

	/** Text that is not two base64url parts is refused. */
	@Test
	void malformedKeyIsRefused() {
		// The cases are null, empty, no dot, three parts, a bad character in the second part, and
		// padding in the first part.
		for (String text : new String[] { null, "", "abc", "a.b.c", "OS4wOzU.!!", "OS4wOzU=.AAAA" }) {
			assertThrows(LicenseException.class, () -> new LicenseKey(text), String.valueOf(text));
		}
	}

	/** A well-formed key signed with another RSA key is refused. */
	@Test
	void wrongSignatureIsRefused() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A freshly made pair: the signature is well-formed but cannot verify against the key the
		// class checks with.
		generator.initialize(2048);
		KeyPair other = generator.generateKeyPair();
		byte[] payload = "9.0;5".getBytes(StandardCharsets.UTF_8);
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(other.getPrivate());
		signer.update(payload);
		// URL-safe and unpadded, so the key passes the format check and fails only on the
		// signature.
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		String text = encoder.encodeToString(payload) + "." + encoder.encodeToString(signer.sign());
		LicenseException e = assertThrows(LicenseException.class, () -> new LicenseKey(text));
		assertEquals("The license key is not valid.", e.getMessage());
	}

	/** A licence that is not a checked key is not stored. */
	@Test
	void applyLicenseRefusesUncheckedLicense() throws Exception {
		// A lambda makes a licence that never went through LicenseKey.
		ILicense forged = () -> 100;
		assertThrows(LicenseException.class, () -> policy.applyLicense(forged));
		assertEquals(LicenseStatus.NO_LICENSE, policy.getCurrentLicenseStatus(VERSION));
	}

	/**
	 * Rewrites only the trial start and keeps the other stored properties. The store must already
	 * exist, so checkTrial has to run first.
	 */
	private void setTrialStart(long millis) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(store.toPath())) {
			properties.load(in);
		}
		properties.setProperty(VERSION + ".trialStart", Long.toString(millis));
		try (OutputStream out = Files.newOutputStream(store.toPath())) {
			properties.store(out, null);
		}
	}
}
