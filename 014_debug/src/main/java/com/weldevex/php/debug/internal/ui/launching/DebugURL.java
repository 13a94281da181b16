/*
 * Keeps a most-recently-used list of debugged URLs with their launch settings, stored in plugin
 * preferences, and builds debug or profile queries from them. launch loads the map lazily, updates
 * or creates the URL's configuration, moves it to the most recent position, builds the query and
 * saves the list. openBrowser and startProfile then use that query. The map is static and shared,
 * filled once from preferences and rewritten on every launch.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.core.launch.URLGenerator;
import com.weldevex.php.debug.core.launch.URLLaunchConfiguration;
import com.weldevex.php.debug.internal.ui.DebugUIMessages;
import com.weldevex.php.debug.ui.DebugUiPlugin;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugException;
import org.eclipse.php.internal.debug.core.Logger;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DebugURL {

	static final private String URL_MRU_LIST = "urlDialogMRUList"; // $NON-NLS-1$

	/**
	 * Caps the saved URLs at five and, in loadURLs, also serves as the number of fields per saved
	 * record, which is five.
	 */
	static final private int MRU_LIST_MAX_SIZE = 5;

	/**
	 * Separates every field of the saved list, including the one after the last field of each
	 * record.
	 */
	static final private char DELIMITER = 5;

	/**
	 * Ordered by access so the last used URL is at the end; created on first use by createURLMap.
	 */
	static private LinkedHashMap<String, URLLaunchConfiguration> urlsMRUMap = null;

	public DebugURL() {
	}

	public static String launch(String url, boolean isProfile, boolean breakAtFirstLineBt, boolean debugAllPagesBt,
			boolean debugFirstPageBt, String debugFromTxt, boolean debugContinue) {
		if (urlsMRUMap == null) {
			createURLMap();
		}

		// If the URL is not known to the URL Debugger, create a new
		// configuration for it
		URLLaunchConfiguration launchConfiguration = urlsMRUMap.get(url);
		// A new URL gets a default configuration; profiling uses it without changing any debug
		// settings.
		if (launchConfiguration == null) {
			launchConfiguration = new URLLaunchConfiguration();
		}

		// Now, if we're not profiling, set some debugging related
		// settings of this URL:
		if (!isProfile) {
			launchConfiguration.setBreakAtFirstLine(breakAtFirstLineBt);
			// Precedence is all pages, then first page, then a start text; when none applies, the
			// stored sequence ID is kept.
			if (debugAllPagesBt) {
				launchConfiguration.setDebugSequenceID(URLLaunchConfiguration.DEBUG_ALL);
			} else if (debugFirstPageBt) {
				launchConfiguration.setDebugSequenceID(URLLaunchConfiguration.DEBUG_FIRST);
			} else if (debugFromTxt != null) {
				launchConfiguration.setDebugSequenceID(URLLaunchConfiguration.DEBUG_FROM);
				launchConfiguration.setDebugFrom(debugFromTxt);
			}
			// Only sets continue to true; a false argument leaves an earlier true value in place.
			if (debugContinue) {
				launchConfiguration.setDebugContinue(debugContinue);
			}
		}
		// add the configuration to the current urlsMRUMap (on top of it)
		urlsMRUMap.put(url, launchConfiguration);

		// Create a query string for debugging or profiling the given
		// URL with the above given URL launch configuration
		String query = URLGenerator.generateQuery(url, isProfile, launchConfiguration);
		// Save all recent URLS
		saveURLs(urlsMRUMap);

		return query;
	}

	public static void openBrowser(final String url, final String query) {
		// Creates the browser on the UI thread and waits for it; errors are logged, not rethrown.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					int browserStyle = 14;
					// The URL is passed as the browser's name and the query as its tooltip, while
					// the query is the page opened.
					PlatformUI.getWorkbench().getBrowserSupport().createBrowser(browserStyle, null, url, query).openURL(
							new URL(query));
				} catch (Throwable t) {
					Logger.logException(DebugUIMessages.DebugURLDialog_21, t);
					String errorMessage = DebugUIMessages.Debugger_Unexpected_Error_1;
					DebugUiPlugin.log(new DebugException(new Status(IStatus.ERROR, PHPDebugPlugin.getID(),
							150, errorMessage, t)));

				}
			}
		});
	}

	public static void startProfile(final String query) {
		// Connect to the given URL, causing the PHP application to be
		// executed
		// and profiled
		Job profileJob = new Job(DebugUIMessages.DebugURLDialog_19) {

			// Always returns OK; failures are only logged, so the job never reports an error
			// status.
			protected IStatus run(IProgressMonitor monitor) {
				try {

					URL requestURL = new URL(query);
					URLConnection connection = requestURL.openConnection();
					InputStream inputStream = connection.getInputStream();
					// Reads the whole response and discards it, so the request is driven to
					// completion.
					while (true) {
						int r = inputStream.read();
						if (r == -1) {
							break;
						}
					}
				} catch (Throwable t) {
					Logger.logException(DebugUIMessages.DebugURLDialog_20, t);
					String errorMessage = DebugUIMessages.Debugger_Unexpected_Error_1;
					DebugUiPlugin.log(new DebugException(new Status(IStatus.ERROR, PHPDebugPlugin.getID(),
							150, errorMessage, t)));
				}

				return Status.OK_STATUS;
			}
		};
		// A system job, not presented as a user-started operation.
		profileJob.setUser(false);
		profileJob.schedule();
	}

	/**
	 * Returns the live shared map, so changes made by callers affect what the next launch saves.
	 */
	public static Map<String, URLLaunchConfiguration> getURLMap() {
		if (urlsMRUMap == null) {
			createURLMap();
		}

		return urlsMRUMap;
	}

	/**
	 * The third constructor argument turns on access order, so get and put both move an entry to
	 * the end; saveURLs relies on this to keep the newest five.
	 */
	private static void createURLMap() {
		if (urlsMRUMap == null) {
			// Create a configuration list to be viewed in the URL Debugger
			// dialog
			urlsMRUMap = new LinkedHashMap<String, URLLaunchConfiguration>(16, 0.75f, true);
			// Load previously used URLs configurations from Workspace's
			// preferences
			loadURLs(urlsMRUMap);
		}
	}

	/**
	 * Example: two saved records give ten fields; a partial trailing record of two fields makes
	 * twelve, a residue of two, so only ten are read. split drops trailing empty strings, so the
	 * final delimiter adds no field, and an empty preference yields one empty field and reads
	 * nothing.
	 */
	private static void loadURLs(LinkedHashMap<String, URLLaunchConfiguration> urlsMap) {
		Preferences preferences = DebugUiPlugin.getDefault().getPluginPreferences();
		String list = preferences.getString(URL_MRU_LIST);

		String[] splittedData = list.split(new String(new char[] { DELIMITER }));
		int dataLen = splittedData.length;
		// check if this is a correct data size:
		int residue = dataLen % MRU_LIST_MAX_SIZE;
		// fix the data length if necessary:
		dataLen = dataLen - residue;
		// A record with a non-numeric sequence ID stops loading, and records before it are kept.
		try {
			// The body advances i four times and the loop header once more, so each pass consumes
			// five fields.
			for (int i = 0; i < dataLen; i++) {
				String url = splittedData[i++];
				String sequenceID = splittedData[i++];
				String debugFrom = splittedData[i++];
				String isContinue = splittedData[i++];
				String breakAtFirstLine = splittedData[i];
				// load the data into a URL Launch configuration:
				URLLaunchConfiguration configuration = new URLLaunchConfiguration(Integer.parseInt(sequenceID),
						debugFrom);
				configuration.setDebugContinue(Boolean.valueOf(isContinue).booleanValue());
				configuration.setBreakAtFirstLine(Boolean.valueOf(breakAtFirstLine).booleanValue());

				urlsMap.put(url, configuration);
			}
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Skips the oldest entries so that at most the last five in access order are written; with
	 * seven entries, two are skipped. Each field, including the last of a record, is followed by
	 * DELIMITER.
	 */
	private static void saveURLs(LinkedHashMap<String, URLLaunchConfiguration> urlsMap) {
		StringBuffer buffer = new StringBuffer();
		Iterator<Map.Entry<String, URLLaunchConfiguration>> iterator = urlsMap.entrySet().iterator();

		// skip the old URLs:
		int startFrom = urlsMap.size() - MRU_LIST_MAX_SIZE;
		startFrom = startFrom < 0 ? 0 : startFrom;
		for (int i = 0; i < startFrom; i++) {
			iterator.next();
		}

		int urlCount = 0;
		while (urlCount < MRU_LIST_MAX_SIZE && iterator.hasNext()) {
			Map.Entry<String, URLLaunchConfiguration> next = iterator.next();
			buffer.append(next.getKey());
			buffer.append(DELIMITER);
			URLLaunchConfiguration configuration = next.getValue();
			buffer.append(configuration.getDebugSequenceID());
			buffer.append(DELIMITER);
			buffer.append(configuration.getDebugFrom());
			buffer.append(DELIMITER);
			buffer.append(configuration.isDebugContinue());
			buffer.append(DELIMITER);
			buffer.append(configuration.isBreakAtFirstLine());
			buffer.append(DELIMITER);
			urlCount++;
		}
		Preferences preferences = DebugUiPlugin.getDefault().getPluginPreferences();
		preferences.setValue(URL_MRU_LIST, buffer.toString());
		// Writes the preferences out so the list is kept across restarts.
		DebugUiPlugin.getDefault().savePluginPreferences();
	}

}
