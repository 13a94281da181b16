package com.weldevex.php.ui;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * This class contains all logging functionality.
 */
public class Logger {

    private static final String PLUGIN_ID = "com.weldevex.php.ui";

    /**
     * Constant describing the severity of a status that is OK.
     */
    public final static int OK_SEVERITY = IStatus.OK;

    /**
     * Constant describing the severity of a status that is just information.
     */
    public final static int INFO_SEVERITY = IStatus.INFO;

    /**
     * Constant describing the severity of a status that is warning.
     */
    public final static int WARNING_SEVERITY = IStatus.WARNING;

    /**
     * Constant describing the severity of a status that is an error.
     */
    public final static int ERROR_SEVERITY = IStatus.ERROR;

    /**
     * These codes differ from the IStatus severities (0, 1, 2, 4), so logStatus can tell the two
     * apart.
     */
    public final static int TRACE_CODE = 200;

    public final static int INFO_CODE = 201;

    public final static int WARNING_CODE = 202;

    public final static int ERROR_CODE = 204;

    private static final String TRACE_FILTER_OPTION = "/debug/tracefilter"; //$NON-NLS-1$

    protected static void logStatus(final int code, String message, Throwable cause) {
		// The *_CODE values are logged only in debug mode; plain IStatus severities are always
		// logged.
		if (code == Logger.TRACE_CODE || code == Logger.INFO_CODE || code == Logger.WARNING_CODE
				|| code == Logger.ERROR_CODE) {
			if (!isDebugMode()) {
				return;
			}
		}
        int severity;
        // Codes and severities map to one severity; anything unknown becomes OK. For example,
        // log(204, m) writes an ERROR entry in debug mode, while log(IStatus.ERROR, m) writes one
        // always.
        switch (code) {
            case OK_SEVERITY:
                severity = OK_SEVERITY;
                break;
            case INFO_SEVERITY:
            case INFO_CODE:
                severity = INFO_SEVERITY;
                break;
            case WARNING_SEVERITY:
            case WARNING_CODE:
                severity = WARNING_SEVERITY;
                break;
            case ERROR_SEVERITY:
            case ERROR_CODE:
                severity = ERROR_SEVERITY;
                break;
            default:
                severity = OK_SEVERITY;
        }

        
        // A null message is logged as the text "null".
        if (message == null) {
            message = "null";
        }
        // The severity also serves as the status code.
        IStatus status = new Status(severity, PLUGIN_ID, severity, message, cause);
		Bundle bundle = Platform.getBundle(PLUGIN_ID);
		// Nothing is logged when the plug-in bundle cannot be found.
		if (bundle != null) {
			ILog log = Platform.getLog(bundle);
			log.log(status);
		}
    }

    /**
     * Trace entries are always OK severity and are logged only when the named trace is enabled.
     */
    protected static void logTraceStatus(final String trace, String message, Throwable cause) {
		if (isTraceEnabled(trace)) {
			int severity = Logger.OK_SEVERITY;
			if (message == null) {
				message = "null";
			}
			IStatus status = new Status(severity, PLUGIN_ID, severity, message, cause);
			Bundle bundle = Platform.getBundle(PLUGIN_ID);
			if (bundle != null) {
				ILog log = Platform.getLog(bundle);
				log.log(status);
			}
		}
    }

    /**
     * Returns true if debugging is on of Plug-in.
     *
     * @return true if debugging is on of Plug-in.
     */
    public static boolean isDebugMode() {
        return Platform.inDebugMode();
    }

    public static boolean isTraceEnabled(String trace) {
        if (!isDebugMode()) {
            return false;
        }
        // Reads the option "com.weldevex.php.ui/debug/tracefilter" as comma-separated names with
        // surrounding spaces trimmed. For example, "ui, net" enables "ui" and "net".
        String tracePoints = Platform.getDebugOption(PLUGIN_ID + TRACE_FILTER_OPTION);
        if (tracePoints != null) {
            StringTokenizer tokenizer = new StringTokenizer(tracePoints, ",");
            while (tokenizer.hasMoreTokens()) {
                if (trace.equals(tokenizer.nextToken().trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logging method, which allows only to log messages.
     *
     * @param code
     * @param message
     */
    public static void log(int code, String message) {
        logStatus(code, message, null);
    }

    /**
     * Logging method, which allows to log the Throwable objects
     * and it's message.
     *
     * @param code
     * @param message
     * @param t
     */
    public static void log(int code, String message, Throwable t) {
        logStatus(code, message, t);
    }

    /**
     * Log message to error log
     *
     * @param message
     * @param e
     */
    public static void logError(String message, Throwable e) {
        // ERROR_SEVERITY is not a *_CODE value, so this is logged outside debug mode too.
        logStatus(Logger.ERROR_SEVERITY, message, e);
    }

    /**
     * Log throwable
     *
     * @param e
     */
    public static void logError(Throwable e) {
        // e must not be null; a null message is logged as "null".
        logStatus(Logger.ERROR_SEVERITY, e.getMessage(), e);
    }

    /**
     * Log trace
     *
     * @param trace
     * @param message
     * @param th
     */
    public static void logTrace(String trace, String message, Throwable th) {
        logTraceStatus(trace, message, th);
    }

    /**
     * Log a throwable and its message as trace
     *
     * @param trace
     * @param th
     */
    public static void logTraceError(String trace, Throwable th) {
        logTraceStatus(trace, th.getMessage(), th);
    }

    public static void logTrace(String trace, String message) {
        logTraceStatus(trace, message, null);
    }
}
