package org.weldevex.php.common.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Reading workspace files and streams into strings.
 */
public class IOUtils {

	/**
	 * Returns the whole content of the file, decoded with the file's charset.
	 */
	public static String read(IFile file) throws CoreException {
		try (InputStream in = file.getContents()) {
			return new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.weldevex.php.common", e.getMessage(), e)); //$NON-NLS-1$
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it; a read error ends the text there.
	 */
	public static String convertStreamToString(InputStream in) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream stream = in) {
			stream.transferTo(bytes);
		} catch (IOException e) {
			// the text read before the error is kept
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
