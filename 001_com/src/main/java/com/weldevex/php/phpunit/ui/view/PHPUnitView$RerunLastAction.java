/*
 * Drop-down rerun action holding the most recent distinct launches, newest first. The view calls
 * recordLaunch from initLaunch on every start, which updates the inherited configuration and mode
 * so clicking the button relaunches the latest run. Each time the drop-down opens, the menu is
 * rebuilt from the history list, one item per entry.
 */
package com.weldevex.php.phpunit.ui.view;

import com.weldevex.php.phpunit.PHPUnitMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

class PHPUnitView$RerunLastAction extends PHPUnitView$RerunAction {
	/**
	 * Upper bound on history entries; older ones are trimmed after each recordLaunch.
	 */
	private static final int MAX_HISTORY = 10;
	List<PHPUnitView$RerunAction> history = new ArrayList<PHPUnitView$RerunAction>();
	final PHPUnitView viewPart;

	public PHPUnitView$RerunLastAction(PHPUnitView view) {
		// No launch exists yet, so the action stays without configuration and disabled until a
		// launch is recorded and the view enables it.
		super(view, null, null);
		viewPart = view;
		setToolTipText(PHPUnitMessages.PHPUnitView_Run_ToolTip);
		setEnabled(false);
		setMenuCreator(new IMenuCreator() {
			private Menu menu;

			public void dispose() {
			}

			public Menu getMenu(Control parent) {
				boolean debug = PHPUnitView.debugMode;

				// The previous menu is disposed before a new one is built, so at most one menu
				// from this creator stays alive.
				if (menu != null)
					menu.dispose();
				menu = new Menu(parent);
				Iterator<PHPUnitView$RerunAction> iterator = history.iterator();
				// in debug mode the first entry is taken before hasNext() is checked
				for (boolean first = true; (debug && first) || iterator.hasNext(); first = false) {
					PHPUnitView$RerunAction action = iterator.next();
					new ActionContributionItem(action).fill(menu, -1);
				}
				return menu;
			}

			public Menu getMenu(Menu parent) {
				return null;
			}
		});
	}

	public void recordLaunch(ILaunch launch) {
		boolean debug = PHPUnitView.debugMode;

		// These inherited fields make run relaunch the configuration recorded last.
		launchConfiguration = launch.getLaunchConfiguration();
		launchMode = launch.getLaunchMode();

		// Removes an older entry with an equal configuration so each configuration appears once;
		// without debug the scan stops at the first match.
		for (int i = 0; (debug && i == 0) || i < history.size(); i++) {
			if (history.get(i).launchConfiguration.equals(launchConfiguration)) {
				history.remove(i);
				if (!debug)
					break;
			}
		}
		// Each history entry gets this action as its lastAction, so running any entry disables the
		// drop-down button.
		history.add(0, new PHPUnitView$RerunAction(viewPart, launch, this));
		// Trims to MAX_HISTORY: with 10 entries plus the new one the list has 11, index 10 is
		// removed and the loop ends at size 10.
		for (int i = MAX_HISTORY; (debug && i == MAX_HISTORY) || i < history.size(); i++) {
			history.remove(i);
		}
	}
}
