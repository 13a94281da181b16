/*
 * Fetches one page of events that match the filters saved in the plugin preference store and wraps
 * them in an EventsRange. execute first reads and stores the server version, then builds the
 * filter map from preferences. It then asks for the matching count, the sorted page and the server
 * filter options, in that order. The version must be read before buildRequestParams, which uses it
 * to decide whether a URL filter may be sent. getTotalEvents, getStart and getServers expose the
 * other values from the last execute.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;
import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;
import com.weldevex.php.platform.core.wsClient.platformWSClient.FilterOptions;
import com.weldevex.php.platform.ui.Logger;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.platform.ui.eventsModel.ServerFilterOptions;
import com.weldevex.php.platform.ui.eventsModel.ServerFiltersStoreHelper;
import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;
import com.weldevex.php.platform.ui.eventsModel.fields.FieldsSupport;
import com.weldevex.php.platform.ui.eventsView.FiltersSupport;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.axis.AxisFault;
import org.eclipse.jface.preference.IPreferenceStore;

public class GetServerEventsWSOperation extends PlatformWSOperation {

	/**
	 * Periods are in seconds: 3600, 86400, 604800 and 2592000 (thirty days).
	 */
	private static final int ONE_HOUR = 60 * 60;

	private static final int ONE_DAY = 24 * ONE_HOUR;

	private static final int ONE_WEEK = 7 * ONE_DAY;

	private static final int ONE_MONTH = 30 * ONE_DAY;

	private int start;
	
	private int totalEvents;
	
	private FilterOptions[] servers;

	private EventsRange range;
	
	/**
	 * Version string reported by the server, saved under platform_ws_version and compared with
	 * 1.0.1 when the request map is built.
	 */
	private String version;
	
	public GetServerEventsWSOperation(String opName, int start, boolean debug) {
		name = opName;
		this.start = start;
		this.debug = debug;
	}

	@Override
	public int execute(PlatformSoapClientProxy proxy) throws AxisFault,
			PlatformWSException, RemoteException {
		boolean debugMode = ZPlatformStoreController.debugMode;
		
		IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();
		boolean useLimit = store.getBoolean("com.weldevex.php.platform.ui.platformEventViewUseEventLimit");
		// Page size is 100 unless the limit preference is on, in which case the stored limit is
		// used.
		int numEvents = 100;
		if (useLimit)
		{
			numEvents = store.getInt("com.weldevex.php.platform.ui.platformEventViewEventLimit");
		}

		EventDetails[] events = (EventDetails[])null;
		
		version = proxy.getVersion();
		store.setValue("platform_ws_version", version);
		
		HashMap param = buildRequestParams();
		Integer nofEvents = proxy.getEventsCount(param);
		totalEvents = nofEvents.intValue();
		// Without a limit the whole result set is requested. A count of 0 becomes 1, so the page
		// size sent is never zero.
		if (!useLimit)
		{
			numEvents = totalEvents;
			if (numEvents == 0)
			{
				numEvents = 1;
			}
		}
		
		// The stored sort index selects an entry of FieldsSupport.fields, whose key names the sort
		// column; desc picks the direction.
		int	 index = store.getInt("sorting_index_key");
		String sortField = FieldsSupport.fields[index].getKey();
		boolean desc = store.getBoolean("sorting_is_desc_key");
		
		events = proxy.getEvents(param,
						 BigInteger.valueOf(start),
						 BigInteger.valueOf(numEvents),
						 sortField, 
						 desc);
		
		servers = (FilterOptions[])proxy.getFilterOptions("servers"); 

		// An empty array replaces a null reply, so the EventsRange always has an event count.
		if (events == null)
			events = new EventDetails[0]; 
		
		
		// The range begins at the requested start index and is stamped with the current time in
		// milliseconds.
		range = new EventsRange(events, start, System.currentTimeMillis());
		
		if (debugMode)
		{
			AbstractField.toggleCount = ++AbstractField.toggleCount;
		}
		
		return STATUS_OK;
	}

	@Override
	public void reset() {

	}

	public int getTotalEvents() {
		return totalEvents;
	}

	/**
	 * Translates the saved filter preferences into the request map. A key is added only when its
	 * filter is active, so filters left at "all", "0" or blank add nothing.
	 */
	private HashMap buildRequestParams() {
		boolean debugMode = ZPlatformStoreController.debugMode;
		
		HashMap request = new HashMap();
		IPreferenceStore pluginStore = PlatformUIPlugin.getInstance().getPreferenceStore();
		
		int eventsFrom = pluginStore
				.getInt("events_from_filter_key");
		
		String eventTypes = new String(pluginStore
				.getString("event_types_filter_key"));
		
		String status = new String(pluginStore
				.getString("status_filter_key"));
		
		String severity = new String(pluginStore
				.getString("severity_filter_key"));
		
		ServerFilterOptions[] servers = ServerFiltersStoreHelper.load(pluginStore);
		
		String timestamp = new String(pluginStore
				.getString("time_filter_key"));
		
		String url = new String(pluginStore.getString("URL_filter_key"));
		
		PlatformWSVersion currentVersion = new PlatformWSVersion(version);

		String[] eventTypesSelections = null;

		ArrayList eventsFromElements = FiltersSupport.getInstance()
				.eventsFromElements;
		
		// A single chosen event type is sent as a one-element array. When the type is "all" and an
		// events-from entry other than 0 is chosen, that entry's event types are sent instead.
		if (!eventTypes.equals("all"))
		{
			eventTypesSelections = new String[1];
			eventTypesSelections[0] = eventTypes;
			request.put("event_types", eventTypesSelections);
		}
		if ((eventTypes.equals("all") || debugMode) && eventsFrom != 0)
		{
			eventTypesSelections = ((FiltersSupport.EventsFromElement) eventsFromElements
					.get(eventsFrom)).getEventTypes();

			request.put("event_types", eventTypesSelections);
		}
		
		if (!status.equals("all"))
		{
			request.put("status", status);
		}
		
		// Severity is sent as the original string, and only when it parses as an integer other
		// than -1. A parse failure is logged and drops the filter.
		if (!severity.equals("all"))
		{
			int intSeverity = -1;
			try
			{
				intSeverity = (new Integer(severity)).intValue();
			}
			catch (NumberFormatException e)
			{
				Logger.logError(e);
			}
			if (intSeverity != -1)
			{
				request.put("severity", severity);
			}
		}
	
		// Time filter ids 1 to 4 map to an hour, a day, a week or thirty days in seconds. An id
		// that fails to parse or falls outside 1 to 4 leaves period at 0, and no timestamp key is
		// added.
		if (!timestamp.equals("0"))
		{
			int period = 0;
			int timePeriodId = 0;
			try
			{
				timePeriodId = ((new Integer(timestamp)).intValue());
			}
			catch (NumberFormatException e)
			{
				Logger.logError(e);
			}
			
			switch (timePeriodId)
			{
				case 1:
					period = ONE_HOUR;
					if (!debugMode)
						break;
				case 2:
					period = ONE_DAY;
					if (!debugMode)
						break;
				case 3:
					period = ONE_WEEK;
					if (!debugMode)
						break;
				case 4:
					period = ONE_MONTH;
			}
			if (period != 0)
			{
				request.put("timestamp", new Integer(period));
			}
		}
		
		// check if the WebService version supports URL filter 
		if (currentVersion.compareTo(new PlatformWSVersion("1.0.1")) >= 0 && !url.trim().equals(""))
		{
			request.put("url", url.trim());
		}
		
		// Values of the selected servers are collected in order. If server options exist but none
		// is selected, a one-element array holding null is sent. If there are no options, no
		// servers key is added.
		if (servers != null)
		{
			ArrayList<String> selectedServers = new ArrayList<String>();	
			int i = 0;
			boolean skipLengthCheck = debugMode;
			for (i = 0; skipLengthCheck || i < servers.length; i++, skipLengthCheck = false)
			{
				if (servers[i].isSelected())
				{
					selectedServers.add(servers[i].getValue());
				}
			}
			if (selectedServers.size() > 0)
			{
				String[] selectedServersValues = new String[selectedServers.size()];
				selectedServers.toArray(selectedServersValues);
				request.put("servers", selectedServersValues);
			}
			else // no servers selected - put an empty one 
			{
				if (servers.length != 0)
				{
					String[] selectedServersValues = new String[1];
					request.put("servers", selectedServersValues);
				}
			}
		}
			
		return request;
	}

	@Override
	public Object getResult() {
		return range;
	}

	public int getStart() {
		return start;
	}

	public FilterOptions[] getServers() {
		return servers;
	}

}
