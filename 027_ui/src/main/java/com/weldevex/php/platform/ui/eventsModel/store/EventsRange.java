/*
 * Holds one page of events fetched from the server, the position of its first event in the full
 * result, and the fetch time in milliseconds. EventsCache.addRange sets the stale flag when a
 * range with the same start arrives.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;

public class EventsRange {

	private EventDetails[] events;

	private int startIndex;
	
	private boolean stale = false;

	public boolean isStale() {
		return stale;
	}

	public void setStale(boolean stale) {
		this.stale = stale;
	}
	
	private long timestamp;

	public EventsRange(EventDetails[] events, int startIndex, long timestamp) {
		this.events = events;
		this.startIndex = startIndex;
		this.timestamp = timestamp;
	}

	public EventDetails[] getEvents() {
		return events;
	}

	public int getStartIndex() {
		return startIndex;
	}

	long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Assumes events is non-null; GetServerEventsWSOperation substitutes an empty array for a null
	 * reply.
	 */
	public int getEventCount()
	{
		return events.length;
	}

}
