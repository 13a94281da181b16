package com.weldevex.php.phpunit.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.internal.core.SourceType;
import org.eclipse.php.core.compiler.PHPFlags;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.weldevex.php.phpunit.ui.wizards.templates.TestCaseClassTemplate;
import com.weldevex.php.phpunit.ui.wizards.templates.TestCaseFunctionTemplate;
import com.weldevex.php.phpunit.ui.wizards.templates.TestSuiteTemplate;

/**
 * The files of the New PHPUnit Test Case and Test Suite wizards. The templates are read from
 * the bundle's resources/templates (001_com/com.weldevex.php.phpunit on the class path).
 */
class PHPUnitWizardTemplatesTest {

	/**
	 * add and sub have no modifier and count as public; check is private.
	 */
	private static final String SRC = "<?php\nclass Calc {\n function add($a, $b) {}\n function sub($a, $b) {}\n private function check() {}\n}\n";

	private static final String BUNDLE = "001_com/com.weldevex.php.phpunit/";

	private ClassLoader saved;

	/** Outside OSGi the bundle's files are read through the context class loader. */
	@BeforeEach
	void bundleOnContextClassPath() throws Exception {
		// The bundle is found from the repository root or one level below it.
		File dir = new File(BUNDLE).isDirectory() ? new File(BUNDLE) : new File("../" + BUNDLE);
		saved = Thread.currentThread().getContextClassLoader();
		// The bundle folder goes in front of the saved loader; restore puts the saved one back
		// after each test.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, saved));
	}

	@AfterEach
	void restore() {
		Thread.currentThread().setContextClassLoader(saved);
	}

	/**
	 * Counts non-overlapping matches of regex in text.
	 */
	private static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find()) {
			n++;
		}
		return n;
	}

	@Test
	void testCaseOfAClassTestsItsPublicMethods() throws IOException, ModelException {
		SourceModule module = new SourceModule(null, "Calc.php", null, SRC);
		SourceType calc = module.addType("Calc", 0, SRC.indexOf("class Calc"));
		calc.addMethod("add", Flags.AccPublic, SRC.indexOf("function add"), "a", "b");
		calc.addMethod("sub", 0, SRC.indexOf("function sub"), "a", "b");
		calc.addMethod("check", Flags.AccPrivate, SRC.indexOf("private function"));

		TestCaseClassTemplate template = new TestCaseClassTemplate();
		// reset reads the template file, so a missing file fails here (see the last test).
		template.reset();
		template.setTestName(calc, "CalcTest", null);
		template.setFileName("tests", "/ws/proj/tests/CalcTest.php");
		template.setPackage("proj", "PHPUnit\\Framework\\TestCase", null);
		// the wizard's rule: concrete methods that are neither private nor protected
		for (IMethod m : calc.getMethods()) {
			int f = m.getFlags();
			// Keeps add and sub and drops check, hence two test methods below.
			if (!PHPFlags.isAbstract(f) && !PHPFlags.isPrivate(f) && !PHPFlags.isProtected(f)) {
				template.addMethod(m.getElementName(), false);
			}
		}
		// complete fills the placeholders; afterwards no {$ may remain.
		template.complete();
		String php = template.getContent();

		assertTrue(php.startsWith("<?php\n"), php);
		assertTrue(php.contains("class CalcTest extends PHPUnit\\Framework\\TestCase\n"), php);
		// The fixture field is the class name with a lower-case first letter: Calc becomes
		// $this->calc.
		assertTrue(php.contains("$this->calc = new Calc(/* parameters */);"), php);
		assertEquals(2, count(php, "public function test\\w+\\(\\)"), php);
		assertTrue(php.contains("public function testAdd()") && php.contains("public function testSub()"), php);
		assertTrue(php.contains("$this->calc->add(/* parameters */);"), php);
		assertFalse(php.contains("check"), php);
		assertFalse(php.contains("{$"), php);
	}

	@Test
	void testCaseOfAFunctionHasOneTest() throws IOException {
		SourceModule module = new SourceModule(null, "lib.php", null, "<?php\nfunction sum() {}\n");
		// A holder type named after the file carries the function; the function starts at offset
		// 6, right after the open tag and newline.
		SourceType holder = module.addType("lib", 0, 0);
		IMethod sum = holder.addMethod("sum", 0, 6);

		TestCaseFunctionTemplate template = new TestCaseFunctionTemplate();
		template.reset();
		template.setFileName("tests", "/ws/proj/tests/SumTest.php");
		template.setPackage("proj", "PHPUnit\\Framework\\TestCase", null);
		// generate builds the whole file in one call, with no complete step.
		template.generate(sum, "SumTest", null);
		String php = template.getContent();

		assertTrue(php.contains("class SumTest extends PHPUnit\\Framework\\TestCase"), php);
		assertEquals(1, count(php, "public function test\\w+\\(\\)"), php);
		assertTrue(php.contains("public function testSum()"), php);
		assertTrue(php.contains("sum(/* parameters */);"), php);
	}

	@Test
	void suiteIncludesTheChosenTests() throws IOException {
		TestSuiteTemplate template = new TestSuiteTemplate();
		template.reset();
		// The suite file lives in tests, and its name gives the class name AllTests.
		template.setFileName("tests", "/proj/tests/AllTests.php");
		template.setPackage("proj", "PHPUnit\\Framework\\TestSuite", null);
		template.addTestClass("CalcTest");
		// Paths are given from the project root and paired with classes in order;
		// tests/CalcTest.php becomes __DIR__ . '/CalcTest.php' and tests/unit/SumTest.php becomes
		// '/unit/SumTest.php'.
		template.addRelativePath("tests/CalcTest.php");
		template.addTestClass("SumTest");
		template.addRelativePath("tests/unit/SumTest.php");
		template.complete();
		String php = template.getContent();

		assertTrue(php.contains("require_once __DIR__ . '/CalcTest.php';\n"), php);
		assertTrue(php.contains("require_once __DIR__ . '/unit/SumTest.php';\n"), php);
		assertTrue(php.contains("class AllTests extends PHPUnit\\Framework\\TestSuite"), php);
		// Suites are added in the order the classes were given, one tab-indented line each.
		assertTrue(php.contains("$this->addTestSuite('CalcTest');\n\t\t$this->addTestSuite('SumTest');\n"), php);
		assertFalse(php.contains("{$") || php.contains("{block"), php);
	}

	@Test
	void aMissingTemplateFileIsAnIOException() {
		TestSuiteTemplate template = new TestSuiteTemplate() {
			@Override
			public String getTemplatePath() {
				// A template path that does not exist under the bundle.
				return "resources/templates/none.tpl.php";
			}
		};
		org.junit.jupiter.api.Assertions.assertThrows(IOException.class, template::reset);
	}
}
