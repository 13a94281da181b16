package com.weldevex.php.core.core.key;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * The licence and trial rules, over a store of what was registered: a properties file with a
 * {@code <version>.key} (the licence key text) and a {@code <version>.trialStart} (milliseconds) per
 * product version.
 */
public class LicensePolicy {

	/** Length of the trial, in days. */
	static final int TRIAL_DAYS = 30;

	/**
	 * One day in milliseconds, 86,400,000. The trial counts whole days of this length, so a start
	 * 29 days and 23 hours ago still leaves 1 day.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final String KEY_SUFFIX = ".key"; //$NON-NLS-1$
	private static final String TRIAL_START_SUFFIX = ".trialStart"; //$NON-NLS-1$

	/**
	 * The default policy is built on the first call to getDefaultLicensePolicy, not when this
	 * class loads.
	 */
	private static final class DefaultHolder {
		static final LicensePolicy INSTANCE = new LicensePolicy(new File(
				new File(System.getProperty("user.home"), ".weldevex"), "license.properties")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private final File store;

	/**
	 * The policy over the user's store, {@code ~/.weldevex/license.properties}.
	 */
	public static LicensePolicy getDefaultLicensePolicy() {
		return DefaultHolder.INSTANCE;
	}

	LicensePolicy(File store) {
		this.store = store;
	}

	/**
	 * LICENSED when a key is stored for the version, else TRIAL when a trial was started for it, else
	 * NO_LICENSE.
	 */
	public synchronized LicenseStatus getCurrentLicenseStatus(String version) throws IOException {
		Properties properties = load();
		// Only whether key text is present counts here, and a stored key wins over a trial.
		// validateCurrentLicense is what checks the text.
		if (properties.getProperty(version + KEY_SUFFIX) != null) {
			return LicenseStatus.LICENSED;
		}
		if (properties.getProperty(version + TRIAL_START_SUFFIX) != null) {
			return LicenseStatus.TRIAL;
		}
		return LicenseStatus.NO_LICENSE;
	}

	/**
	 * The key stored for the version, checked again; null when there is none, it does not pass the
	 * check, it was issued for another version, or the store cannot be read.
	 */
	public synchronized ILicense validateCurrentLicense(String version) {
		String text;
		try {
			text = load().getProperty(version + KEY_SUFFIX);
		} catch (IOException e) {
			return null;
		}
		if (text == null) {
			return null;
		}
		try {
			LicenseKey key = new LicenseKey(text);
			// A key stored under this version but issued for another one gives null.
			return key.getProductVersion().equals(version) ? key : null;
		} catch (LicenseException e) {
			return null;
		}
	}

	/**
	 * Starts the trial for the version when none was started (recording the current time), and refuses
	 * when no trial days are left.
	 *
	 * @throws LicenseException when the trial has ended or its start cannot be recorded
	 */
	public synchronized void checkTrial(String version) throws LicenseException {
		try {
			Properties properties = load();
			// The start is written only once, so a later call keeps the first time and does not
			// restart the trial.
			if (properties.getProperty(version + TRIAL_START_SUFFIX) == null) {
				properties.setProperty(version + TRIAL_START_SUFFIX, Long.toString(System.currentTimeMillis()));
				save(properties);
			}
		} catch (IOException e) {
			// without a recorded start the trial would never count down
			throw new LicenseException("The trial could not be recorded: " + e.getMessage()); //$NON-NLS-1$
		}
		// This reads the store again. A start recorded just above leaves 30 days.
		if (getTrialDaysLeft(version) <= 0) {
			throw new LicenseException("The trial period has ended."); //$NON-NLS-1$
		}
	}

	/**
	 * The days left in the trial of the version: 30 less the whole days since its start, never below 0;
	 * 30 when no trial was started; 0 when the clock reads earlier than the start or the recorded start
	 * cannot be read.
	 */
	public synchronized int getTrialDaysLeft(String version) {
		String recorded;
		try {
			recorded = load().getProperty(version + TRIAL_START_SUFFIX);
		} catch (IOException e) {
			return 0;
		}
		if (recorded == null) {
			return TRIAL_DAYS;
		}
		long start;
		try {
			start = Long.parseLong(recorded.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
		long now = System.currentTimeMillis();
		if (now < start) {
			// the clock was set back
			return 0;
		}
		// Integer division drops the partial day. For example, 2.5 days gone gives 2, leaving 28.
		long daysGone = (now - start) / DAY_MILLIS;
		// daysGone is compared before the int cast, so a start far in the past cannot overflow the
		// cast.
		return daysGone >= TRIAL_DAYS ? 0 : TRIAL_DAYS - (int) daysGone;
	}

	/**
	 * Checks the licence again and stores its key under its product version.
	 *
	 * @throws LicenseException when the licence is not a key that passes the check
	 */
	public synchronized void applyLicense(ILicense license) throws IOException, LicenseException {
		if (!(license instanceof LicenseKey)) {
			throw new LicenseException("The license is not a license key."); //$NON-NLS-1$
		}
		// Rebuilding the key from its text runs the check again. A failing text throws
		// LicenseException before anything is written.
		LicenseKey checked = new LicenseKey(((LicenseKey) license).getKey());
		Properties properties = load();
		// The key is stored under its own product version, replacing any earlier key of that
		// version.
		properties.setProperty(checked.getProductVersion() + KEY_SUFFIX, checked.getKey());
		save(properties);
	}

	/**
	 * Removes the key stored for the version.
	 */
	public synchronized void unregisterLicense(String version) throws IOException {
		Properties properties = load();
		// The file is rewritten only when a key was actually removed.
		if (properties.remove(version + KEY_SUFFIX) != null) {
			save(properties);
		}
	}

	private Properties load() throws IOException {
		Properties properties = new Properties();
		// A missing store reads as empty, which means no key and no trial.
		if (store.isFile()) {
			try (InputStream in = Files.newInputStream(store.toPath())) {
				properties.load(in);
			}
		}
		return properties;
	}

	private void save(Properties properties) throws IOException {
		Path target = store.toPath().toAbsolutePath();
		Files.createDirectories(target.getParent());
		// The temp file sits in the target's folder so the move stays on one file system and can
		// be atomic. Readers see either the old file or the new one, never a half-written one.
		Path temp = Files.createTempFile(target.getParent(), store.getName(), ".tmp"); //$NON-NLS-1$
		try {
			try (OutputStream out = Files.newOutputStream(temp)) {
				properties.store(out, null);
			}
			Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} finally {
			// After a successful move the temp file is gone and this does nothing. After a failure
			// it removes the leftover.
			Files.deleteIfExists(temp);
		}
	}
}
