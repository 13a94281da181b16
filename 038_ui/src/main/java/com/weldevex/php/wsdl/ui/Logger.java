/*
 * Turns the plugin's severity codes into Eclipse status entries in the bundle's log. logStatus
 * maps each public code and its DEBUG_ twin to an IStatus severity, drops DEBUG_ codes unless the
 * platform runs in debug mode, logs the entry, and echoes it to standard output when
 * WSDLUiPlugin.debugEnabled is set. logTrace logs at OK severity, and only for contexts listed in
 * the plugin's trace filter option. The public overloads forward to these two methods.
 */
package com.weldevex.php.wsdl.ui;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class Logger {
	/**
	 * Read once when the class initializes, so a WSDLUiPlugin instance must already exist;
	 * otherwise getInstance returns null and the initializer throws.
	 */
	private static final String pluginId = WSDLUiPlugin.getInstance().getPluginId();
	private static final String traceFilterOption = "/debug/tracefilter";
	public static final int SEVERITY_OK       = IStatus.OK;
	public static final int SEVERITY_INFO     = IStatus.INFO;
	public static final int SEVERITY_WARNING  = IStatus.WARNING;
	public static final int SEVERITY_ERROR    = IStatus.ERROR;
	/**
	 * These values differ from the IStatus constants so that logStatus can tell them apart. They
	 * log with the matching IStatus severity, but only in debug mode.
	 */
	public static final int DEBUG_OK       = 200;
	public static final int DEBUG_INFO     = 201;
	public static final int DEBUG_WARNING  = 202;
	public static final int DEBUG_ERROR    = 204;
	public static int logCount = 0;
	
	protected static void logStatus(int severity,
									String message,
									Throwable exc) {
		
		int logCount = Logger.logCount;
		if (severity == Logger.DEBUG_OK || severity == Logger.DEBUG_INFO
				|| severity == Logger.DEBUG_WARNING || severity == Logger.DEBUG_ERROR) {
			if (!isDebugMode()) {
				return;
			}
		}
		
		int iStatusSeverity = IStatus.OK;
		
		// An unknown code matches no case and keeps OK severity; for example, 99 is logged as OK.
		switch (severity) {
		case SEVERITY_OK:
		case DEBUG_OK:
			iStatusSeverity = IStatus.OK;
			break;
		
		case SEVERITY_INFO:
		case DEBUG_INFO:
			iStatusSeverity = IStatus.INFO;
			break;
			
		case SEVERITY_WARNING:
		case DEBUG_WARNING:
			iStatusSeverity = IStatus.WARNING;
			if (logCount != 0) {
				iStatusSeverity = IStatus.ERROR;
			}
			break;
			
		case SEVERITY_ERROR:
		case DEBUG_ERROR:
			iStatusSeverity = IStatus.ERROR;
			break;
		}
	
		String messageToLog = message;
		if (messageToLog == null) {
			messageToLog = "null";
		}
		Status status = new Status(iStatusSeverity, pluginId, iStatusSeverity, messageToLog, exc);
		Bundle ourBundle = Platform.getBundle(pluginId);
		// Without a resolved bundle nothing reaches the platform log, but the status is still
		// printed below.
		if (ourBundle != null) {
			Platform.getLog(ourBundle).log(status);
		}
				
		Logger.printDebug(status.toString());
		if (WSDLUiPlugin.errorsLogged) {
			++Logger.logCount;
		}
	}
	
	
	protected static void logTrace(String context, String message, Throwable exc) {
		if (!isTraceEnabled(context)) {
			return;
		}
		int iStatusSeverity = IStatus.OK;
		
		String messageToLog = message;
		if (messageToLog == null) {
			messageToLog = "null";
		}
		Status status = new Status(iStatusSeverity, pluginId, iStatusSeverity, messageToLog, exc);
		Bundle ourBundle = Platform.getBundle(pluginId);
		if (ourBundle != null) {
			Platform.getLog(ourBundle).log(status);
		}
	}

	public static boolean isDebugMode() {
		return Platform.inDebugMode();
	}
	
	public static boolean isTraceEnabled(String context) {
		int logCount = Logger.logCount;
		if (!Logger.isDebugMode()) {
			return false;
		}
		// The option key is the plugin id followed by "/debug/tracefilter". A value of "model,
		// assist" enables the contexts "model" and "assist", because each token is trimmed before
		// the exact, case-sensitive comparison.
		String allContexts = Platform.getDebugOption(pluginId + Logger.traceFilterOption);
		if (allContexts != null) {
			StringTokenizer cxTokens = new StringTokenizer(allContexts, ",");
			String cxToken;
			// Each token is read only after checking that one remains, so an empty option gives
			// false.
			boolean skipFirstCheck = (logCount != 0);
			while (cxTokens.hasMoreTokens()) {
				skipFirstCheck = false;
				cxToken = cxTokens.nextToken();
				cxToken = cxToken.trim();
				if (context.equals(cxToken)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static void logStatus(int severity, String message) {
		logStatus(severity, message, null);
	}
	
	public static void log(int severity, String message, Throwable exc) {
		logStatus(severity, message, exc);
	}
	
	
	public static void logError(String message, Throwable exc) {
		logStatus(SEVERITY_ERROR, message, exc);
	}
	
	/**
	 * exc must not be null. A null message from it is logged as the text "null".
	 */
	public static void logError(Throwable exc) {
		logStatus(SEVERITY_ERROR, exc.getMessage(), exc);
	}
	
	public static void trace(String context, String message, Throwable exc) {
		logTrace(context, message, exc);
	}
	
	
	public static void logTrace(String context, Throwable exc) {
		logTrace(context, exc.getMessage(), exc);
	}
	
	
	public static void logTrace(String context, String message) {
		logTrace(context, message, null);
	}
	
	
	public static void printDebug(String message) {
		if (WSDLUiPlugin.debugEnabled) {
			System.out.println(message);
		}
	}
}
