/*
 * Every public method funnels into logStatus or logTrace. Those build an Eclipse Status from the
 * text and throwable and hand it to the ILog of this plug-in's bundle, skipping the log when the
 * bundle cannot be found. Trace output needs platform debug mode plus a matching flag in the trace
 * filter option, and it is never echoed to standard output.
 */
package com.weldevex.php.platform.ui;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Writes status and trace messages to the plug-in's log.
 * Status messages with one of the log codes are only logged in debug mode,
 * and every logged status message is also printed to the console when debugging is enabled.
 */
public class Logger {

	private static final String pluginId = PlatformUIPlugin.pluginId;
	private static final String traceFilterOption = "/debug/tracefilter"; //$NON-NLS-1$
	
	public static final int severityOk = IStatus.OK;
	public static final int severityInfo = IStatus.INFO;
	public static final int severityWarning = IStatus.WARNING;
	public static final int severityError= IStatus.ERROR;
	
	/**
	 * These codes lie outside the IStatus severity values, which lets logStatus tell them apart
	 * from plain severities passed in as codes.
	 */
	public static final int logCodeInfo = 200;
	public static final int logCodeDebug = 201;
	public static final int logCodeWarning = 202;
	public static final int logCodeError = 204;	
	
	protected static void logStatus(int code, String message, Throwable t) {
		
		int severity;	
		// && binds tighter than ||, so a code that is none of the four log codes is always logged,
		// while a log code is logged only in debug mode; for example, 202 outside debug mode logs
		// nothing.
		if( (code != logCodeInfo) && (code != logCodeDebug) && (code != logCodeWarning) && (code != logCodeError) || (isDebugMode()) ){		
			// Each log code and its matching IStatus severity map to the same severity; anything
			// else, logCodeInfo and IStatus.OK included, falls to the default and is logged as OK.
			switch(code){
				case logCodeDebug:
				case IStatus.INFO:
					severity = IStatus.INFO;	
					break;
				case logCodeWarning:
				case IStatus.WARNING:
					severity = IStatus.WARNING;
					break;
				case logCodeError:
				case IStatus.ERROR:
					severity = IStatus.ERROR;
					break;
				default:
					severity = IStatus.OK;
			}
			if(message == null) message = "null"; //$NON-NLS-1$
			// The severity doubles as the status code, so the log code that was passed in is not
			// kept in the Status.
			Status status = new Status(severity, pluginId, severity, message, t);
		    final Bundle BUNDLE = Platform.getBundle(pluginId);
		  
		    if(BUNDLE != null){
		    	ILog LOG = Platform.getLog(BUNDLE);
		   
		    	LOG.log(status);
		    }
		    // Runs even when the bundle is missing, so the console copy does not depend on the log
		    // being reachable.
		    printDebug(status.toString());			
		}		
	}	
	
	protected static void logTrace(String trace, String message, Throwable e) {
		
		if ( isTraceEnabled(trace) ){
			if(message == null) message = "null"; //$NON-NLS-1$
			Status status = new Status(IStatus.OK, pluginId, IStatus.OK, message, e);
		    final Bundle BUNDLE = Platform.getBundle(pluginId);
		  
		    if(BUNDLE != null){
		    	ILog LOG = Platform.getLog(BUNDLE);
		   
		    	LOG.log(status);
		    }
		}				      		
	}
		
	public static boolean isDebugMode() {
		return Platform.inDebugMode();
	}

	public static boolean isTraceEnabled(String traceFlag) {
		// Outside debug mode every trace flag counts as disabled, whatever the filter option says.
		if (!isDebugMode())	return false;
	    String traceFilterOptionValue = Platform.getDebugOption(pluginId + traceFilterOption); 
	    if (traceFilterOptionValue != null){
	        // The option is a comma-separated list whose tokens are trimmed and compared
	        // case-sensitively, so a value of "net, ui" enables the flag ui but not UI.
	        StringTokenizer st = new StringTokenizer(traceFilterOptionValue, ",");
	        while (st.hasMoreTokens()) {
	            String value = st.nextToken().trim();
	            if (traceFlag.equals(value)) return true;
	        }
	    }        
	    return false;	     
	}
	
	public static void logStatusMessage(int status, String message) {
		logStatus(status, message, null);
	}
	
	public static void logStatusDetailed(int stauts,java.lang.String message,Throwable t) {
		logStatus(stauts, message, t);
	}
	
	public static void logErrorMessage(String message, Throwable t) {
		logStatus(IStatus.ERROR, message, t);
	}
			
	public static void logError(Throwable t) {
		// A throwable without a message is logged with the text null, because logStatus replaces a
		// null message.
		logStatus(IStatus.ERROR, t.getMessage(), t);
	}	 
	
	public static void logTraceDetailed(String traceFlag, String message, Throwable t){
		logTrace(traceFlag, message, t);
	}
	
	public static void logTraceWithMessage(String traceFlag, Throwable t){
		logTrace(traceFlag, t.getMessage(), t);
	}
	
	public static void logTraceMessage(String traceFlag, String message){
		logTrace(traceFlag, message, null);
	}
	
	public static void printDebug(String message){
		if (PlatformUIPlugin.debugEnabled){
			System.out.println(message);
		}
	}
}
