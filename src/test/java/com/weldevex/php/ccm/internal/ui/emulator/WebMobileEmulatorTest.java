package com.weldevex.php.ccm.internal.ui.emulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.component.LifeCycle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * U8: the phone emulator's pages come from its local server (the window with the browser that shows
 * them is tried in the started IDE).
 */
public class WebMobileEmulatorTest {

	@Test
	void theServerServesTheCopyOfWwwAndTellsWhenItIsUp(@TempDir Path www) throws Exception {
		RunningPlatform.start();
		Files.writeString(www.resolve("index.html"), "<h1>Hello phone</h1>");
		CountDownLatch started = new CountDownLatch(1);
		LifeCycle.Listener listener = new LifeCycleAdapter() {
			@Override
			public void lifeCycleStarted(LifeCycle event) {
				started.countDown();
			}
		};
		// The listener is added before start so the started event cannot be missed.
		JettyServerManager.addLifeCycleListener(listener);
		try {
			JettyServerManager.start(40001, www.toString());
			// Waits at most 20 seconds for the server to report it has started.
			assertTrue(started.await(20, TimeUnit.SECONDS));
			// The URL is built from localhost, the given port and the file name.
			assertEquals("http://localhost:40001/index.html", JettyServerManager.getURL("index.html"));
			try (var in = new URL(JettyServerManager.getURL("index.html")).openStream()) {
				assertEquals("<h1>Hello phone</h1>", new String(in.readAllBytes()));
			}
		} finally {
			JettyServerManager.removeLifeCycleListener(listener);
			// Runs on failure too, so port 40001 is freed for later runs.
			JettyServerManager.stop();
		}
	}

	@Test
	void eachBuiltInResolutionIsStoredUnderItsOwnName() {
		for (String label : ScreenResolution.getLabels()) {
			ScreenResolution chosen = ScreenResolution.byLabel(label);
			ScreenResolution launched = ScreenResolution.byName(chosen.getName());
			// A label is the name followed by height x width in brackets, height first. Looking a
			// resolution up by that name must give back the same label.
			assertEquals(label, launched.getName() + " (" + launched.getHeight() + "x" + launched.getWidth() + ")");
		}
	}
}
