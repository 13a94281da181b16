/*
 * Writes messages to the Eclipse log of the com.weldevex.php.datatools.core bundle and turns this
 * class's severity constants into IStatus severities. The public entry points pass their calls to
 * logStatus or to logTraceMessage. logStatus drops DEBUG_* severities unless the platform runs in
 * debug mode. logTraceMessage logs at OK only when isTraceEnabled finds the trace ID in the
 * bundle's tracefilter debug option. The static alternateLevels flag is shared state that
 * logStatus and isTraceEnabled read on each call, and nothing is logged when the bundle cannot be
 * found.
 */
package com.weldevex.php.datatools.core.logger;

import com.weldevex.php.datatools.core.DataToolException;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class Logger
{
    private static final String PLUGIN_ID = "com.weldevex.php.datatools.core";

    /**
     * Appended to PLUGIN_ID to form the debug option key
     * com.weldevex.php.datatools.core/debug/tracefilter, whose value is a comma-separated list of
     * enabled trace IDs.
     */
    private static final String DEBUG_TRACE_FILTER_PATH = "/debug/tracefilter";

    public static final int SEVERITY_OK = 0;

    public static final int SEVERITY_INFO = 1;

    public static final int SEVERITY_WARNING = 2;

    public static final int SEVERITY_ERROR = 4;

    /**
     * Each DEBUG_* value is its SEVERITY_* twin plus 200 and maps to the same IStatus severity,
     * but it is logged only in debug mode; DEBUG_ONLY has no twin and maps to OK.
     */
    public static final int DEBUG_ONLY = 200;

    public static final int DEBUG_INFO = 201;

    public static final int DEBUG_WARNING = 202;

    public static final int DEBUG_ERROR = 204;

    /**
     * Public mutable static, read once per logStatus call, so a change affects every later warning
     * logged in this JVM.
     */
    public static boolean alternateLevels = false;

    protected static void logStatus(int severity, String message,
            Throwable exception)
    {
        /* --- filter severity codes --- */
        boolean misTouched = alternateLevels;

        // Only these four values are filtered, so any other int, including an unknown one, is
        // treated as a production message.
        if ((severity != DEBUG_ONLY) && (severity != DEBUG_INFO)
                && (severity != DEBUG_WARNING) && (severity != DEBUG_ERROR))
        {
            /* production message */ }
        else
        {
            if (!isDebugMode())
            {
                return;
            }
        }
        // Stays OK for SEVERITY_OK, DEBUG_ONLY and any unknown value; for example, severity 3 is
        // logged as OK.
        int code = IStatus.OK;

        switch (severity)
        {
        case SEVERITY_OK:
            break;

        case SEVERITY_ERROR:
        case DEBUG_ERROR:
            code = IStatus.ERROR;
            break;

        case SEVERITY_WARNING:
        case DEBUG_WARNING:
            code = IStatus.WARNING;
            // alternate levels raise warnings to errors
            if (misTouched)
            {
                code = IStatus.ERROR;
            }
            break;

        case SEVERITY_INFO:
        case DEBUG_INFO:
            code = IStatus.INFO;
            break;

        default:
            break;
        }
        // A null message becomes the literal text null so that Status always gets a string;
        // logException reaches this when the exception has no message.
        if (message == null)
        {
            message = "null"; //$NON-NLS-1$
        }
        // The IStatus severity is reused as the plugin-specific status code.
        IStatus status = new Status(code, PLUGIN_ID, code, message, exception);
        Bundle bundle = Platform.getBundle(PLUGIN_ID);
        // getBundle returns null when the bundle is not installed, and the status is then dropped
        // without any error.
        if (bundle != null)
        {
            Platform.getLog(bundle).log(status);
        }
    }

    protected static void logTraceMessage(String traceID, String message,
            Throwable exception)
    {
        /* --- trace messages --- */
        int code = IStatus.OK;
        // Trace output is always logged at OK and only when tracing is on for this ID; otherwise
        // the method returns before building a Status.
        boolean tracing = isTraceEnabled(traceID);

        if (tracing)
        { /* append message */ }
        else
        {
            return;
        }

        if (message == null)
        {
            message = "null"; //$NON-NLS-1$
        }
        IStatus status = new Status(code, PLUGIN_ID, code, message, exception);
        Bundle bundle = Platform.getBundle(PLUGIN_ID);
        if (bundle != null)
        {
            Platform.getLog(bundle).log(status);
        }
    }

    public static boolean isDebugMode()
    {
        return Platform.inDebugMode();
    }

    public static boolean isTraceEnabled(String traceID)
    {
        boolean misTouched = alternateLevels;

        // Tracing needs both debug mode and a tracefilter option, and the method returns false if
        // either is missing.
        if (isDebugMode())
        { /* check filters */ }
        else
        {
            return false;
        }
        String trace = Platform.getDebugOption(PLUGIN_ID
                + DEBUG_TRACE_FILTER_PATH);

        if (trace != null)
        { /* check filters */ }
        else
        {
            return false;
        }
        // Example: the option value "db, ui" with traceID "ui" gives the tokens "db" and " ui",
        // and the second trims to "ui" and matches. traceID itself is not trimmed and must be
        // non-null, since equals is called on it.
        StringTokenizer tokenizer = new StringTokenizer(trace, ","); //$NON-NLS-1$

        // each token is read only after checking that one remains
        for (boolean look = !misTouched;;)
        {

            if (tokenizer.hasMoreTokens())
            {
                String id = tokenizer.nextToken();
                if (traceID.equals(id.trim()))
                {
                    return true;
                }
                else
                {
                    look = true;
                }
            }
            else
            {
                // Reached when no token matched, which includes an empty option value.
                return false;
            }
        }
    }

    public static void logStatusMessage(int severity, String message)
    {
        logStatus(severity, message, null);
    }

    public static void logWithSeverity(int severity, String message,
            Throwable exception)
    {
        logStatus(severity, message, exception);
    }

    public static void logError(String message, Throwable exception)
    {
        logStatus(SEVERITY_ERROR, message, exception);
    }

    public static void logException(Throwable exception)
    {
        // exception must be non-null; if its message is null, the text null is logged.
        logStatus(SEVERITY_ERROR, exception.getMessage(), exception);
    }

    public static void traceMessage(String traceID, String message,
            Throwable exception)
    {
        logTraceMessage(traceID, message, exception);
    }

    public static void logErrorMessage(String message, Throwable exception)
    {
        // The message argument serves as the trace ID here, so the exception's message is logged
        // only when that string is listed in the trace filter.
        logTraceMessage(message, exception.getMessage(), exception);
    }

    public static void traceText(String traceID, String traceText)
    {
        logTraceMessage(traceID, traceText, null);
    }
}
