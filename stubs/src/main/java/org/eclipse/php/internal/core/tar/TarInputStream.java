/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.tar;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a tar archive (512-byte ustar headers) entry by entry; read() gives the current entry's data. */
public class TarInputStream extends FilterInputStream {
	private long left;
	private long padding;

	public TarInputStream(InputStream in) {
		super(in);
	}

	/** The next entry, or null at the archive's end. */
	public TarEntry getNextEntry() throws TarException, IOException {
		in.skipNBytes(left + padding);
		byte[] header = in.readNBytes(512);
		if (header.length < 512 || header[0] == 0) {
			left = padding = 0;
			return null;
		}
		String name = field(header, 0, 100);
		String prefix = field(header, 345, 155);
		String size = field(header, 124, 12).trim();
		try {
			left = size.isEmpty() ? 0 : Long.parseLong(size, 8);
		} catch (NumberFormatException e) {
			throw new TarException("Bad tar header: " + name); //$NON-NLS-1$
		}
		padding = (512 - left % 512) % 512;
		int type = header[156] == 0 ? '0' : header[156];
		return new TarEntry(prefix.isEmpty() ? name : prefix + '/' + name, type, left);
	}

	private static String field(byte[] header, int offset, int length) {
		int end = offset;
		while (end < offset + length && header[end] != 0) {
			end++;
		}
		return new String(header, offset, end - offset, StandardCharsets.UTF_8);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (left <= 0) {
			return -1;
		}
		int n = in.read(b, off, (int) Math.min(len, left));
		if (n > 0) {
			left -= n;
		}
		return n;
	}
}
