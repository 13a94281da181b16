/*
 * Lets the user pick any .xsl stylesheet in a file dialog and then runs a one-off, non-persistent
 * XslReportAction on the current input path. That action reports back to the shared
 * LastReportsAction when it succeeds. The folder browsed last is stored in the IMemento that
 * LastReportsAction passes to restoreState and saveState.
 */
package com.weldevex.php.phpunit.ui.view.actions.reporting;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.ui.view.PHPUnitView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IMemento;

public class BrowseXslReportAction extends ReportAction {

	private static final String LAST_BROWSE_PATH_KEY = "lastBrowsePath";
	private LastReportsAction lastReports;
	private String browsePath;

	public BrowseXslReportAction(LastReportsAction lastReports) {
		this.lastReports = lastReports;
		setText(PHPUnitMessages.BrowseXslReportAction_ActionText);
	}

	@Override
	public void run() {
		FileDialog fd = new FileDialog(PHPUnitView.getInstance().getSite().getShell(), SWT.OPEN);
		fd.setText(PHPUnitMessages.BrowseXslReportAction_FileDialogText);
		fd.setFilterExtensions(new String[] { "*.xsl" }); //$NON-NLS-1$
		// With no restored or earlier path, the dialog starts in the plugin's bundled reports
		// folder.
		if (browsePath == null) {
			browsePath = "platform:/plugin/com.weldevex.php.phpunit/resources/reports/";
		}
		fd.setFilterPath(browsePath);
		String xslPath = fd.open();
		// Null means the dialog was cancelled, so the remembered folder stays as it was.
		if (xslPath == null) {
			return;
		}
		browsePath = fd.getFilterPath();
		XslReportAction action = new XslReportAction(xslPath, lastReports, false);
		action.setInputPath(inputPath);
		action.run();
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	public void restoreState(IMemento memento) {
		browsePath = memento.getString(LAST_BROWSE_PATH_KEY);
	}

	public void saveState(IMemento memento) {
		memento.putString(LAST_BROWSE_PATH_KEY, browsePath);
	}
}
