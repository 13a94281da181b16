package com.weldevex.php.composer.ui.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.weldevex.php.composer.core.ILogDevice;
import com.weldevex.php.testing.RunningPlatform;

import java.util.Arrays;

import org.eclipse.ui.console.ConsolePlugin;
import org.junit.jupiter.api.Test;

/**
 * The Composer log is one console of the console view (what it shows needs the workbench, and is
 * tried in the started IDE).
 */
public class EclipseConsoleLogTest {

	@Test
	void oneComposerConsoleIsAdded() throws Exception {
		RunningPlatform.start();
		// getInstance always returns the same log, and calling it again adds no second "Composer"
		// console.
		ILogDevice log = EclipseConsoleLog.getInstance();
		assertSame(log, EclipseConsoleLog.getInstance());
		assertEquals(1, Arrays.stream(ConsolePlugin.getDefault().getConsoleManager().getConsoles())
				.filter(c -> "Composer".equals(c.getName())).count());
	}
}
