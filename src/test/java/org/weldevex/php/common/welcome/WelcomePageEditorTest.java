package org.weldevex.php.common.welcome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.welcomePage.WelcomeURLProvider;

/**
 * Adding a contribution through the temporary user token needs the internal ExtensionRegistry
 * type.
 */
@SuppressWarnings("restriction")
class WelcomePageEditorTest {

	/**
	 * Shared by every test in the class, so tests compare against the count read before them,
	 * never against zero.
	 */
	static int runs;

	/** An entry as another plug-in registers it; its run counts instead of opening a wizard. */
	public static class CountingEntry extends AbstractWelcomePageListener {
		@Override
		public IWizard getWizard(IWorkbench workbench) {
			// No wizard: the test observes only run(), through the counter.
			return null;
		}

		@Override
		public void run() {
			runs++;
		}
	}

	@BeforeAll
	static void register() throws Exception {
		RunningPlatform.start();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// One entry whose class loads and one naming a class that does not exist, so
		// brokenLinksRunNothing can check a link whose entry cannot be made.
		String xml = "<plugin><extension point=\"org.weldevex.php.common.welcomePageListeners\">"
				+ "<listener id=\"test.entry\" label=\"Test\" class=\"" + CountingEntry.class.getName() + "\"/>"
				+ "<listener id=\"test.broken\" label=\"Broken\" class=\"no.such.Entry\"/></extension></plugin>";
		// The false argument keeps the contribution from being persisted, so it lasts only for
		// this run's registry.
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(WelcomePageEditor.class)), false, null,
				null, ((ExtensionRegistry) registry).getTemporaryUserToken());
	}

	/** The welcome page that the command opens is a file that lists the registered entries. */
	@Test
	void welcomePageIsAFileThatListsTheEntries() throws Exception {
		URL url = new WelcomeURLProvider().getURL();
		assertEquals("file", url.getProtocol());
		String page = Files.readString(Path.of(url.toURI()));
		// The page's links call these script functions, so a page without them would list entries
		// that cannot run.
		assertTrue(page.contains("welcomePageListeners()") && page.contains("runWelcomePageListener("));
	}

	/** Following an entry's link runs the entry registered under its id. */
	@Test
	void followedLinkRunsItsEntry() {
		int before = runs;
		assertTrue(WelcomePageEditor.runListener("test.entry"));
		assertEquals(before + 1, runs);
	}

	/**
	 * A link to an id that no entry has, to an entry that cannot be made, or to an intro action of a
	 * class that is none, runs nothing.
	 */
	@Test
	void brokenLinksRunNothing() {
		int before = runs;
		assertFalse(WelcomePageEditor.runListener("test.none"));
		assertFalse(WelcomePageEditor.runListener("test.broken"));
		assertEquals(before, runs);
		// WelcomeURLProvider exists in that plug-in but is not an intro action, so nothing runs.
		assertFalse(WelcomePageEditor.runIntroAction(WelcomePageEditor.INTRO_ACTION
				+ "pluginId=com.weldevex.php.welcomePage&class=com.weldevex.php.welcomePage.WelcomeURLProvider"));
		assertFalse(WelcomePageEditor.runIntroAction(WelcomePageEditor.INTRO_ACTION + "pluginId=no.such.plugin&class=A"));
	}

	/**
	 * A shortcut pressed in the welcome page (Ctrl+N: the New wizard) reaches the IDE's key bindings
	 * once: the page keeps the browser from handing it back a second time.
	 */
	@Test
	void shortcutInThePageReachesTheIdeOnce() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		// One-element arrays let the lambdas update a value the test reads afterwards.
		int[] presses = new int[1];
		Listener count = e -> {
			if (e.keyCode == 'n' && (e.stateMask & SWT.CTRL) != 0) {
				presses[0]++;
			}
		};
		try {
			shell.setLayout(new FillLayout());
			shell.setSize(600, 400);
			Browser browser = new Browser(shell, SWT.NONE);
			boolean[] loaded = new boolean[1];
			browser.addProgressListener(ProgressListener.completedAdapter(e -> loaded[0] = true));
			browser.setUrl(new WelcomeURLProvider().getURL().toString());
			shell.open();
			assertTrue(Dialogs.spin(() -> loaded[0], 10000));
			shell.forceActive();
			browser.setFocus();
			// Gives focus time to settle in the browser before any key is posted.
			Dialogs.spin(() -> false, 500);
			// Added only after loading and focusing, so only the posted keystroke is counted.
			display.addFilter(SWT.KeyDown, count);
			// Posted in the order of a real keystroke: Ctrl down, n down, n up, Ctrl up.
			post(display, SWT.KeyDown, SWT.CTRL, (char) 0);
			post(display, SWT.KeyDown, 0, 'n');
			post(display, SWT.KeyUp, 0, 'n');
			post(display, SWT.KeyUp, SWT.CTRL, (char) 0);
			// Waits long enough for a second delivery of the same press to be counted if one
			// happened.
			Dialogs.spin(() -> false, 1500);
			assertEquals(1, presses[0]);
		} finally {
			// The default Display outlives the test, so the filter must come off even when an
			// assertion fails.
			display.removeFilter(SWT.KeyDown, count);
			shell.dispose();
		}
	}

	private static void post(Display display, int type, int keyCode, char character) {
		Event event = new Event();
		event.type = type;
		event.keyCode = keyCode;
		event.character = character;
		display.post(event);
	}
}
