/*
 * Base report entry holding the XML log path and whether the recent list may drop the entry.
 */
package com.weldevex.php.phpunit.ui.view.actions.reporting;

import org.eclipse.jface.action.Action;

public abstract class ReportAction extends Action {

	protected String inputPath;
	
	public void setInputPath(String logXmlLocation) {
		this.inputPath = logXmlLocation;
	}
	
	public abstract boolean isPersistent();
}
