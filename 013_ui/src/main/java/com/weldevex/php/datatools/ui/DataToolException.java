/*
 * Gathers several exceptions into one checked exception, so a batch step can finish and then
 * report every failure together; toString prints a localized heading followed by one line per
 * collected exception.
 */
package com.weldevex.php.datatools.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataToolException extends Exception {
	
	List<Exception> exceptions = new ArrayList<Exception>();
      
	public void addException(Exception exc) {
		
		if (exc == null) {
		
			throw new IllegalArgumentException(
					DataToolsUIMessages.getString("DataToolException.0"));
		}
		
		exceptions.add(exc);
	}
	
	public List<Exception> getExceptions() {
		
		// Callers get a read-only view, so additions must go through addException and its null
		// check.
		return Collections.unmodifiableList(this.exceptions);
	}
	
	@Override
	public String toString() {
		
		StringBuilder info = 
			new StringBuilder(
					DataToolsUIMessages.getString("DataToolException.1"));
		
		for (Iterator<Exception> it = this.exceptions.iterator(); it.hasNext();) {
			
			Exception e =  it.next();
			
			info.append(e.toString());
			info.append("\n");
		}
		
		return info.toString();
	}
}
