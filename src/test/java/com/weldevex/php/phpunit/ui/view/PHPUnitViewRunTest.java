package com.weldevex.php.phpunit.ui.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.phpunit.connection.PHPUnitConnectionListenerTest;
import com.weldevex.php.phpunit.model.connection.PHPUnitConnectionListener;
import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;
import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.eclipse.debug.core.Launch;
import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * While a run goes on, the PHPUnit view's counters and bar follow the events that the runner
 * sends to the connection listener. The tests start no workbench, so the view gets the counters,
 * bar and tree that its part control would make.
 */
class PHPUnitViewRunTest {

	/**
	 * The suite announces 2 tests; this is the denominator in the 1/2 and 2/2 counts below.
	 */
	private static final String SUITE = "{\"target\":\"testsuite\",\"event\":\"start\",\"test\":{\"name\":\"CalcTest\",\"tests\":\"2\","
			+ "\"file\":\"/p/CalcTest.php\",\"line\":\"3\"}}\n";

	private static String testCase(String event, String name) {
		return "{\"target\":\"testcase\",\"event\":\"" + event + "\",\"test\":{\"name\":\"" + name
				+ "\",\"file\":\"/p/CalcTest.php\",\"line\":\"5\"}}\n";
	}

	@Test
	void countersAndBarFollowTheRun() throws Exception {
		RunningPlatform.start();
		Shell shell = new Shell();
		PHPUnitView view = new PHPUnitView();
		// With no workbench, the view gets the widgets that its part control would make.
		view.testViewer = new TestViewer(shell, view);
		view.counterPanel = new CounterPanel(shell);
		view.progressBar = new ProgressBar(shell);
		// Updates go to this view while it is the instance; cleared in finally because its widgets
		// are disposed there.
		PHPUnitView.instance = view;
		PHPUnitMessageParser.getInstance().reset();
		int port = PHPUnitConnectionListenerTest.freePort();
		Launch launch = new Launch(null, "run", null);
		PHPUnitConnectionListener listener = new PHPUnitConnectionListener(port, launch, true);
		listener.startListening();
		Socket runner = new Socket(InetAddress.getLoopbackAddress(), port);
		try {
			// the launch adds its debug target once the runner's process started: after it connected
			Dialogs.spin(() -> false, 300);
			launch.addDebugTarget(new PHPDebugTarget(launch, null));
			OutputStream out = runner.getOutputStream();
			// Three events in one write; each ends in a newline, which is what separates them.
			out.write((SUITE + testCase("start", "testAdd") + testCase("pass", "testAdd")).getBytes(StandardCharsets.UTF_8));
			out.flush();
			// The view updates asynchronously, so the test waits up to 5 seconds; the message
			// shows the last runs text seen.
			assertTrue(Dialogs.spin(() -> "1/2".equals(view.counterPanel.getRunsText()), 5000), view.counterPanel.getRunsText());
			// One of the two announced tests done, and no failure yet.
			assertEquals(1, view.progressBar.getValue());
			assertFalse(view.progressBar.hasError());

			// A failing second test: runs become 2/2, failures 1, and the bar turns to error.
			out.write((testCase("start", "testSub") + testCase("fail", "testSub")).getBytes(StandardCharsets.UTF_8));
			out.flush();
			assertTrue(Dialogs.spin(() -> "2/2".equals(view.counterPanel.getRunsText()), 5000), view.counterPanel.getRunsText());
			assertEquals("1", view.counterPanel.getFailuresText());
			assertTrue(view.progressBar.hasError());
		} finally {
			// stopped before the runner goes, so that no end of the run reaches the view
			listener.stop(false);
			runner.close();
			PHPUnitView.instance = null;
			shell.dispose();
		}
	}
}
