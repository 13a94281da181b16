package com.weldevex.php.debug.core.debugger;

import java.net.URL;
import java.util.Hashtable;

import org.eclipse.debug.core.ILaunch;

/**
 * Base of the initializers that give the debugger (a host) the parameters of a debug session.
 * Each getter gives the debugger nothing to add until a subclass overrides it.
 */
public class AdvancedDebugParametersInitializer {

	/**
	 * Null: no request URL.
	 */
	public URL getRequestURL(ILaunch launch) {
		return null;
	}

	public Hashtable<String, String> getDebugParameters(ILaunch launch) {
		return new Hashtable<String, String>();
	}

	public Hashtable<String, String> getRequestCookies(ILaunch launch) {
		return new Hashtable<String, String>();
	}

	public Hashtable<String, String> getRequestHeaders(ILaunch launch) {
		return new Hashtable<String, String>();
	}

	public String getRequestMethod(ILaunch launch) {
		// A GET with no parameters, cookies or headers and an empty body, until a subclass
		// overrides these.
		return "GET"; //$NON-NLS-1$
	}

	public Hashtable<String, String> getRequestParameters(ILaunch launch) {
		return new Hashtable<String, String>();
	}

	public String getRequestRawData(ILaunch launch) {
		return ""; //$NON-NLS-1$
	}
}
