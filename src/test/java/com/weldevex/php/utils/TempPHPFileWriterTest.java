package com.weldevex.php.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class TempPHPFileWriterTest {

	/** The writer makes a new temporary .php script and writes it line by line. */
	@Test
	void writesAScriptLineByLine() throws Exception {
		TempPHPFileWriter writer = new TempPHPFileWriter("phpunit");
		writer.writeLine("<?php");
		writer.writeLine("echo 'ok';");
		File file = writer.getFile();
		assertTrue(file.getName().startsWith("phpunit") && file.getName().endsWith(".php"), file.getName());
		assertEquals(List.of("<?php", "echo 'ok';"), Files.readAllLines(file.toPath()));

		// openStream starts the file over. The lines written before are gone, and only the next
		// line is in the file.
		writer.openStream();
		writer.writeLine("<?php // again");
		assertEquals(List.of("<?php // again"), Files.readAllLines(file.toPath()));
	}
}
