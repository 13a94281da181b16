package com.weldevex.php.phpunit.launch;

import com.weldevex.php.phpunit.connection.PHPUnitConnectionListenerTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.weldevex.php.phpunit.model.connection.PHPUnitConnectionListener;
import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;
import com.weldevex.php.phpunit.model.elements.PHPUnitElementManager;
import com.weldevex.php.phpunit.model.elements.PHPUnitTest;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestCase;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestGroup;
import com.weldevex.php.phpunit.ui.view.TestViewer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The runner script, run by the real php with the environment the launch delegate sets, reports
 * a passing and a failing test over a loopback port; the connection listener reads the events and
 * the message parser builds the element model that the PHPUnit view shows.
 */
public class PHPUnitRunnerTest {

	/**
	 * Resolved against the working directory of the test JVM, so the test has to run from the
	 * directory that holds 001_com.
	 */
	static final File RUNNER = new File("001_com/com.weldevex.php.phpunit/resources/ZendPHPUnit.php");

	@TempDir
	Path dir;

	@Test
	public void runsTestsAndBuildsTheModel() throws Exception {
		// Skips the test, rather than failing it, where no php binary is installed at
		// /usr/bin/php.
		assumeTrue(new File("/usr/bin/php").canExecute(), "php-cli is needed");
		Path project = Files.createDirectories(dir.resolve("proj/tests"));
		Path testFile = project.resolve("CalcTest.php");
		Files.writeString(testFile, "<?php\nuse PHPUnit\\Framework\\TestCase;\nclass CalcTest extends TestCase {\n"
				+ "    public function testAdd() { $this->assertSame(2, 1 + 1); }\n"
				+ "    public function testWrong() { $this->assertSame(3, 1 + 1, 'sum is off'); }\n}\n");
		// the file the delegate writes (writeTestEntries)
		Path tests = dir.resolve("tests.php");
		// One suite entry for CalcTest in $GLOBALS['ZendPHPUnitTests'], the file named by
		// ZEND_PHPUNIT_TESTS_LOCATION.
		Files.writeString(tests, "<?php\n$GLOBALS['ZendPHPUnitTests'][]=array(\n\t'file'=>'" + testFile
				+ "',\n\t'name'=>'CalcTest',\n\t'type'=>'suite',\n);\n");
		Path log = dir.resolve("log.xml");

		// The listener is listening before php starts, so the runner finds the port open when it
		// connects.
		int port = PHPUnitConnectionListenerTest.freePort();
		PHPUnitConnectionListenerTest.Collecting listener = new PHPUnitConnectionListenerTest.Collecting(port, true);
		listener.startListening();
		ProcessBuilder pb = new ProcessBuilder("php", RUNNER.getAbsolutePath());
		pb.environment().put("ZEND_PHPUNIT_PORT", String.valueOf(port));
		// The project location is dir/proj, the parent of the tests folder.
		pb.environment().put("ZEND_PHPUNIT_PROJECT_LOCATION", project.getParent().toString());
		pb.environment().put("ZEND_PHPUNIT_TESTS_LOCATION", tests.toString());
		pb.environment().put("ZEND_PHPUNIT_LOG_XML", log.toString());
		pb.redirectErrorStream(true);
		Process php = pb.start();
		// All output is read before waitFor, so the child never blocks on a full pipe; stderr is
		// merged in so failures show in the assertion messages.
		String output = new String(php.getInputStream().readAllBytes());
		// Exit code 1 because one of the two tests fails.
		assertEquals(1, php.waitFor(), output); // one test failed
		// Messages arrive on the listener's thread, so the test waits up to 10 seconds for its
		// latch.
		assertTrue(listener.done.await(10, TimeUnit.SECONDS));
		// Eight events: start and end of the outer ZendPHPUnit suite and of CalcTest, plus a start
		// and a result for each of the two tests.
		assertEquals(8, listener.messages.size(), output);
		assertTrue(Files.readString(log).contains("failures=\"1\""));

		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			TestViewer viewer = new TestViewer(shell, null);
			PHPUnitMessageParser parser = PHPUnitMessageParser.getInstance();
			// The parser is a singleton, so state from earlier tests is cleared first.
			parser.reset();
			parser.setDebugTarget(new PHPDebugTarget(null, null));
			for (Map<String, Object> message : listener.messages) {
				parser.parseMessage(message, viewer);
			}
		} finally {
			shell.dispose();
		}
		// The model lives in the element manager singleton and is still read after the shell is
		// disposed.
		PHPUnitTestGroup root = PHPUnitElementManager.getInstance().getRootGroup();
		assertEquals("ZendPHPUnit", root.getTestName());
		assertEquals(2, root.getTestCount());
		assertEquals(PHPUnitTest.STATUS_FAIL, root.getStatus());
		PHPUnitTestGroup calc = (PHPUnitTestGroup) root.getChildren().iterator().next();
		assertEquals("CalcTest", calc.getTestName());
		assertEquals(testFile.toString(), calc.getFile());
		List<PHPUnitTestCase> cases = new ArrayList<PHPUnitTestCase>();
		for (Object child : calc.getChildren()) {
			cases.add((PHPUnitTestCase) child);
		}
		assertEquals("testAdd", cases.get(0).getTestName());
		assertEquals(PHPUnitTest.STATUS_PASS, cases.get(0).getStatus());
		assertEquals("testWrong", cases.get(1).getTestName());
		assertEquals(PHPUnitTest.STATUS_FAIL, cases.get(1).getStatus());
		assertEquals(5, cases.get(1).getLine());
		assertNotNull(cases.get(1).getException());
		assertTrue(cases.get(1).getException().getMessage().contains("sum is off"));
		assertTrue(cases.get(1).getException().getTraceFrames().size() > 1);
	}

	@Test
	public void runnerWithoutEnvironmentFails() throws Exception {
		assumeTrue(new File("/usr/bin/php").canExecute(), "php-cli is needed");
		ProcessBuilder pb = new ProcessBuilder("php", RUNNER.getAbsolutePath());
		// Removed in case the JVM's own environment has it set; the runner must then exit 1 and
		// name the missing variable.
		pb.environment().remove("ZEND_PHPUNIT_PORT");
		pb.redirectErrorStream(true);
		Process php = pb.start();
		String output = new String(php.getInputStream().readAllBytes());
		assertEquals(1, php.waitFor());
		assertTrue(output.contains("ZEND_PHPUNIT_PORT"), output);
	}
}
