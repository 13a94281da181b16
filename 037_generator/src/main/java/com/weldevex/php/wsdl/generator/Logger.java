package com.weldevex.php.wsdl.generator;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * WsdlGenerator logger
 */
public class Logger {

	// The plug-in ID
	private final static String PLUGIN_ID = "com.weldevex.php.wsdl.generator";

	// Trace filter path
	private final static String TRACE_FILTER_PATH = "/debug/tracefilter";

	// Error levels and debug codes
	public final static int SEVERITY_OK = IStatus.OK;
	public final static int SEVERITY_INFO = IStatus.INFO;
	public final static int SEVERITY_WARNING = IStatus.WARNING;
	public final static int SEVERITY_ERROR = IStatus.ERROR;

	public final static int DEBUG_OK_CODE = 200;
	public final static int DEBUG_INFO_CODE = 201;
	public final static int DEBUG_WARNING_CODE = 202;
	public final static int DEBUG_ERROR_CODE = 204;
	
	public static int hitCount = 0;

	/**
	 * Log the exception provided.
	 * 
	 * @param e
	 *            - exception to log
	 */
	public static void logException(Throwable e) {
		logStatus(SEVERITY_ERROR, e.getMessage(), e);
	}

	/**
	 * Log the error message and exception provided.
	 * 
	 * @param error
	 *            - error message to log
	 * @param e
	 *            - exception to log
	 */
	public static void logError(String error, Throwable e) {
		logStatus(SEVERITY_ERROR, error, e);
	}

	/**
	 * Log the message with provided debug code and exception.
	 * 
	 * This debug codes define specific message usage. Supported DEBUG_*_CODE
	 * values are:<br>
	 * DEBUG_OK_CODE - debug information
	 * DEBUG_INFO_CODE - information
	 * DEBUG_WARNING_CODE - warning
	 * DEBUG_ERROR_CODE - error<br>
	 * Debug codes are only logged in debug mode.<br>
	 * Any non debug codes could be used to log message in common way.
	 * @param code
	 *            - debug code to log
	 * @param message
	 *            - message to log. If null predefined string will be used.
	 * @param exception
	 *            - optional exception
	 */
	public static void logCode(int code, String message, Throwable exception) {
		logStatus(code, message, exception);
	}

	/**
	 * Log the exception with the trace key ID.
	 * 
	 * @param traceKey
	 *            - key to filter on
	 * @param e
	 *            - exception
	 */
	public static void traceException(String traceKey, Throwable e) {
		logTraced(traceKey, e.getMessage(), e);
	}

	/**
	 * Log the exception with the provided message and trace key ID.
	 * 
	 * @param traceKey
	 *            - key to filter on
	 * @param message
	 *            - message to log
	 * @param e
	 *            - exception
	 */
	public static void traceLog(String traceKey, String message, Throwable e) {
		logTraced(traceKey, message, e);
	}

	/**
	 * Log the message with the provided status. Used with debug
	 * levels and codes as well.
	 * 
	 * @param code
	 *            - severity or debug code
	 * @param message
	 *            - message to log
	 */
	public static void log(int code, String message) {
		logStatus(code, message, (Throwable) null);
	}

	/**
	 * Log the message with the provided trace key.
	 * 
	 * @param traceKey
	 *            - key to filter on
	 * @param message
	 *            - message to log
	 */
	public static void logTracedMessage(String traceKey, String message) {
		logTraced(traceKey, message, null);
	}

	/**
	 * Log the message with the provided code and exception.
	 */
	protected static void logStatus(int code, String message, Throwable exception) {
		int severity = SEVERITY_OK;

		// Codes outside the known set, including DEBUG_OK_CODE and SEVERITY_OK, keep severity OK.
		switch (code) {
		case DEBUG_INFO_CODE:
		case SEVERITY_INFO:
			severity = IStatus.INFO;
			break;
		case DEBUG_WARNING_CODE:
		case SEVERITY_WARNING:
			severity = IStatus.WARNING;
			break;
		case DEBUG_ERROR_CODE:
		case SEVERITY_ERROR:
			severity = IStatus.ERROR;
			break;
		}

		// The four DEBUG_*_CODE values are dropped entirely unless the platform runs in debug
		// mode. Plain severity codes are always logged.
		if ((code == DEBUG_OK_CODE || code == DEBUG_INFO_CODE
				|| code == DEBUG_WARNING_CODE || code == DEBUG_ERROR_CODE)
				&& !isDebugMode())
			return;

		// A null message is logged as the literal text "null" instead of failing.
		message = (message != null) ? message : "null";

		// The mapped severity is also used as the status code, so debug codes appear in the log as
		// ordinary severities. For example, 202 is logged as WARNING.
		IStatus status = new Status(severity, PLUGIN_ID, severity, message, exception);
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		// Outside a running OSGi framework the bundle can be missing. The status is then only
		// echoed to stdout.
		if (bundle != null) {
			Platform.getLog(bundle).log(status);
		}

		// This echoes the status only when the plugin's "/debug" option is on, which is separate
		// from platform debug mode.
		printDebug(status.toString());
	}

	/**
	 * Log the message with the provided trace key.
	 */
	protected static void logTraced(String traceKey, String message, Throwable e) {
		if (!isTraced(traceKey))
			return;

		message = (message != null) ? message : "null";

		// Traced messages are always logged with OK severity, whatever the exception is.
		IStatus status = new Status(IStatus.OK, PLUGIN_ID, IStatus.OK, message, e);
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		if (bundle != null) {
			Platform.getLog(bundle).log(status);
		}
	}

	/**
	 * Check whether current application mode if debug or not
	 * 
	 * @return <i>true</i> if application runs in debug mode, <i>false</i>
	 *         otherwise
	 */
	public static boolean isDebugMode() {
		return Platform.inDebugMode();
	}

	/**
	 * Check whether trace is running for the trace key
	 * 
	 * @param traceKey
	 *            - trace key to check
	 * @return <i>true</i> if trace is running, <i>false</i> otherwise
	 */
	public static boolean isTraced(String traceKey) {
		int i = hitCount;
		
		// Tracing is only possible in platform debug mode.
		if (!isDebugMode())
			return false;

		// The option is a comma-separated list of keys. Each token is trimmed and compared
		// exactly. For example, "a, b" traces the keys "a" and "b".
		String tracedKey = PLUGIN_ID + TRACE_FILTER_PATH;
		String tracesOpts = Platform.getDebugOption(tracedKey);
		if (tracesOpts != null) {
			StringTokenizer tokens = new StringTokenizer(tracesOpts, ",");
			// each token is read only after checking that one remains
			boolean f = true;
			while (true) {
				if (f) {
					if (!tokens.hasMoreTokens()) {
						return false;
					}
					f = false;
				} else {
					if (traceKey.equals(tokens.nextToken().trim())) {
						return true;
					}
					f = true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * print debug string
	 * @param debug_string
	 */
	public static void printDebug(String debug_string)
	{
		if (GeneratorPlugin.DEBUG){
			System.out.println(debug_string);
		}
	}

}
