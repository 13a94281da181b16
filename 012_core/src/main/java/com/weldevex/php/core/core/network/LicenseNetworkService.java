package com.weldevex.php.core.core.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.core.core.key.ILicense;
import com.weldevex.php.core.core.key.LicenseKey;
import com.weldevex.php.core.core.key.LicensePolicy;

/**
 * Asks the licence server how many seats of the stored licence are in use, and tells the listeners
 * when that is more than the licence allows or the server gives no usable answer.
 * <p>
 * The server address is the system property {@value #SERVER_PROPERTY}; without it the server counts as
 * unreachable.
 */
public class LicenseNetworkService {

	/** The system property holding the licence server's address, e.g. {@code https://host:port}. */
	public static final String SERVER_PROPERTY = "com.weldevex.php.core.licenseServer"; //$NON-NLS-1$

	/**
	 * This applies to connecting and to reading separately: up to 15 seconds each.
	 */
	private static final int TIMEOUT_MILLIS = 15000;
	/**
	 * A seat count has at most 10 digits, so any answer longer than this is refused.
	 */
	private static final int MAX_ANSWER_BYTES = 64;

	private static final LicenseNetworkService INSTANCE = new LicenseNetworkService();

	/**
	 * Copy-on-write lets listeners be added while a check thread walks the list.
	 */
	private final List<LicenseCheckListener> listeners = new CopyOnWriteArrayList<>();

	public static LicenseNetworkService getInstance() {
		return INSTANCE;
	}

	LicenseNetworkService() {
	}

	public void addListener(LicenseCheckListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * When a valid licence is stored for the product version, checks it with the licence server on a
	 * background thread; otherwise does nothing.
	 */
	public void checkLicense() {
		final ILicense license = LicensePolicy.getDefaultLicensePolicy()
				.validateCurrentLicense(LicenseUtil.getProductVersionAsString());
		if (license == null) {
			return;
		}
		// As a daemon, a pending check does not keep the JVM from exiting.
		Thread thread = new Thread(() -> checkLicense(license), "License check"); //$NON-NLS-1$
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The check itself, on the calling thread. Only a checked licence key is sent to the server; any
	 * other licence (or none) is left alone.
	 */
	void checkLicense(ILicense license) {
		if (!(license instanceof LicenseKey)) {
			return;
		}
		LicenseKey key = (LicenseKey) license;
		int seats = key.getSeatCount();
		Integer inUse = askSeatsInUse(key.getKey());
		// No usable answer counts as one seat over the limit, so listeners are always told. For
		// example, 5 seats gives 6 reported.
		int reported = inUse == null ? seats + 1 : inUse.intValue();
		if (reported > seats) {
			for (LicenseCheckListener listener : listeners) {
				listener.onLicenseCheck(license, reported);
			}
		}
	}

	/**
	 * The seats in use that the server reports for the key; null when the server is not set, cannot be
	 * reached, or does not answer 200 with a decimal number.
	 */
	private static Integer askSeatsInUse(String key) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isBlank()) {
			return null;
		}
		server = server.trim();
		while (server.endsWith("/")) { //$NON-NLS-1$
			server = server.substring(0, server.length() - 1);
		}
		HttpURLConnection connection = null;
		try {
			// The key is encoded so characters such as '&' or '+' stay part of the value.
			URL url = new URL(server + "/seats?key=" + URLEncoder.encode(key, StandardCharsets.UTF_8)); //$NON-NLS-1$
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET"); //$NON-NLS-1$
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setUseCaches(false);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] answer;
			try (InputStream in = connection.getInputStream()) {
				// Reading one byte past the limit tells an over-long answer apart from one of
				// exactly 64 bytes.
				answer = in.readNBytes(MAX_ANSWER_BYTES + 1);
			}
			String body = new String(answer, StandardCharsets.US_ASCII).trim();
			// The pattern allows 1 to 10 digits. A value above 2147483647 makes Integer.valueOf
			// throw NumberFormatException, an IllegalArgumentException caught below.
			if (answer.length > MAX_ANSWER_BYTES || !body.matches("\\d{1,10}")) { //$NON-NLS-1$
				return null;
			}
			return Integer.valueOf(body);
		} catch (IOException | IllegalArgumentException | ClassCastException e) {
			// unreachable, a malformed address, not an http(s) address, or a number beyond int
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
