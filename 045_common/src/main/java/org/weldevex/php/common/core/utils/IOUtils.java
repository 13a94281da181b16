package org.weldevex.php.common.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Reading workspace files and streams into strings.
 */
public class IOUtils {

	/**
	 * Returns the whole content of the file, decoded with the file's charset. (This class makes no
	 * platform object itself, so that programs started outside the platform can load it too.)
	 */
	public static String read(IFile file) throws CoreException {
		// Reads the whole file into memory.
		return file.readString();
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it; a read error ends the text there.
	 */
	public static String convertStreamToString(InputStream in) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream is closed here, even though the caller opened it.
		try (InputStream stream = in) {
			stream.transferTo(bytes);
		} catch (IOException e) {
			// the text read before the error is kept
		}
		// Malformed UTF-8 becomes replacement characters instead of failing.
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
