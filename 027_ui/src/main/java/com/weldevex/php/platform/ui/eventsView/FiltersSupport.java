package com.weldevex.php.platform.ui.eventsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The vocabulary of the events filters: the keys that the server knows of the event types, statuses,
 * severities and time periods, with their labels (and the reverse), and the sources that events come
 * from, each with its event types. "all" (a time of "0") is no filter.
 */
public class FiltersSupport {

	/**
	 * The single instance is built once, when the class is initialized.
	 */
	private static final FiltersSupport instance = new FiltersSupport();

	/**
	 * The label maps keep insertion order, so they list their entries in the order added, with the
	 * "all" entry first.
	 */
	public final Map<String, String> eventTypeLabels = new LinkedHashMap<String, String>();
	public final Map<String, String> statusLabels = new LinkedHashMap<String, String>();
	public final Map<String, String> severityLabels = new LinkedHashMap<String, String>();
	public final Map<String, String> timeLabels = new LinkedHashMap<String, String>();
	/**
	 * These reverse maps hold label to key, so within one map each label must be unique, or the
	 * later key replaces the earlier.
	 */
	public final Map<String, String> eventTypeKeys = new HashMap<String, String>();
	public final Map<String, String> statusKeys = new HashMap<String, String>();
	public final Map<String, String> severityKeys = new HashMap<String, String>();
	public final Map<String, String> timeKeys = new HashMap<String, String>();
	/** The first source stands for all of them. */
	public final ArrayList<EventsFromElement> eventsFromElements = new ArrayList<EventsFromElement>();

	private FiltersSupport() {
		add(eventTypeLabels, eventTypeKeys, "all", "All"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "php_error", "PHP Error"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "function_error", "Function Error"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "slow_function", "Slow Function"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "slow_request", "Slow Request"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "high_memory", "High Memory Usage"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "database_error", "Database Error"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "slow_query", "Slow Query"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "java_exception", "Java Exception"); //$NON-NLS-1$ //$NON-NLS-2$
		add(eventTypeLabels, eventTypeKeys, "custom", "Custom Event"); //$NON-NLS-1$ //$NON-NLS-2$
		add(statusLabels, statusKeys, "all", "All"); //$NON-NLS-1$ //$NON-NLS-2$
		add(statusLabels, statusKeys, "open", "Open"); //$NON-NLS-1$ //$NON-NLS-2$
		add(statusLabels, statusKeys, "closed", "Closed"); //$NON-NLS-1$ //$NON-NLS-2$
		add(statusLabels, statusKeys, "ignored", "Ignored"); //$NON-NLS-1$ //$NON-NLS-2$
		add(severityLabels, severityKeys, "all", "All"); //$NON-NLS-1$ //$NON-NLS-2$
		// "0" and "1" are the server's severity keys, not list positions.
		add(severityLabels, severityKeys, "0", "Moderate"); //$NON-NLS-1$ //$NON-NLS-2$
		add(severityLabels, severityKeys, "1", "Severe"); //$NON-NLS-1$ //$NON-NLS-2$
		add(timeLabels, timeKeys, "0", "All"); //$NON-NLS-1$ //$NON-NLS-2$
		// Time keys grow with the length of the period, "0" standing for no limit.
		add(timeLabels, timeKeys, "1", "Last Hour"); //$NON-NLS-1$ //$NON-NLS-2$
		add(timeLabels, timeKeys, "2", "Last Day"); //$NON-NLS-1$ //$NON-NLS-2$
		add(timeLabels, timeKeys, "3", "Last Week"); //$NON-NLS-1$ //$NON-NLS-2$
		add(timeLabels, timeKeys, "4", "Last Month"); //$NON-NLS-1$ //$NON-NLS-2$
		// "All Sources" carries no event types, an empty array rather than null.
		eventsFromElements.add(new EventsFromElement("All Sources")); //$NON-NLS-1$
		// Each event type key, apart from "all", belongs to exactly one source below.
		eventsFromElements.add(new EventsFromElement("PHP", "php_error", "function_error", "slow_function", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"slow_request", "high_memory")); //$NON-NLS-1$ //$NON-NLS-2$
		eventsFromElements.add(new EventsFromElement("Database", "database_error", "slow_query")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		eventsFromElements.add(new EventsFromElement("Java", "java_exception")); //$NON-NLS-1$ //$NON-NLS-2$
		eventsFromElements.add(new EventsFromElement("Custom", "custom")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Both directions are written together, so a label map and its key map always hold the same
	 * pairs.
	 */
	private static void add(Map<String, String> labels, Map<String, String> keys, String key, String label) {
		labels.put(key, label);
		keys.put(label, key);
	}

	public static FiltersSupport getInstance() {
		return instance;
	}

	/** A source of events, by its label, with the keys of its event types. */
	public static class EventsFromElement {
		private final String label;
		private final String[] eventTypes;

		EventsFromElement(String label, String... eventTypes) {
			this.label = label;
			this.eventTypes = eventTypes;
		}

		public String getLabel() {
			return label;
		}

		/**
		 * This returns the array held, not a copy.
		 */
		public String[] getEventTypes() {
			return eventTypes;
		}
	}
}
