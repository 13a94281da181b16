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
import org.eclipse.ui.IWorkbench;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.welcomePage.WelcomeURLProvider;

@SuppressWarnings("restriction")
class WelcomePageEditorTest {

	static int runs;

	/** An entry as another plug-in registers it; its run counts instead of opening a wizard. */
	public static class CountingEntry extends AbstractWelcomePageListener {
		@Override
		public IWizard getWizard(IWorkbench workbench) {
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
		String xml = "<plugin><extension point=\"org.weldevex.php.common.welcomePageListeners\">"
				+ "<listener id=\"test.entry\" label=\"Test\" class=\"" + CountingEntry.class.getName() + "\"/>"
				+ "<listener id=\"test.broken\" label=\"Broken\" class=\"no.such.Entry\"/></extension></plugin>";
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
		assertFalse(WelcomePageEditor.runIntroAction(WelcomePageEditor.INTRO_ACTION
				+ "pluginId=com.weldevex.php.welcomePage&class=com.weldevex.php.welcomePage.WelcomeURLProvider"));
		assertFalse(WelcomePageEditor.runIntroAction(WelcomePageEditor.INTRO_ACTION + "pluginId=no.such.plugin&class=A"));
	}
}
