/*
 * Callback through which a view report action announces that it has opened a report.
 */
package com.weldevex.php.phpunit.ui.view.actions.reporting;

interface IReportRunListener {

	void onReportRun(ViewReportAction action);

}
