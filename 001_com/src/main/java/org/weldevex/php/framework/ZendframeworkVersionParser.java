package org.weldevex.php.framework;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.weldevex.php.framework.internal.ui.FrameworkConstants;

/**
 * Reads the version of a ZF library from its Zend/Version.php.
 */
public class ZendframeworkVersionParser {

	/**
	 * Whitespace must come before VERSION, so "    const VERSION = '1.12.3';" gives the group
	 * "1.12.3".
	 */
	private static final Pattern VERSION = Pattern.compile("[ \t]+VERSION[ \t]*=[ \t]*['\"]([^'\"]+)['\"]"); //$NON-NLS-1$

	/**
	 * @return the library of the version that the file declares
	 * @throws UnSupportVersionException
	 *             when the file declares no version, or one whose major.minor is not a supported
	 *             version
	 */
	public static ZendFrameworkLib parse(File versionFile) throws IOException, UnSupportVersionException {
		Matcher m = VERSION.matcher(new String(Files.readAllBytes(versionFile.toPath()), "UTF-8")); //$NON-NLS-1$
		if (!m.find()) {
			// Only the first declaration in the file is read.
			throw new UnSupportVersionException(null);
		}
		String version = m.group(1);
		for (String supported : FrameworkConstants.SUPPORTED_VERSIONS) {
			// A supported "1.12" accepts "1.12" and "1.12.3" but not "1.120".
			if (version.equals(supported) || version.startsWith(supported + '.')) {
				return new ZendFrameworkLib(version);
			}
		}
		throw new UnSupportVersionException(version);
	}
}
