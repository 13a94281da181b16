/*
 * Rewrites the product id lines in the Eclipse install's .eclipseproduct and
 * configuration/config.ini files, and after configuration copies installHandler.jar into sibling
 * feature folders. When the core plugin's SYSTEM_5 preference is set, installation also appends
 * that flag to the product plugin's plugin_customization.ini. Both callbacks run the same
 * modifyFile pair, so the id rewrite happens after install and again after configure. Any
 * IOException is swallowed, so a failure stops the remaining steps of that callback without
 * failing the update.
 */
package com.weldevex.php.installhandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.update.core.BaseInstallHandler;
import org.eclipse.update.core.IPluginEntry;
import org.eclipse.update.core.VersionedIdentifier;

/**
 * Update-manager install handler that repoints the product id to com.weldevex.php.ide and spreads this
 * feature's installHandler.jar to other installed com.weldevex.php_ feature folders.
 */
public class InstallHandler extends BaseInstallHandler {

	private static final String INSTALL_HANDLER_JAR = "installHandler.jar"; //$NON-NLS-1$

	private static final String PRODUCT_PLUGIN_ID = "com.weldevex.php"; //$NON-NLS-1$

	private static final String SYSTEM_5_PROPERTY = "SYSTEM_5"; //$NON-NLS-1$

	private static final String CORE_PLUGIN_ID = "com.weldevex.php.core"; //$NON-NLS-1$

	/**
	 * Taken from the path part of the platform install location URL and made absolute; computed
	 * once when the class loads and used as the root of every path below.
	 */
	private static final String ECLIPSE_HOME = new File(Platform
			.getInstallLocation().getURL().getFile()).getAbsolutePath();

	private static final String PRODUCT_FILE = new StringBuilder(ECLIPSE_HOME)
			.append(File.separatorChar).append(".eclipseproduct").toString(); //$NON-NLS-1$

	private static final String CONFIG_FILE = new StringBuilder(ECLIPSE_HOME)
			.append(File.separatorChar).append("configuration") //$NON-NLS-1$
			.append(File.separatorChar).append("config.ini").toString(); //$NON-NLS-1$

	private static final String NEW_PRODUCT_ID = "com.weldevex.php.ide"; //$NON-NLS-1$

	/**
	 * Runs after the base handler, so the id rewrite and jar copy happen even when success is
	 * false.
	 */
	@Override
	public void configureCompleted(boolean success) throws CoreException {
		super.configureCompleted(success);
		try {
			modifyFile(PRODUCT_FILE, "id=", NEW_PRODUCT_ID); //$NON-NLS-1$
			modifyFile(CONFIG_FILE, "eclipse.product=", NEW_PRODUCT_ID); //$NON-NLS-1$

			final VersionedIdentifier versionedIdentifier = feature
					.getVersionedIdentifier();

			StringBuilder featuresDir = new StringBuilder();
			featuresDir.append(ECLIPSE_HOME).append(File.separatorChar);
			featuresDir.append("features").append(File.separatorChar); //$NON-NLS-1$
			File featuresDirectory = new File(featuresDir.toString());

			// Starts from featuresDir, so the source is features/<this feature's versioned
			// id>/installHandler.jar.
			StringBuilder sourceFile = new StringBuilder(featuresDir);
			sourceFile.append(versionedIdentifier.toString()).append(
					File.separatorChar);
			sourceFile.append(INSTALL_HANDLER_JAR);
			File fileToDuplicate = new File(sourceFile.toString());

			if (featuresDirectory.isDirectory()) {
				// Matches the other com.weldevex.php_ feature folders and leaves out the folder whose
				// name ends with this feature's own versioned id, so the jar is never copied onto
				// itself.
				FilenameFilter filter = new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (name.startsWith("com.weldevex.php_") //$NON-NLS-1$
								&& !name.endsWith(versionedIdentifier
										.toString())) {
							return true;
						}
						return false;
					}
				};
				String[] featureEntries = featuresDirectory.list(filter);
				// The length is read once into numberEntries, so entries are visited in the order
				// list returned them.
				for (int i = 0, numberEntries = featureEntries.length; i < numberEntries; i++) {
					File fileToOverwrite = new File(new StringBuilder(
							featuresDirectory.getPath()).append(
							File.separatorChar).append(featureEntries[i])
							.append(File.separatorChar)
							.append(INSTALL_HANDLER_JAR).toString());
					// A missing target folder or source jar throws here, which ends the loop and
					// skips the later entries.
					copyFile(fileToDuplicate, fileToOverwrite);
				}
			}
		} catch (IOException ex) {
			// TODO: report problem
		}
	}

	/**
	 * Also runs after super whatever the value of success.
	 */
	@Override
	public void installCompleted(boolean success) throws CoreException {
		super.installCompleted(success);
		try {

			// Defaults to false, so without a stored SYSTEM_5 value only the product id rewrite
			// below takes place.
			boolean isSystem5 = Platform.getPreferencesService().getBoolean(
					CORE_PLUGIN_ID, SYSTEM_5_PROPERTY, false, null);

			if (isSystem5) {
				// If no plugin entry matches, this stays empty and the path becomes
				// "plugins/com.weldevex.php_/plugin_customization.ini". appendToFile then finds no
				// such file and does nothing.
				String newPluginVersion = ""; //$NON-NLS-1$
				for (IPluginEntry pe : pluginEntries) {
					final VersionedIdentifier versionedIdentifier = pe
							.getVersionedIdentifier();
					// Case-insensitive match on the plugin id; the first match supplies the
					// version used in the folder name.
					if (PRODUCT_PLUGIN_ID.equalsIgnoreCase(versionedIdentifier
							.getIdentifier())) {
						newPluginVersion = versionedIdentifier.getVersion()
								.toString();
						break;
					}
				}

				StringBuilder pluginCustomizationFile = new StringBuilder();
				pluginCustomizationFile.append(ECLIPSE_HOME).append(
						File.separatorChar);
				pluginCustomizationFile.append("plugins").append( //$NON-NLS-1$
						File.separatorChar);
				pluginCustomizationFile.append(PRODUCT_PLUGIN_ID).append("_") //$NON-NLS-1$
						.append(newPluginVersion).append(File.separatorChar);
				pluginCustomizationFile.append("plugin_customization.ini"); //$NON-NLS-1$

				StringBuilder system5Property = new StringBuilder();
				system5Property.append(CORE_PLUGIN_ID).append("/") //$NON-NLS-1$
						.append(SYSTEM_5_PROPERTY).append("="); //$NON-NLS-1$

				// Adds "com.weldevex.php.core/SYSTEM_5=true" as a new last line. Any earlier line with
				// that key is kept, so repeated installs add duplicates.
				appendToFile(pluginCustomizationFile.toString(), system5Property
						.toString(), "true"); //$NON-NLS-1$
			}
			// Runs whether or not the SYSTEM_5 branch ran; an IOException from appendToFile skips
			// these two rewrites.
			modifyFile(PRODUCT_FILE, "id=", NEW_PRODUCT_ID); //$NON-NLS-1$
			modifyFile(CONFIG_FILE, "eclipse.product=", NEW_PRODUCT_ID); //$NON-NLS-1$
		} catch (IOException ex) {
			// TODO: report problem
		}
	}

	/**
	 * Replaces each whole line starting with key by key plus newValue, e.g. "id=com.weldevex.php"
	 * with key "id=" becomes "id=com.weldevex.php.ide"; does nothing if the file is absent.
	 */
	private void modifyFile(String filename, String key, String newValue)
			throws IOException {
		File modifiedFile = new File(filename);
		if (modifiedFile.exists()) {
			StringBuilder buf = new StringBuilder();
			String line;
			BufferedReader r = new BufferedReader(
					new FileReader(modifiedFile));
			while ((line = r.readLine()) != null) {
				// Prefix match on the raw line, so leading spaces stop a match, and every matching
				// line is replaced, not just the first.
				if (line.startsWith(key)) {
					buf.append(key).append(newValue).append("\n"); //$NON-NLS-1$
				} else {
					buf.append(line).append("\n"); //$NON-NLS-1$
				}
			}
			r.close();
			// The file is rewritten even when no line matched, with every line ending in "\n".
			PrintWriter w = new PrintWriter(new FileWriter(modifiedFile));
			w.write(buf.toString());
			w.close();
		}
	}

	/**
	 * Keeps every existing line and adds key plus newValue as one new last line; an absent file is
	 * left alone.
	 */
	private void appendToFile(String filename, String key, String newValue)
			throws IOException {
		File modifiedFile = new File(filename);
		if (modifiedFile.exists()) {
			StringBuilder buf = new StringBuilder();
			String line;
			BufferedReader r = new BufferedReader(
					new FileReader(modifiedFile));
			while ((line = r.readLine()) != null) {
				buf.append(line).append("\n"); //$NON-NLS-1$
			}
			// Added after the loop, so the new entry always follows the existing contents.
			buf.append(key).append(newValue).append("\n"); //$NON-NLS-1$

			r.close();
			PrintWriter w = new PrintWriter(new FileWriter(modifiedFile));
			w.write(buf.toString());
			w.close();
		}
	}

	/**
	 * Overwrites out with the full contents of in; out's parent folder has to exist already.
	 */
	private static void copyFile(File in, File out) throws IOException {
		FileChannel inChannel = new FileInputStream(in).getChannel();
		FileChannel outChannel = new FileOutputStream(out).getChannel();
		try {
			// Copies from position 0 for size bytes in one transferTo call and relies on that call
			// to move every byte.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			throw e;
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}
}
