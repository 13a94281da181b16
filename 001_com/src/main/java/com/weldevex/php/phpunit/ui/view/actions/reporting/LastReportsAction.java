/*
 * Toolbar action with a drop-down menu of report actions. Running it reruns the first entry, and
 * the menu lists all entries in order. The list starts with two bundled stylesheet reports, the
 * raw XML report and the browse action, and each successful run moves its action to the front
 * through onReportRun. applyLaunchConfiguration points every entry at the launch's XML log.
 * restoreState must be called before run, the menu or applyLaunchConfiguration, because it is the
 * only place the list is built. saveState and restoreState keep the recent list as one
 * separator-joined string.
 */
package com.weldevex.php.phpunit.ui.view.actions.reporting;

import com.weldevex.php.utils.Logger;
import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IMemento;

public class LastReportsAction extends Action implements IReportRunListener {

	private static final String SEPARATOR = "|"; //$NON-NLS-1$

	/**
	 * Stands for the XML report in the saved string, because that entry has no stylesheet path.
	 */
	private static final String XML_MARKER = "!XML!";

	/**
	 * Once the list grows past this size, addToRecent drops the last non-persistent entry.
	 */
	private static final int MAX_RECENT = 10;

	private static final String MEMENTO_KEY = "LastReports"; //$NON-NLS-1$

	private String logXmlLocation;

	/**
	 * Most recent first: index 0 is what run executes and what the button shows.
	 */
	List<ReportAction> reports;

	private BrowseXslReportAction browseAction;

	/**
	 * The constructor.
	 */
	public LastReportsAction() {
		setMenuCreator(new IMenuCreator() {
			private Menu menu;

			public void dispose() {
				if (menu != null) {
					menu.dispose();
					menu = null;
				}
			}

			// Rebuilt each time the menu opens, so it follows the current order of reports.
			public Menu getMenu(Control parent) {
				if (menu != null) {
					dispose();
				}
				menu = new Menu(parent);
				IContributionItem item = null;
				for (ReportAction action : reports) {
					item = new ActionContributionItem(action);
					item.fill(menu, -1);
				}
				return menu;
			}

			public Menu getMenu(Menu parent) {
				return null;
			}
		});
	}

	private void createReports() {
		reports = new ArrayList<ReportAction>(MAX_RECENT + 1);
		// If a bundled stylesheet can't be resolved, the error is logged and any bundled entry not
		// yet added is skipped, but the XML and browse entries are still added.
		try {
			String path = FileLocator.toFileURL(new URL(
					"platform:/plugin/com.weldevex.php.phpunit/resources/reports/plain.xsl")).getFile(); //$NON-NLS-1$
			reports.add(new XslReportAction(path, this, true));
			path = FileLocator.toFileURL(new URL(
					"platform:/plugin/com.weldevex.php.phpunit/resources/reports/packages.xsl")).getFile(); //$NON-NLS-1$
			reports.add(new XslReportAction(path, this, true));
		} catch (Exception e) {
			PHPUnitPlugin.logError(e);
		}
		reports.add(new XmlReportAction(this));
		reports.add(browseAction = new BrowseXslReportAction(this));
	}

	public void applyLaunchConfiguration(ILaunchConfiguration lc) {
		try {
			logXmlLocation = lc.getAttribute("com.weldevex.php.phpunit.logXmlLocation",
					""); //$NON-NLS-1$
		} catch (CoreException e) {
			Logger.logException(e);
		}
		// Without an existing log file, no entry gets an input path and the action's display and
		// enabled state stay as they were.
		if (logXmlLocation == null || !new File(logXmlLocation).exists()) {
			return;
		}
		for (ReportAction report : reports) {
			report.setInputPath(logXmlLocation);
			// Dropping the cached output makes each view report regenerate from the new log on its
			// next run.
			if (report instanceof ViewReportAction) {
				((ViewReportAction) report).clearReportPath();
			}
		}
		updateDisplay(reports.get(0));
		this.setEnabled(true);
	}

	private void updateDisplay(ReportAction report) {
		setText(report.getText());
		setToolTipText(PHPUnitMessages.LastReportsActionShow_Report
				+ report.getToolTipText());
		setImageDescriptor(report.getImageDescriptor());
	}

	/**
	 * indexOf relies on equals, so a new action for the same stylesheet, or any XML report,
	 * replaces the earlier entry, even a persistent bundled one. Example: with ten entries, adding
	 * a new one gives eleven. The loop then walks back from the end and removes the last
	 * non-persistent entry, never index 0. If every other entry is persistent, the list stays at
	 * eleven.
	 */
	private void addToRecent(ViewReportAction action) {
		// check if the action already exists and if so remove it
		int index = reports.indexOf(action);
		if (index > -1) {
			reports.remove(index);
		}
		// add new action in front
		reports.add(0, action);
		// pop one overflowing action - do not remove persistent actions
		int size = reports.size();
		if (size > MAX_RECENT) {
			for (int i = size - 1; i > 0; i--) {
				if (!reports.get(i).isPersistent()) {
					reports.remove(i);
					break;
				}
			}
		}
		updateDisplay(action);
	}

	public void onReportRun(ViewReportAction action) {
		addToRecent(action);
	}

	@Override
	public void run() {
		reports.get(0).run();
	}

	public void restoreState(IMemento memento) {
		createReports();
		if (memento == null) {
			updateDisplay(reports.get(0));
			return;
		}
		// Without this child nothing was saved, and the display is left unchanged.
		IMemento child = memento.getChild(MEMENTO_KEY);
		if (child == null) {
			return;
		}
		// let browse action read itself from the state
		browseAction.restoreState(child);

		String content = child.getTextData();
		if (content == null) {
			content = ""; //$NON-NLS-1$
		}
		// The separator is escaped because split takes a regex. An empty string yields one empty
		// entry, which fails the existence check and is skipped.
		String[] locations = content.split("\\" + SEPARATOR); //$NON-NLS-1$
		// Entries were saved oldest first, so prepending each one rebuilds the saved order.
		// Restored stylesheet entries are non-persistent and replace equal entries made by
		// createReports. Stylesheet files that no longer exist are dropped.
		for (String location : locations) {
			ViewReportAction action = null;
			if (XML_MARKER.equals(location)) {
				action = new XmlReportAction(this);
			} else {
				if (new File(location).exists()) {
					action = new XslReportAction(location, this, false);
				}
			}
			if (action != null) {
				addToRecent(action);
			}
		}
		updateDisplay(reports.get(0));
	}

	public void saveState(IMemento memento) {
		if (memento == null) {
			return;
		}
		IMemento child = memento.createChild(MEMENTO_KEY);
		StringBuffer buffer = new StringBuffer();
		// put in reversed order; the browse action keeps its own state below, so it gets no entry
		for (int i = reports.size() - 1; i >= 0; i--) {
			ReportAction reportAction = reports.get(i);
			String entry = null;
			if (reportAction instanceof XmlReportAction) {
				entry = XML_MARKER;
			} else if (reportAction instanceof XslReportAction) {
				entry = ((XslReportAction) reportAction).getXslPath();
			}
			if (entry == null) {
				continue;
			}
			if (buffer.length() > 0) {
				buffer.append(SEPARATOR);
			}
			buffer.append(entry);
		}
		child.putTextData(buffer.toString());
		// let browse action save itself into the state
		browseAction.saveState(child);
	}
}
