package com.weldevex.php.phpunit.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.phpunit.model.connection.PHPUnitConnection;
import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;
import com.weldevex.php.phpunit.model.elements.PHPUnitElement;
import com.weldevex.php.phpunit.model.elements.PHPUnitElementManager;
import com.weldevex.php.phpunit.model.elements.PHPUnitTest;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestCase;
import com.weldevex.php.phpunit.model.elements.PHPUnitTestGroup;
import com.weldevex.php.phpunit.ui.view.CounterPanel;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;
import com.weldevex.php.phpunit.ui.view.ProgressBar;
import com.weldevex.php.phpunit.ui.view.TestViewer;
import com.weldevex.php.testing.RunningPlatform;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** PHPUnit runner events go through the parser into the element model and the view's tree. */
class TestViewerTest {

	private Display display;
	private Shell shell;

	@BeforeEach
	void open() {
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	private static Map<String, Object> message(String target, String event, Map<String, Object> test) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("target", target);
		m.put("event", event);
		m.put("test", test);
		return m;
	}

	private static Map<String, Object> test(String name, String tests) {
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("name", name);
		if (tests != null) {
			t.put("tests", tests);
		}
		return t;
	}

	@Test
	void eventsFillTheTree() {
		TestViewer viewer = new TestViewer(shell, null);
		PHPUnitMessageParser parser = PHPUnitMessageParser.getInstance();
		parser.reset();
		parser.parseMessage(message("testsuite", "start", test("CalcTest", "2")), viewer);
		parser.parseMessage(message("testcase", "start", test("testAdd", null)), viewer);
		parser.parseMessage(message("testcase", "pass", test("testAdd", null)), viewer);
		parser.parseMessage(message("testcase", "start", test("testSub", null)), viewer);
		Map<String, Object> fail = message("testcase", "fail", test("testSub", null));
		Map<String, Object> ex = new HashMap<String, Object>();
		ex.put("class", "PHPUnit_Framework_ExpectationFailedException");
		ex.put("message", "1 != 2");
		fail.put("exception", ex);
		parser.parseMessage(fail, viewer);
		parser.parseMessage(message("testsuite", "end", test("CalcTest", "2")), viewer);

		PHPUnitTestGroup root = PHPUnitElementManager.getInstance().getRootGroup();
		assertEquals("CalcTest", root.getTestName());
		assertEquals(2, root.getTestCount());
		assertEquals(1, root.getStatusCount(PHPUnitTest.STATUS_FAIL));
		assertEquals(1, viewer.getFailures().size());

		viewer.setTestGroup(root);
		Tree tree = (Tree) viewer.getControl();
		assertEquals(2, tree.getItemCount());
		assertEquals("testAdd", tree.getItem(0).getText());
		assertEquals("testSub (failed)", tree.getItem(1).getText());

		PHPUnitTestCase next = viewer.selectFailure(true);
		assertEquals("testSub", next.getTestName());
		assertEquals("1 != 2", next.getException().getMessage());

		viewer.setShowFailuresOnly(true);
		TreeItem[] shown = tree.getItems();
		assertEquals(1, shown.length);
		assertEquals("testSub (failed)", shown[0].getText());
	}

	/**
	 * In the open view, an element of the session is found by its id, and a launch refused while
	 * the session runs leaves the session's elements as they are.
	 */
	@Test
	void aRefusedLaunchKeepsTheRunningSessionWhoseElementsAreFoundById() throws Exception {
		RunningPlatform.inWorkbench(window -> {
			PHPUnitView.showView(true);
			PHPUnitView view = PHPUnitView.getInstance();
			PHPUnitMessageParser parser = PHPUnitMessageParser.getInstance();
			parser.reset();
			parser.parseMessage(message("testsuite", "start", test("CalcTest", "1")), view.getTestViewer());
			parser.parseMessage(message("testcase", "start", test("testAdd", null)), view.getTestViewer());
			parser.parseMessage(message("testcase", "pass", test("testAdd", null)), view.getTestViewer());
			PHPUnitTestGroup root = PHPUnitElementManager.getInstance().getRootGroup();
			PHPUnitElement testAdd = (PHPUnitElement) root.getChildren().iterator().next();
			assertSame(testAdd, view.getElement(testAdd.getId()));

			Field running = PHPUnitView.class.getDeclaredField("running");
			running.setAccessible(true);
			running.set(view, true);
			Listener closeError = event -> {
				if (event.widget.getData() instanceof ErrorDialog) {
					display.asyncExec(() -> ((ErrorDialog) event.widget.getData()).close());
				}
			};
			display.addFilter(SWT.Show, closeError);
			try {
				assertFalse(PHPUnitConnection.getInstance().launch(0, null));
			} finally {
				display.removeFilter(SWT.Show, closeError);
				running.set(view, false);
			}
			assertSame(root, PHPUnitElementManager.getInstance().getRootGroup());
			assertSame(testAdd, view.getElement(testAdd.getId()));
		});
	}

	@Test
	void noFailureSelectsNothing() {
		TestViewer viewer = new TestViewer(shell, null);
		viewer.setTestGroup(null);
		assertNull(viewer.selectFailure(true));
		assertNull(viewer.selectFailure(false));
	}

	@Test
	void countersAndBar() {
		CounterPanel counters = new CounterPanel(shell);
		counters.setRunValue(10);
		counters.setTotal(3);
		counters.setErrorValue(1);
		counters.setFailureValue(2);
		assertEquals("3/10", counters.getRunsText());
		assertEquals("1", counters.getErrorsText());
		assertEquals("2", counters.getFailuresText());
		counters.reset();
		assertEquals("0/0", counters.getRunsText());

		ProgressBar bar = new ProgressBar(shell);
		bar.setMaximum(10);
		bar.update(true, 5);
		assertTrue(bar.hasError());
		assertEquals(50, bar.filledWidthForTest(100));
		bar.update(false, 20);
		assertEquals(100, bar.filledWidthForTest(100));
		bar.stopped();
		assertTrue(bar.isStopped());
		bar.reset();
		assertEquals(0, bar.filledWidthForTest(100));
	}
}
