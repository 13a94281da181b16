package com.weldevex.php.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.RunningPlatform;

class LoggerTest {

	/** Statuses go to the utilities plug-in's log; the 20x codes and traces only in debug mode. */
	@Test
	void logsStatusesAndKeepsTracesForDebugMode() throws Exception {
		RunningPlatform.start();
		List<IStatus> logged = new ArrayList<>();
		// The listener receives every status the platform logs while it is registered, including
		// statuses from other plug-ins.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			Logger.logStatusMessage(Logger.SEVERITY_WARNING, "include path not found");
			Logger.logException("could not run php", new IllegalStateException("no php"));
			Logger.logStatusMessage(Logger.CODE_WARNING, "seen in debug mode only");
			Logger.logTraceMessage("net", "a trace");
		} finally {
			// It is removed in finally so that later tests do not add to this list, even when a
			// Logger call throws.
			Platform.removeLogListener(listener);
		}
		// Only the first two calls reach the log. The CODE_WARNING status and the trace are left
		// out outside debug mode. The list text shows what arrived if the count differs.
		assertEquals(2, logged.size(), logged.toString());
		assertEquals(UtilsPlugin.PLUGIN_ID, logged.get(0).getPlugin());
		assertEquals(IStatus.WARNING, logged.get(0).getSeverity());
		assertEquals("include path not found", logged.get(0).getMessage());
		assertEquals(IStatus.ERROR, logged.get(1).getSeverity());
		assertEquals("no php", logged.get(1).getException().getMessage());
	}
}
