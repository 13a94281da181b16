package com.weldevex.php.ccm.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.weldevex.php.common.core.utils.BundleUtils;

/** C11: the helpers that unpack the bundled Node.js and give programs a class path of bundles. */
public class MobileProjectUtilsTest {

	@Test
	public void unpacksAnArchiveAndListsBundleLocations(@TempDir Path dir) throws Exception {
		File zip = dir.resolve("nodejs.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// A directory entry comes before the file, so unzip must accept entries that end in
			// "/".
			out.putNextEntry(new ZipEntry("nodejs/bin/"));
			out.putNextEntry(new ZipEntry("nodejs/bin/node.cmd"));
			// The entry is closed when the stream closes.
			out.write("@node %*".getBytes());
		}
		MobileProjectUtils.unzip(zip, dir.toFile());
		assertEquals("@node %*", Files.readString(dir.resolve("nodejs/bin/node.cmd")));

		// Only the bundle lookup needs the platform. The unzip above does not.
		RunningPlatform.start();
		String classpath = BundleUtils.createClasspath(new String[] { "org.eclipse.jgit.pgm", "org.eclipse.core.runtime",
				"org.eclipse.osgi" });
		String[] entries = classpath.split(File.pathSeparator);
		// Three bundle names give two entries, the first for org.eclipse.core.runtime, so one name
		// adds nothing to the path.
		assertEquals(2, entries.length, classpath);
		assertTrue(new File(entries[0]).getName().startsWith("org.eclipse.core.runtime_"), classpath);
	}
}
