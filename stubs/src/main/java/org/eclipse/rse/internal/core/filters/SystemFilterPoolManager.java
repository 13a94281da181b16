/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: the filter pools of
 * one profile for one subsystem configuration.
 */
package org.eclipse.rse.internal.core.filters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.filters.ISystemFilterPool;

public class SystemFilterPoolManager {

	private final List<ISystemFilterPool> pools = new ArrayList<ISystemFilterPool>();

	/**
	 * The pool of that name, or null.
	 */
	public synchronized ISystemFilterPool getSystemFilterPool(String name) {
		for (ISystemFilterPool pool : pools) {
			if (pool.getName().equalsIgnoreCase(name)) {
				return pool;
			}
		}
		return null;
	}

	public synchronized ISystemFilterPool[] getSystemFilterPools() {
		return pools.toArray(new ISystemFilterPool[pools.size()]);
	}

	/**
	 * Adds a pool; the name must be free.
	 */
	public synchronized ISystemFilterPool createSystemFilterPool(final String name) {
		if (getSystemFilterPool(name) != null) {
			throw new IllegalArgumentException("a filter pool named " + name + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ISystemFilterPool pool = new ISystemFilterPool() {
			private String owner;

			public String getName() {
				return name;
			}

			public String getOwningParentName() {
				return owner;
			}

			public void setOwningParentName(String ownerName) {
				owner = ownerName;
			}
		};
		pools.add(pool);
		return pool;
	}
}
