package com.weldevex.php.core.core.basic;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * Facts about the installed product that the licence checks and the branding read.
 */
public class LicenseUtil {

	private static final String PRODUCT_PLUGIN_ID = "com.weldevex.php"; //$NON-NLS-1$
	private static final String CORE_PLUGIN_ID = "com.weldevex.php.core"; //$NON-NLS-1$
	private static final String SYSTEM_5_PROPERTY = "SYSTEM_5"; //$NON-NLS-1$
	/**
	 * An optional "v", then eight digits read as year, month and day; the rest of the qualifier is
	 * ignored.
	 */
	private static final Pattern BUILD_DATE = Pattern.compile("v?(\\d{8}).*"); //$NON-NLS-1$

	/**
	 * The product version that licences are issued for: major.minor of the product plug-in, e.g. "9.0".
	 */
	public static String getProductVersionAsString() {
		Bundle product = Platform.getBundle(PRODUCT_PLUGIN_ID);
		Version version = product.getVersion();
		// Micro and qualifier are dropped: 9.0.1 gives "9.0".
		return version.getMajor() + "." + version.getMinor(); //$NON-NLS-1$
	}

	/**
	 * Whether this is the IBM i (System 5) edition: the core preference that the install of that
	 * edition sets.
	 */
	public static boolean isSystem5() {
		// Unset reads as false. A null lookup order searches the default scopes.
		return Platform.getPreferencesService().getBoolean(CORE_PLUGIN_ID, SYSTEM_5_PROPERTY, false, null);
	}

	/**
	 * The latest day on which the main version (major.minor) of the version can have come out: the
	 * build day that its qualifier names (vYYYYMMDD...), else today. This install holds no list of
	 * release days, and no version offered now came out after today.
	 */
	public static Date getMainVersionReleaseDate(Version version) {
		Matcher build = BUILD_DATE.matcher(version.getQualifier());
		// UTC so the day does not depend on the local zone, as at the return.
		LocalDate day = LocalDate.now(ZoneOffset.UTC);
		if (build.matches()) {
			try {
				// Eight digits that are no day, such as month 13, throw and leave today.
				day = LocalDate.parse(build.group(1), DateTimeFormatter.BASIC_ISO_DATE);
			} catch (DateTimeParseException e) {
				// not a day: today stands
			}
		}
		// Midnight UTC of that day.
		return Date.from(day.atStartOfDay(ZoneOffset.UTC).toInstant());
	}
}
