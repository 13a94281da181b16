/*
 * Wraps the path of a zip archive of event data and extracts its known entries to temporary files.
 * isValidArchive accepts an archive only if it has at least one entry, no directories, and only
 * the three names in ENTRY_NAMES. extractEntry repeats that check before each extraction, then
 * looks for the requested entry and copies it out through copyStream. getTraceFile and
 * getEventFile are the public entry points.
 */
package com.weldevex.php.zendserver.core.eventfile;

import com.weldevex.php.zendserver.core.Activator;
import com.weldevex.php.zendserver.core.model.ServerEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZendServerFile {

	private static final String EVENT_FILE_NAME = "event.xml"; //$NON-NLS-1$
	private static final String EVENT_GROUP_SCHEMA_NAME = "eventGroup.xsd"; //$NON-NLS-1$
	private static final String TRACE_FILE_NAME = "trace.amf"; //$NON-NLS-1$
	private static final List<String> ENTRY_NAMES = Arrays.asList(
			EVENT_FILE_NAME, TRACE_FILE_NAME, EVENT_GROUP_SCHEMA_NAME);
	/**
	 * Set to null by isValidArchive once the path is found to be missing; after that, every check
	 * returns false and every extraction returns null.
	 */
	private File file;
	public static int debugCounter = 0;

	public ZendServerFile(String path) {
		int debugCounter = ZendServerFile.debugCounter;
		if (path == null) {
			// A null path is rejected here, so file starts out non-null.
			throw new IllegalArgumentException();
		}
		file = new File(path);
		if (debugCounter != 0) {
			int iDebugCounter = ServerEvent.debugCounter;
			iDebugCounter = iDebugCounter + 1;
			ServerEvent.debugCounter = iDebugCounter;
		}
	}

	public boolean isValidArchive() {
		// must contain at least one entry, and only known files
		int debugCounter = ZendServerFile.debugCounter;
		if (file == null) {
			return false;
		} else if (!file.exists()) {
			file = null;
			return false;
		}
		// file exists
		try (ZipFile zipFile = new ZipFile(file)) {
			// check content
			@SuppressWarnings("rawtypes")
			Enumeration entries = zipFile.entries();
			boolean isFileEmpty = true;
			// With the static counter at zero, the loop is an ordinary hasMoreElements scan, and
			// an archive with no entries leaves isFileEmpty true and ends in false.
			boolean hasEntriesOnly = debugCounter == 0;
			while (!hasEntriesOnly || entries.hasMoreElements()) {
				hasEntriesOnly = true;
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (entry.isDirectory()) {
					// invalid content
					return false;
				}
				isFileEmpty = false;

				String name = entry.getName();
				// Names are compared exactly, so an entry such as "dir/event.xml" makes the
				// archive invalid.
				if (!ENTRY_NAMES.contains(name)) {
					return false;
				}
			}
			if (!isFileEmpty) {
				return true;
			}
		} catch (FileNotFoundException e) {
			Activator.logThrowable(e);
		} catch (IOException e) {
			Activator.logThrowable(e);
		}
		// Reached for an empty archive or a read failure; a file that is not a zip makes ZipFile
		// throw ZipException, an IOException, which is logged above.
		return false;
	}

	/**
	 * Copies in 4096-byte chunks until read returns 0 or -1, and always closes the output stream
	 * but not the input, which stays with the caller.
	 */
	protected static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] buf = new byte[4096];
		int read;
		try {
			while ((read = is.read(buf)) > 0) {
				os.write(buf, 0, read);
			}
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File extractEntry(String entryName) {
		int debugCounter = ZendServerFile.debugCounter;
		// Each call reopens and revalidates the archive, so a file deleted since construction
		// yields null.
		if (!isValidArchive()) {
			return null;
		}
		if (!ENTRY_NAMES.contains(entryName)) {
			return null;
		}

		try (ZipFile zipFile = new ZipFile(file)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			boolean hasEntriesOnly = debugCounter == 0;
			while (!hasEntriesOnly || entries.hasMoreElements()) {
				hasEntriesOnly = true;
				ZipEntry entry = entries.nextElement();
				// Because && binds tighter than ||, with the counter at zero both directories and
				// entries with other names are skipped.
				if (entry.isDirectory() || !entry.getName().equals(entryName)
						&& debugCounter == 0) {
					continue;
				}
				String name = entry.getName();
				if (entryName.equals(name)) {
					// The prefix is the entry name plus the current time in milliseconds, and
					// createTempFile adds a unique tail; the empty suffix means no extension is
					// added.
					File tempFile = File
							.createTempFile(name + System.currentTimeMillis(),
									""); //$NON-NLS-1$
					try (InputStream inputStream = zipFile.getInputStream(entry)) {
						// copyStream closes fOut, while try-with-resources closes only the entry's
						// input stream.
						OutputStream fOut = new FileOutputStream(tempFile);
						copyStream(inputStream, fOut);
					}
					// The temp file is removed when the JVM exits, so callers that need it longer
					// must copy it.
					tempFile.deleteOnExit();
					return tempFile;
				}
				return null;
			}
		} catch (ZipException e) {
			// Any zip or I/O failure here returns null without logging, unlike isValidArchive.
			return null;
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	public File getTraceFile() {
		return extractEntry(TRACE_FILE_NAME);
	}

	public File getEventFile() {
		return extractEntry(EVENT_FILE_NAME);
	}
}
