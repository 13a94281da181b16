package com.weldevex.php.debug.core.launch;

/** Builds the query string that asks the server's debugger to start a session. */
public class URLGenerator {
	public static String generateQuery(String sessionID, boolean remote, URLLaunchConfiguration cfg) {
		StringBuilder q = new StringBuilder("start_debug=1&debug_session_id=").append(sessionID); //$NON-NLS-1$
		if (cfg.isBreakAtFirstLine()) {
			q.append("&debug_stop=1"); //$NON-NLS-1$
		}
		q.append(remote ? "&use_remote=1" : "&no_remote=1"); //$NON-NLS-1$ //$NON-NLS-2$
		return q.toString();
	}
}
