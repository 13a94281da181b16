package com.weldevex.php.phpunit.reporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.core.reporting.XslTransformerHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A PHPUnit XML log becomes an HTML report with the bundled stylesheets. */
class XslTransformerHandlerTest {

	/**
	 * Relative to the working directory; reports() also tries one level up.
	 */
	static final String REPORTS = "001_com/com.weldevex.php.phpunit/resources/reports/";

	/**
	 * Two test cases, one of them failing with type AssertionFailed and the text 1 != 2.
	 */
	static final String LOG = "<?xml version=\"1.0\"?>\n<testsuites><testsuite name=\"CalcTest\" tests=\"2\" failures=\"1\" errors=\"0\" time=\"0.01\">"
			+ "<testcase name=\"testAdd\" class=\"CalcTest\" time=\"0.001\"/>"
			+ "<testcase name=\"testSub\" class=\"CalcTest\" time=\"0.002\"><failure type=\"AssertionFailed\">1 != 2</failure></testcase>"
			+ "</testsuite></testsuites>";

	private static String reports() {
		File here = new File(REPORTS);
		// Lets the tests run from the repository root or from a directory one level below it.
		return here.isDirectory() ? REPORTS : "../" + REPORTS;
	}

	@Test
	void plainReport(@TempDir Path dir) throws Exception {
		Path xml = dir.resolve("log.xml");
		Files.writeString(xml, LOG);
		XslTransformerHandler handler = new XslTransformerHandler(reports() + "plain.xsl");
		// The extension follows the stylesheet's xsl:output method: html here, txt for method text
		// below.
		assertEquals("html", handler.getOutputExtension());
		// The sub folder does not exist yet; reading the report afterwards requires transform to
		// create it.
		Path out = dir.resolve("sub/report.html");
		handler.transform(xml.toString(), out.toString());
		String html = Files.readString(out);
		assertTrue(html.contains("testAdd"), html);
		assertTrue(html.contains("failure"), html);
		assertTrue(html.contains("1 != 2"), html);
	}

	@Test
	void packagesReport(@TempDir Path dir) throws Exception {
		Path xml = dir.resolve("log.xml");
		Files.writeString(xml, LOG);
		XslTransformerHandler handler = new XslTransformerHandler(reports() + "packages.xsl");
		Path out = dir.resolve("p.html");
		handler.transform(xml.toString(), out.toString());
		String html = Files.readString(out);
		assertTrue(html.contains("CalcTest"), html);
		// The packages report joins the test name, the word failure and the failure type.
		assertTrue(html.contains("testSub - failure: AssertionFailed"), html);
	}

	@Test
	void missingStylesheetAndLog(@TempDir Path dir) throws Exception {
		// A missing stylesheet fails at construction, a missing log only at transform.
		assertThrows(TransformerConfigurationException.class,
				() -> new XslTransformerHandler(dir.resolve("none.xsl").toString()));
		XslTransformerHandler handler = new XslTransformerHandler(reports() + "plain.xsl");
		assertThrows(TransformerException.class,
				() -> handler.transform(dir.resolve("none.xml").toString(), dir.resolve("o.html").toString()));
		Path textXsl = dir.resolve("t.xsl");
		// A stylesheet holding nothing but an output method of text.
		Files.writeString(textXsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"text\"/></xsl:stylesheet>");
		assertEquals("txt", new XslTransformerHandler(textXsl.toString()).getOutputExtension());
	}
}
