/*
 * Writes status and trace messages to the Eclipse platform log of this plugin's bundle. The public
 * log methods pass their arguments to logStatus or logTrace. logStatus maps a SEVERITY_* or CODE_*
 * value to an IStatus severity and also echoes the entry to standard output. logTrace writes
 * OK-severity entries only for tags named in the tracefilter debug option. CODE_* messages and
 * every trace are written only when the platform runs in debug mode.
 */
package com.weldevex.php.utils;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

@SuppressWarnings("restriction")
public class Logger {

	private static final String PLUGIN_ID = "com.weldevex.php.utils"; //$NON-NLS-1$

	private static final String TRACE_FILTER_PATH = "/debug/tracefilter"; //$NON-NLS-1$

	public static final int SEVERITY_OK = 0;
	public static final int SEVERITY_INFO = 1;
	public static final int SEVERITY_WARNING = 2;
	public static final int SEVERITY_ERROR = 4;

	public static final int CODE_TRACE = 200;

	public static final int CODE_INFO = 201;
	public static final int CODE_WARNING = 202;
	public static final int CODE_ERROR = 204;

	public static boolean traceEnabled;

	/**
	 * CODE_* values are dropped outside debug mode, while SEVERITY_* values are logged regardless.
	 * Any value not matched below, including SEVERITY_OK, gets OK severity; for example
	 * CODE_WARNING (202) becomes severity 2.
	 */
	protected static void logStatus(int status, String message, Throwable t) {
		if ((status == CODE_TRACE) || (status == CODE_INFO) || (status == CODE_WARNING) || (status == CODE_ERROR)) {
			if (Logger.isDebugMode() == false)
				return;
		}

		int severity = SEVERITY_OK;
		switch (status) {
		case (SEVERITY_INFO):
		case (CODE_INFO):
			severity = SEVERITY_INFO;
			break;
		case (SEVERITY_WARNING):
		case (CODE_WARNING):
			severity = SEVERITY_WARNING;
			break;
		case SEVERITY_ERROR:
		case (CODE_ERROR):
			severity = SEVERITY_ERROR;
			break;
		}

		if (message == null) {
			message = "null"; //$NON-NLS-1$
		}

		// The mapped severity is also passed as the status code.
		IStatus stat = new Status(severity, PLUGIN_ID, severity, message, t);

		// The bundle can be null when this class runs outside a started platform; the entry then
		// reaches only printDebug.
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		if (bundle != null) {
			ILog log = Platform.getLog(bundle);
			log.log(stat);
		}

		printDebug(stat.toString());
	}

	/**
	 * Proceeds only when isTraceFiltered finds the tag in the filter list, which also requires
	 * debug mode.
	 */
	protected static void logTrace(String tag, String msg, Throwable t) {
		if (Logger.isTraceFiltered(tag) == false) {
			return;
		}

		if (msg == null) {
			msg = "null"; //$NON-NLS-1$
		}

		Status stat = new Status(Status.OK, PLUGIN_ID, Status.OK, msg, t);

		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		if (bundle != null) {
			ILog log = Platform.getLog(bundle);
			log.log(stat);
		}
	}

	public static boolean isDebugMode() {
		return Platform.inDebugMode();
	}

	/**
	 * The filter is a comma-separated list whose entries are trimmed before an exact match. For
	 * example, the filter "net, io" with tag "io" returns true, and an absent option returns
	 * false.
	 */
	public static boolean isTraceFiltered(String aTag) {

		if (isDebugMode() == false) {
			return false;
		}

		String filter = Platform.getDebugOption(PLUGIN_ID + TRACE_FILTER_PATH);

		if (filter != null) {
			StringTokenizer tok = new StringTokenizer(filter, ","); //$NON-NLS-1$
			while (tok.hasMoreTokens()) {
				if (aTag.equals(tok.nextToken().trim())) {
					return true;
				}
			}
		}
		return false;
	}

	public static void logStatusMessage(int aStatus, String aMsg) {
		Logger.logStatus(aStatus, aMsg, null);
	}

	public static void logStatusWithCause(int aStatus, String aMsg, Throwable aThrowable) {
		Logger.logStatus(aStatus, aMsg, aThrowable);
	}

	public static void logException(String aMsg, Throwable aThrowable) {
		Logger.logStatus(SEVERITY_ERROR, aMsg, aThrowable);
	}

	/**
	 * getMessage may be null, in which case logStatus records the text "null".
	 */
	public static void logException(Throwable aThrowable) {
		Logger.logStatus(SEVERITY_ERROR, aThrowable.getMessage(), aThrowable);
	}

	public static void logTraceWithCause(String aTag, String aMsg, Throwable aThrowable) {
		Logger.logTrace(aTag, aMsg, aThrowable);
	}

	public static void logTraceThrowable(String aTag, Throwable aThrowable) {
		Logger.logTrace(aTag, aThrowable.getMessage(), aThrowable);
	}

	public static void logTraceMessage(String aTag, String aMsg) {
		Logger.logTrace(aTag, aMsg, null);
	}

	/**
	 * Prints only when the plugin's debug option is "true".
	 */
	public static void printDebug(String msg) {
		if (UtilsPlugin.debugEnabled) {
			System.out.println(msg);
		}
	}
}
