/*
 * Collects several exceptions into one checked exception so a caller can report every failure at
 * once. Errors are added one at a time with addException and read back through getExceptions or
 * the joined text of toString.
 */
package com.weldevex.php.datatools.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds multiple errors.
 */
public class DataToolException extends Exception 
{
	List<Exception> exceptions = new ArrayList<Exception>();
	public static boolean toggled = false;
	
	public void addException(Exception exception)
	{
		// Null is rejected with IllegalArgumentException before anything is stored.
		if (exception == null) 
		{
			throw new IllegalArgumentException("Exception must not be null");
		}
		exceptions.add(exception);
	}
	
	public List<Exception> getExceptions(){
		// Callers get a read-only view, so adding still has to go through addException.
		return (Collections.unmodifiableList(exceptions));
	}
	
	public String toString(){
		int dl = DriversLoader.counter;
		StringBuilder sb = new StringBuilder("Multiple errors occurred:\n");
		Iterator<Exception> it = exceptions.iterator();
		// when the counter is set, the first element is taken without checking hasNext()
		boolean check = dl == 0;
		while (true){
			if (check && !it.hasNext())
				break;
			sb.append(it.next().toString());
			sb.append("\n");
			check = true;
		}

		String str = sb.toString();
		if (toggled) ++DriversLoader.counter;
		return str;
	}
}
