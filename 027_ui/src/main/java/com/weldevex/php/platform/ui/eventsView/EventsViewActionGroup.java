/*
 * Builds the events view's toolbar and menu actions. Next, previous and refresh run the EventsView
 * paging and refresh methods, and a show-server-events action is built with the view. A
 * preferences menu item opens ViewPreferencesDialog and calls applyFilterChanges only when the
 * dialog returns OK. EventsView enables and disables these actions through the getters.
 */
package com.weldevex.php.platform.ui.eventsView;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.platform.ui.PlatformUiPluginImages;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;

public class EventsViewActionGroup extends ActionGroup {
	
	private NextEventAction nextEventAction;
	private PrevEventAction prevEventAction;
	private RefreshEventAction refreshEventAction;
	private ShowServerEventsAction showServerEventsAction;
	private IMenuManager menuManager;
	private int pageStep = 0;
	EventsView view;
	ZPlatformStoreController storeController;

	/**
	 * The actions are created here, so the getters return them even before fillActionBars adds
	 * them to the toolbar.
	 */
	public EventsViewActionGroup(EventsView view, ZPlatformStoreController storeController) {
		this.view = view;
		this.storeController = storeController;
		nextEventAction = new NextEventAction(this);
		prevEventAction = new PrevEventAction(this);
		refreshEventAction = new RefreshEventAction(this);
		showServerEventsAction = new ShowServerEventsAction(view);
	}
	
	@Override
	public void fillActionBars(IActionBars actionBars) {
		super.fillActionBars(actionBars);
		IToolBarManager toolbar = actionBars.getToolBarManager();		
		toolbar.add(nextEventAction);
		toolbar.add(prevEventAction);
		toolbar.add(refreshEventAction);
		toolbar.add(showServerEventsAction);
		
		menuManager = actionBars.getMenuManager();
		menuManager.add(new Action(PlatformUIMessages.EventsViewActionGroup_preferences) {
			public void run() {
				Shell shell = PlatformUIPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell();
				ViewPreferencesDialog preferencesDialog = new ViewPreferencesDialog(shell, storeController);
				// A cancelled dialog leaves the view untouched; on OK, applyFilterChanges compares
				// the preference store against the values the view held before.
				if (preferencesDialog.open() == Window.OK) {
					view.applyFilterChanges();
				}
			}
		});
		
	}

	public NextEventAction getNextEventAction() {
		return nextEventAction;
	}
	
	public PrevEventAction getPrevEventAction() {
		return prevEventAction;
	}
	
	public RefreshEventAction getRefreshEventAction() {
		return refreshEventAction;
	}

	public ShowServerEventsAction getShowServerEventsAction() {
		return showServerEventsAction;
	}

	/**
	 * Holds the group to reach its view when run; the disabled image shows when updateActionStates
	 * turns it off at the last page.
	 */
	static class NextEventAction extends Action {
		
		final EventsViewActionGroup group;

		public NextEventAction(EventsViewActionGroup group) {
			super(PlatformUIMessages.EventsViewActionGroup_next);
			this.group = group;
			setDescription(PlatformUIMessages.EventsViewActionGroup_next);
			setToolTipText(PlatformUIMessages.EventsViewActionGroup_next);
			setImageDescriptor(PlatformUiPluginImages.nextEvent);
			setDisabledImageDescriptor(PlatformUiPluginImages.nextEventDisabled);
		}
		
		public void run() {
			group.view.showNextEvents();
		}
		
	}

	/**
	 * Mirrors NextEventAction for stepping back one page; updateActionStates disables it on the
	 * first page.
	 */
	static class PrevEventAction extends Action {
		
		final EventsViewActionGroup group;

		public PrevEventAction(EventsViewActionGroup group) {
			super(PlatformUIMessages.EventsViewActionGroup_prev);
			this.group = group;
			setDescription(PlatformUIMessages.EventsViewActionGroup_prev);
			setToolTipText(PlatformUIMessages.EventsViewActionGroup_prev);
			setImageDescriptor(PlatformUiPluginImages.previousEvent);
			setDisabledImageDescriptor(PlatformUiPluginImages.previousEventDisabled);
		}
		
		public void run() {
			group.view.showPrevEvents();
		}
		
	}

	/**
	 * Runs refreshView, which reloads at the server's stored offset rather than resetting to the
	 * first page.
	 */
	static class RefreshEventAction extends Action {
		
		final EventsViewActionGroup group;

		public RefreshEventAction(EventsViewActionGroup group) {
			super(PlatformUIMessages.EventsViewActionGroup_refresh);
			this.group = group;
			setDescription(PlatformUIMessages.EventsViewActionGroup_refresh);
			setToolTipText(PlatformUIMessages.EventsViewActionGroup_refresh);
			
			setImageDescriptor(PlatformUiPluginImages.refreshEvents);
			setDisabledImageDescriptor(PlatformUiPluginImages.refreshEventsDisabled);
		}
		
		public void run() {
			group.view.refreshView();
		}
		
	}

}
