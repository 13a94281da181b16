package com.weldevex.php.debug.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A php.ini is read, its extension paths made absolute and written back. */
public class PHPIniFileTest {

	@Test
	void extensionPathsBecomeAbsolute(@TempDir Path dir) throws Exception {
		Path ini = dir.resolve("php.ini");
		Files.writeString(ini, "extension_dir=./ext\nzend_extension=./ext/debugger.so\nzend_extension=./ext/opcache.so\n");
		PHPIniFile file = new PHPIniFile(ini.toString());
		file.load();
		assertEquals("./ext", file.getExtDir());
		file.setExtDir("/opt/php/ext");
		// With "/opt/php/" as prefix, "./ext/debugger.so" becomes "/opt/php/ext/debugger.so": the
		// leading "./" is dropped.
		file.changeZendDebugExtensionPathToAb("/opt/php/");
		file.save("made absolute");

		List<String> lines = Files.readAllLines(ini);
		// The save header becomes the first line, behind a "#".
		assertEquals("#made absolute", lines.get(0));
		// The entries are compared sorted, since the test does not rely on the order they are
		// written in.
		assertEquals(List.of("extension_dir=/opt/php/ext", "zend_extension=/opt/php/ext/debugger.so",
				"zend_extension=/opt/php/ext/opcache.so"), lines.subList(1, 4).stream().sorted().toList());

		Files.writeString(ini, "extension_dir=a\nextension_dir=b\n");
		PHPIniFile twice = new PHPIniFile(ini.toString());
		twice.load();
		// A key given twice has no single value, so no extension dir is reported.
		assertNull(twice.getExtDir());
		assertThrows(FileNotFoundException.class, () -> new PHPIniFile(dir.resolve("none.ini").toString()).load());
	}

	@Test
	void sectionsCommentsAndValuesWithEqualsSignsAreKept(@TempDir Path dir) throws Exception {
		Path ini = dir.resolve("php.ini");
		Files.writeString(ini, "[PHP]\n; see the manual\nurl_rewriter.tags=\"a=href,area=href\"\n");
		PHPIniFile file = new PHPIniFile(ini.toString());
		file.load();
		assertNull(file.getExtDir());
		// With a null header, no comment line is added and only the three read lines come back.
		file.save(null);
		// A quoted value with "=" signs in it is kept whole, and so are the section and the ";"
		// comment.
		assertEquals(List.of("; see the manual", "[PHP]", "url_rewriter.tags=\"a=href,area=href\""),
				Files.readAllLines(ini).stream().sorted().toList());
	}
}
