package org.weldevex.php.common.core.utils;

import java.io.IOException;

/**
 * Processes of the operating system. Runs outside the platform too (in programs that the IDE starts
 * on the classpath of its bundles), so it uses the JDK alone.
 */
public class OSUtils {

	/** The id of this Java process. */
	public static int getCurrentProcessId() {
		// The pid is narrowed to int.
		return (int) ProcessHandle.current().pid();
	}

	/**
	 * Whether the process of this id runs; an id that is no number fails.
	 */
	public static boolean isProcessAlive(String pid) throws IOException {
		try {
			// Whitespace around the id is ignored; an unknown or ended process gives false.
			return ProcessHandle.of(Long.parseLong(pid.trim())).map(ProcessHandle::isAlive).orElse(false);
		} catch (NumberFormatException e) {
			throw new IOException("Not a process id: " + pid, e); //$NON-NLS-1$
		}
	}
}
