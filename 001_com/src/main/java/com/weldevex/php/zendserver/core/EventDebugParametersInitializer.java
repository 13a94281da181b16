/*
 * Supplies the request details for a debug launch by reading named attributes from the launch
 * configuration: the original URL, method, parameters, cookies, headers and raw body. Each map
 * getter copies the attribute into a fresh Hashtable, so callers get an empty table rather than
 * null when the attribute is absent or cannot be read. The header and parameter getters also
 * increment shared static counters on Activator and ServerEvent.
 */
package com.weldevex.php.zendserver.core;

import com.weldevex.php.debug.core.debugger.AdvancedDebugParametersInitializer;
import com.weldevex.php.zendserver.core.model.ServerEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.php.internal.debug.core.Logger;

public class EventDebugParametersInitializer extends
		AdvancedDebugParametersInitializer {

	public static final String MONITOR_DISABLE_VARIABLE = "ZEND_MONITOR_DISABLE";

	/**
	 * Returns null when the attribute is missing or unreadable, because building a URL from null
	 * or bad text throws MalformedURLException, which is logged here and not rethrown.
	 */
	public URL getRequestURL(ILaunch launch) {
		String requestURL = null;
		URL url = null;
		try {
			// The key must match the attribute name the launch configuration was written with,
			// exactly as spelled.
			requestURL = launch.getLaunchConfiguration().getAttribute(
					"uriginalURL", (String) null); //$NON-NLS-1$
		} catch (CoreException e) {
			Logger.logException("Couldn't get the Original URL", e); //$NON-NLS-1$
		}

		try {
			url = new URL(requestURL);
		} catch (MalformedURLException e) {
			Logger.logException("Malformed URL: " + requestURL, e); //$NON-NLS-1$
		}
		return url;
	}

	public Hashtable<String, String> getDebugParameters(ILaunch launch) {
		Map<String, String> debugParams = null;
		try {
			debugParams = launch.getLaunchConfiguration().getAttribute(
					"debugParameters", (Map<String, String>) null); //$NON-NLS-1$
		} catch (CoreException e) {
		}
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		if (debugParams != null) {
			parameters.putAll(debugParams);
		}

		return parameters;
	}

	public Hashtable<String, String> getRequestCookies(ILaunch launch) {
		Map<String, String> cookies = null;
		try {
			cookies = launch.getLaunchConfiguration().getAttribute("cookies",
					(Map<String, String>) null); //$NON-NLS-1$
		} catch (CoreException e) {
		}
		Hashtable<String, String> debugCookies = new Hashtable<String, String>();
		if (cookies != null) {
			debugCookies.putAll(cookies);
		}

		return debugCookies;
	}

	public Hashtable<String, String> getRequestHeaders(ILaunch launch) {
		// Activator.debugCounter is incremented only when ServerEvent.debugCounter is non-zero;
		// the returned headers do not depend on either counter.
		int debugCounter = Activator.debugCounter;
		Map<String, String> debugParams = null;
		try {
			// The key must match the name stored in the configuration, exactly as spelled.
			debugParams = launch.getLaunchConfiguration().getAttribute(
					"reqeustHeaders", (Map<String, String>) null); //$NON-NLS-1$
		} catch (CoreException e) {
			e.printStackTrace();
		}
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		if (debugParams != null) {
			parameters.putAll(debugParams);
		}
		if (ServerEvent.debugCounter != 0) {
			debugCounter = debugCounter + 1;
			Activator.debugCounter = debugCounter;
		}
		return parameters;
	}

	public String getRequestMethod(ILaunch launch) {
		String requestMethod = null;
		try {
			// Defaults to "GET" when the attribute is unset; the result is null only if the read
			// throws.
			requestMethod = launch.getLaunchConfiguration().getAttribute(
					"requestMethod", "GET"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
		}

		return requestMethod;
	}

	public Hashtable<String, String> getRequestParameters(ILaunch launch) {
		int debugCounter = Activator.debugCounter;
		Map<String, String> reqParams = null;
		try {
			reqParams = launch.getLaunchConfiguration().getAttribute(
					"requestParameters", (Map<String, String>) null); //$NON-NLS-1$
		} catch (CoreException e) {
			e.printStackTrace();
		}
		Hashtable<String, String> requestParameters = new Hashtable<String, String>();
		if (reqParams != null) {
			requestParameters.putAll(reqParams);
		}
		// ServerEvent.debugCounter is incremented only when Activator.debugCounter was non-zero at
		// entry.
		if (debugCounter != 0) {
			int iDebugCounter = ServerEvent.debugCounter;
			iDebugCounter = iDebugCounter + 1;
			ServerEvent.debugCounter = iDebugCounter;
		}

		return requestParameters;
	}

	public String getRequestRawData(ILaunch launch) {
		// Returns an empty string when the attribute is unset or cannot be read.
		String rawData = "";
		try {
			rawData = launch.getLaunchConfiguration().getAttribute(
					"requestRawdata", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
		}

		return rawData;
	}
}
