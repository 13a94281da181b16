package org.weldevex.php.framework.internal.ui.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.internal.menus.ControlContributionRegistry;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

/** The ZF site search box of the main tool bar. */
class ZendFrameworkSearchControlTest {

	/** No browser when the tool bar was made (as on a new install); one chosen later opens the search. */
	@Test
	void aSearchOpensTheBrowserChosenAfterTheToolBarWasMade(@TempDir Path dir) throws Exception {
		RunningPlatform.start();
		// A system program for html would open the search instead of the external browser, so the
		// test is skipped when one exists.
		assumeTrue(Program.findProgram("html") == null, "no system browser, which the workbench would take");
		Path opened = dir.resolve("opened");
		// The script writes its first argument, the URL, to a file whose appearance shows that it
		// ran.
		Path browser = Files.writeString(dir.resolve("browser"), "#!/bin/sh\necho \"$1\" > " + opened + "\n");
		browser.toFile().setExecutable(true);
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser");
		// an external browser, of which there is none
		preferences.putInt("browser-choice", 1);
		preferences.put("browsers", "<web-browsers/>");
		try {
			RunningPlatform.inWorkbench(window -> {
				// the control made as the window's tool bar makes it (a second workbench of a run renders no
				// tool bar contributions)
				WorkbenchWindowControlContribution control = (WorkbenchWindowControlContribution) ControlContributionRegistry
						.get("org.weldevex.php.framework.searchControl").createExecutableExtension("class");
				control.setWorkbenchWindow(window);
				Combo search = (Combo) Dialogs.find((Composite) control.delegateCreateControl(new Composite(window.getShell(), SWT.NONE)),
						c -> c instanceof Combo);
				// The browser is registered only after the control exists, so the search must look
				// up the browser when it runs.
				preferences.put("browsers", "<web-browsers current=\"0\"><external name=\"Recorder\" location=\"" + browser
						+ "\" parameters=\"%URL%\"/></web-browsers>");
				search.setText("view helper");
				Event enter = new Event();
				enter.character = SWT.CR;
				search.notifyListeners(SWT.KeyUp, enter);
				assertTrue(Dialogs.spin(() -> Files.exists(opened), 5000));
			});
			// The query words are joined with '+' as in form encoding; echo adds the trailing
			// newline.
			assertEquals("http://framework.example/search?query=view+helper&language=en&type=all\n", Files.readString(opened));
		} finally {
			// Removed so that later tests do not open the recorder script.
			preferences.remove("browsers");
			preferences.remove("browser-choice");
		}
	}
}
