/*
 * Creates a temporary .php file that is deleted when the JVM exits, then appends lines to it
 * through a stream opened by the constructor. IO failures are wrapped in CoreException with ERROR
 * status and a message looked up through PHPUtilsMessages.
 */
package com.weldevex.php.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

@SuppressWarnings("restriction")
public class TempPHPFileWriter {
	private static final String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$
	private static final String FILE_SUFFIX = ".php"; //$NON-NLS-1$
	private File file;
	private FileOutputStream stream = null;

	public TempPHPFileWriter(String nameTemplate) throws CoreException {
		try {
			// nameTemplate is the file-name prefix, and File.createTempFile rejects prefixes
			// shorter than three characters.
			file = File.createTempFile(nameTemplate, FILE_SUFFIX);
			file.deleteOnExit();
		} catch (IOException e) {
			throw new CoreException(new Status(Status.ERROR, "org.eclipse.php.core", 0, PHPUtilsMessages.getString("TempPHPFileWriter.2"), e)); //$NON-NLS-1$ $NON-NLS-1$
		}
		openStream();
	}

	public File getFile() {
		return file;
	}

	public void openStream() throws CoreException {
		try {
			// Opening with append set to false truncates the file, so calling this again discards
			// earlier lines.
			stream = new FileOutputStream(file, false);
		} catch (FileNotFoundException e) {
			throw new CoreException(new Status(Status.ERROR, "org.eclipse.php.core", 0, PHPUtilsMessages.getString("TempPHPFileWriter.3"), e));
		}
	}

	public void writeLine(String line) throws CoreException {
		try {
			// The bytes use the platform default charset, and each line ends with the platform
			// line separator.
			stream.write((line + LINE_SEPARATOR).getBytes());
		} catch (IOException e) {
			throw new CoreException(new Status(Status.ERROR, "org.eclipse.php.core", 0, PHPUtilsMessages.getString("TempPHPFileWriter.4"), e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
