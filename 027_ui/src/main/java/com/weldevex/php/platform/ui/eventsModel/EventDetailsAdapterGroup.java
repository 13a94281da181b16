/*
 * A named, growable collection of event adapters. Adapters keep insertion order and may repeat.
 * getAdapters returns a fresh array on each call, so changing that array leaves the group
 * unchanged.
 */
package com.weldevex.php.platform.ui.eventsModel;

import java.util.ArrayList;

public class EventDetailsAdapterGroup {
	
	private ArrayList adapters = new ArrayList();
	private String name;

	public EventDetailsAdapterGroup() {
		super();
	}

	public EventDetailsAdapterGroup(EventDetailsAdapter[] details) {
		super();
		addAdapters(details);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public EventDetailsAdapter[] getAdapters() {
		EventDetailsAdapter[] adapterArray = new EventDetailsAdapter[adapters.size()];
		adapters.toArray(adapterArray);
		return adapterArray;
	}
	
	/**
	 * A null array throws NullPointerException; null elements are stored as they are.
	 */
	public void addAdapters(EventDetailsAdapter [] detailsAdapters) {
		for (int i = 0; i < detailsAdapters.length; i++) {
			adapters.add(detailsAdapters[i]);
		}
	}
	
	public boolean hasAdapters() {
		return !(adapters == null || adapters.isEmpty());
	}

	public boolean addAdapter(EventDetailsAdapter detailsAdapter) {
		// ArrayList.add always returns true.
		return adapters.add(detailsAdapter);
	}
}
