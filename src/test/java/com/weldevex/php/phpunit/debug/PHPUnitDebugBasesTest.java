package com.weldevex.php.phpunit.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.debug.core.debugger.AdvancedDebugHandler;
import com.weldevex.php.debug.core.debugger.AdvancedDebugParametersInitializer;
import com.weldevex.php.phpunit.debug.PHPUnitDebugHandler;
import com.weldevex.php.phpunit.debug.PHPUnitDebugParametersInitializer;

import org.junit.jupiter.api.Test;

/** The PHPUnit debug handler and initializer rest on the debug core's bases. */
public class PHPUnitDebugBasesTest {

	@Test
	public void coverageIsEmptyUntilTheDebuggerGivesSome() {
		AdvancedDebugHandler handler = new AdvancedDebugHandler();
		// A file name, with empty strings for the other session fields.
		handler.sessionStarted("a.php", "", "", "");
		handler.handleScriptEnded();
		// With no coverage from the debugger, this is an empty array rather than null.
		assertEquals(0, handler.getLastCodeCoverageData().length);
	}

	@Test
	public void phpunitClassesExtendTheBases() {
		assertTrue(AdvancedDebugHandler.class.isAssignableFrom(PHPUnitDebugHandler.class));
		assertTrue(AdvancedDebugParametersInitializer.class.isAssignableFrom(PHPUnitDebugParametersInitializer.class));
		// The static count is still 0, since nothing here toggles it.
		assertEquals(0, PHPUnitDebugParametersInitializer.toggleCount);
	}
}
