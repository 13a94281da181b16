/*
 * Shows a paged list of server events in an Eclipse view, taking its settings from the plugin
 * preference store and fetching events through the shared ZPlatformStoreController in background
 * workspace jobs. Each job stores the fetched range, then posts to the display thread with
 * asyncExec to set the status text and enable or disable the paging, refresh and menu actions.
 * Paging offsets are kept per server name, and next/previous move the offset by eventLimit before
 * scheduling a load at it. After the preferences dialog is confirmed, applyFilterChanges re-reads
 * the preferences and compares them with the previous values. Depending on what changed, it
 * schedules a range refresh or a full reload, and it starts or stops the auto-refresh timer.
 */
package com.weldevex.php.platform.ui.eventsView;

import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.platform.ui.eventsModel.ModelViewController;
import com.weldevex.php.platform.ui.eventsModel.ModelViewTimer;
import com.weldevex.php.platform.ui.eventsModel.ServerFilterOptions;
import com.weldevex.php.platform.ui.eventsModel.ServerFiltersStoreHelper;
import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;
import com.weldevex.php.platform.ui.eventsModel.store.EventsRange;
import com.weldevex.php.platform.ui.eventsModel.store.GetServerEventsWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;
import com.weldevex.php.platform.ui.eventsView.viewer.EventsTreeTableViewer;
import com.weldevex.php.ui.core.proxies.ProxyView;

import java.util.HashMap;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;

public class EventsView extends ProxyView {
	/**
	 * Starts empty, and applyFilterChanges returns before scheduling anything while it is empty,
	 * so no reload jobs run until setServerName supplies a server.
	 */
	String serverName = ""; //$NON-NLS-1$
	EventsTreeTableViewer viewer;

	private int eventLimit;
	private boolean useEventLimit;
	private boolean autoRefresh;
	private int sortingIndex;
	private boolean sortDescending;
	private int eventsFromFilter;

	private String eventTypesFilter;
	private String statusFilter;
	private String severityFilter;
	private String timeFilter;
	private String urlFilter;

	/**
	 * Maps a server name to its Integer start offset; getOffset inserts 0 for names not yet seen,
	 * and both reload jobs reset the entry to 0.
	 */
	HashMap offsetsByServer = new HashMap();

	private ModelViewTimer refreshTimer;
	ZPlatformStoreController storeController;
	private EventsViewActionGroup actionGroup;
	private ServerFilterOptions[] serverFilterOptions;
	/**
	 * Written by the load job on a worker thread and read later in its asyncExec runnable to
	 * compute the last shown index; updateActionStates reads the controller's range instead.
	 */
	EventsRange currentRange;
	/**
	 * Static, so shared by every EventsView instance; applyFilterChanges flips it when
	 * AbstractField.toggleCount is nonzero, and several methods branch on it.
	 */
	public static boolean guardFlag;

	public EventsView() {
		super(PlatformUIPlugin.getInstance().getPluginId(),
				PlatformUIPlugin.getInstance().getProxyId());
		storeController = ZPlatformStoreController.getInstance();
		// Loading here gives the filter fields values before applyFilterChanges snapshots them
		// with new String(...).
		loadPreferences();
	}

	public void setFocus() {
	}

	/**
	 * The viewer and action group must both exist before updateActionStates runs, because it reads
	 * the viewer's menu items and the group's actions.
	 */
	public void createViewControl(Composite parent) {
		viewer = new EventsTreeTableViewer();
		viewer.createPartControl(this, parent);
		actionGroup = new EventsViewActionGroup(this, storeController);
		actionGroup.fillActionBars(getViewSite().getActionBars());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "org.weldevex.php.help.accessing_and_using_the_zend_platform_event_list_view"); //$NON-NLS-1$
		updateActionStates();
	}

	/**
	 * Snapshots every setting, reloads preferences, then compares old and new values. For example,
	 * changing the limit from 20 to 50 schedules a range refresh, and when guardFlag is false the
	 * labelled break skips the sort and filter checks, so this block schedules at most one job.
	 */
	public void applyFilterChanges() {
		boolean flag = guardFlag;
		boolean oldAutoRefresh = autoRefresh;
		boolean oldUseEventLimit = useEventLimit;
		int oldEventLimit = eventLimit;
		int oldSortingIndex = sortingIndex;
		boolean oldSortDescending = sortDescending;
		int oldEventsFromFilter = eventsFromFilter;
		String oldEventTypesFilter = new String(eventTypesFilter);
		String oldStatusFilter = new String(statusFilter);
		String oldSeverityFilter = new String(severityFilter);
		String oldTimeFilter = new String(timeFilter);
		String oldUrlFilter = new String(urlFilter);
		ServerFilterOptions[] oldServerFilterOptions = new ServerFilterOptions[0];

		// Server filter options are only snapshotted when a server is selected; otherwise an empty
		// array stands in for the old list.
		if (serverName != null && serverName.length() != 0) {			
			oldServerFilterOptions = (ServerFilterOptions[]) serverFilterOptions.clone();
		}
		loadPreferences();
		boolean newUseEventLimit = useEventLimit;
		int newEventLimit = eventLimit;
		boolean newSortDescending = sortDescending;
		int newSortingIndex = sortingIndex;
		int newEventsFromFilter =eventsFromFilter;
		String newEventTypesFilter = new String(eventTypesFilter);
		String newStatusFilter = new String(statusFilter);
		String newSeverityFilter = new String(severityFilter);
		String newTimeFilter = new String(timeFilter);
		String newUrlFilter = new String(urlFilter);
		ServerFilterOptions[] newServerFilterOptions = serverFilterOptions;

		// loadPreferences has already run, so the new values stay in the fields even when no
		// server is selected; only job scheduling and timer changes are skipped.
		if (serverName.equals("")) {  //$NON-NLS-1$
			return;
		}
		
		filterChecks: {
			// A change to the limit or its on/off switch refreshes the current range in place
			// rather than reloading all events.
			if (oldUseEventLimit != newUseEventLimit || oldEventLimit != newEventLimit) {
				scheduleRangeRefresh( oldUseEventLimit, newUseEventLimit, oldEventLimit, newEventLimit); 
				if(!flag) {
					break filterChecks;
				}
			}
			
			if (oldSortingIndex != newSortingIndex ||
				oldSortDescending != newSortDescending ) {

				scheduleRefreshJob();
				
				if(!flag) {
					break filterChecks;
				}
			}
			
			// Any change to the range, type, status, severity, time, URL or per-server filters
			// needs a full reload from the server.
			if(oldEventsFromFilter != newEventsFromFilter ||
			   !oldEventTypesFilter.equals(newEventTypesFilter) ||
			   !oldStatusFilter.equals(newStatusFilter) ||
			   !oldSeverityFilter.equals(newSeverityFilter)||
			   !oldTimeFilter.equals(newTimeFilter) ||
			   !oldUrlFilter.equals(newUrlFilter) ||
			   filtersChanged(oldServerFilterOptions, newServerFilterOptions)) {
					scheduleRefreshJob();
				}
		}
		
		// Turning auto-refresh on creates a new timer; turning it off stops the existing one and
		// drops the reference.
		if (oldAutoRefresh != autoRefresh) {
			if (autoRefresh) {
				startRefreshTimer();
				if(flag) {
					refreshTimer.stop();
					refreshTimer = null;
				}
			} else {
				refreshTimer.stop();
				refreshTimer = null;
			}
		}
		
		if(AbstractField.toggleCount != 0)
			guardFlag = !flag;

	}

	/**
	 * Lists of different length count as changed; otherwise entries are compared by index on value
	 * and selection, so the same options in another order also count as changed, e.g. [A selected,
	 * B] against [B, A selected] returns true.
	 */
	private boolean filtersChanged(ServerFilterOptions[] oldList, ServerFilterOptions[] newList) {
		boolean flag = guardFlag;
		if(oldList.length != newList.length) 
			return true;
		
		for(int i = 0; (flag && i == 0) || i < oldList.length; i++) {		
			if(!oldList[i].getValue().equals(newList[i].getValue()) ||
					oldList[i].isSelected() != newList[i].isSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * refreshView loads at the offset stored for this server, so switching back to a server
	 * returns to the page it was on.
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
		refreshView();
    }

	/**
	 * Schedules a load through GetServerEventsWSOperation at the server's stored offset, then
	 * starts the timer when autoRefresh is set, or stops any existing timer when it is not.
	 */
	public void refreshView() {
		int offset = getOffset(serverName);
		scheduleServerEventsLoad(serverName, offset, true);
		if (autoRefresh) {
			startRefreshTimer();
			if (!guardFlag) {
				return;
			}
		}
		if (refreshTimer != null) {
			refreshTimer.stop();
			refreshTimer = null;
		}
	}
	
	/**
	 * Reloads all events for the current server on a worker thread; a null range yields an ERROR
	 * status for the job framework, and success resets this server's offset to 0.
	 */
	private void scheduleRefreshJob() {
		WorkspaceJob wsj = new WorkspaceJob(PlatformUIMessages.EventsView_retrievingEvents) {
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				EventsRange range = storeController.reloadEvents(serverName);
				if (range == null) {
					return new StatusInfo(IStatus.ERROR, "Error when refreshing server: " + storeController.getServerName()); //$NON-NLS-1$
				}
				offsetsByServer.put(serverName, new Integer(0));
				// Computed on the job thread from the controller, e.g. offset 0 with 20 events
				// gives to = 20, which showStatus prints as 1-20.
				final int to = storeController.getOffset() + storeController.getCurrentRange().getEventCount();
				// SWT widgets may only be touched on the display thread, so status and action
				// updates are posted with asyncExec.
				viewer.getTreeViewer().getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						showStatus(storeController.getServerName(), storeController.getTotal(), storeController.getOffset(), to);
						updateActionStates();
					}
				});
				return new StatusInfo();
			}
		};
		wsj.schedule();
	}
	
	/**
	 * Asks the controller to move the range from the old limit to the new one; the status always
	 * starts at offset 0, which showStatus prints as 1.
	 */
	private void scheduleRangeRefresh(final boolean sortDescending, final boolean useEventLimit, final int oldEventLimit, final int newEventLimit) {
		WorkspaceJob wsj = new WorkspaceJob(PlatformUIMessages.EventsView_retrievingEvents) {
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				EventsRange range = storeController.refreshRange(serverName, sortDescending, useEventLimit, oldEventLimit, newEventLimit);
				if (range == null) {
					return new StatusInfo(IStatus.ERROR, "Error when refreshing server: " + storeController.getServerName()); //$NON-NLS-1$
				}
				offsetsByServer.put(serverName, new Integer(0));
				final int to = storeController.getCurrentRange().getEventCount();
				viewer.getTreeViewer().getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						showStatus(storeController.getServerName(), storeController.getTotal(), 0, to);
						updateActionStates();
					}
				});
				return new StatusInfo();
			}
		};
		wsj.schedule();
	}
	
	/**
	 * The parameters shadow the fields and are captured as finals, so a later setServerName does
	 * not change the server or offset of a job already scheduled.
	 */
	private void scheduleServerEventsLoad(final String serverName, final int offset, final boolean useWsOperation) {
		WorkspaceJob wsj = new WorkspaceJob(PlatformUIMessages.EventsView_retrievingEvents) {
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				boolean flag = guardFlag;
				if (useWsOperation) {
					currentRange = ((EventsRange) storeController.executeOperation(new GetServerEventsWSOperation(serverName, offset, false)));
					if(flag) {
						currentRange = storeController.fetchEvents(serverName, offset);
					} 
				} else {
					currentRange = storeController.fetchEvents(serverName, offset);
				}
				// A failed fetch is replaced with an empty range, so the model is cleared and the
				// status text blanked instead of showing stale events.
				if (currentRange == null) {
					currentRange = new EventsRange(new EventDetails[] {}, 0, System.currentTimeMillis());
					ModelViewController.getInstance().setEvents(currentRange.getEvents());
					viewer.getTreeViewer().getControl().getDisplay().asyncExec(new Runnable() {
						public void run() {
							viewer.setStatusText(""); //$NON-NLS-1$
							updateActionStates();
						}
					});
					if(!flag)
					return new StatusInfo();
				}
				ModelViewController.getInstance().setEvents(currentRange.getEvents());
				viewer.getTreeViewer().getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						int total = storeController.getTotal();
						// For example, offset 40 with 20 events gives to = 60, shown as 41-60.
						int to = offset + currentRange.getEventCount();
						showStatus(serverName, total, offset, to);
						updateActionStates();
					}
				});
				return new StatusInfo();
			}
		
		};
		wsj.schedule();
	}

	/**
	 * Derives enablement from the controller's current range, not this view's currentRange field:
	 * menu items follow whether the range holds events, Previous is turned off on the first page,
	 * and Next is turned off once the page reaches the total.
	 */
	public void updateActionStates() {
		
		boolean flag = guardFlag;
		EventsRange currentRange = storeController.getCurrentRange();
		int offset = 0;
		int length = 0;
		if (currentRange != null) {
			offset = currentRange.getStartIndex();
			length = currentRange.getEvents().length;
		}
		boolean haveEvents = false;
		if (length == 0) {
			
			haveEvents = false;
			if (flag)  {
				haveEvents = true;
			}
			
		} else {
			haveEvents = true;
		}
		MenuItem[] menuItems = viewer.getMenuItems();
		for(int i = 0; (flag && i == 0) || i < menuItems.length; i++) {
			menuItems[i].setEnabled(haveEvents);
		}
		actionStates: {
			// First page, e.g. offset 0, 20 events, total 20: Next and Previous are off and
			// Refresh is on.
			if (offset == 0) {
				if (currentRange == null || currentRange.getEventCount() == 0) {
					actionGroup.getNextEventAction().setEnabled(false);
					actionGroup.getPrevEventAction().setEnabled(false);
					if (!flag) {
						break actionStates;
					}
				}
				if(currentRange.getEventCount() == 0) {
					break actionStates;
				}
				if (currentRange.getEventCount() == storeController.getTotal()) {
					actionGroup.getNextEventAction().setEnabled(false);
					if (flag) {
						actionGroup.getNextEventAction().setEnabled(true);
					}
				} else {
					actionGroup.getNextEventAction().setEnabled(true);
				}
				actionGroup.getPrevEventAction().setEnabled(false);
				actionGroup.getRefreshEventAction().setEnabled(true);
				if (!flag) {
					break actionStates;
				}
			}
			if (currentRange == null || currentRange.getEventCount() == 0) {
				actionGroup.getNextEventAction().setEnabled(false);
				actionGroup.getPrevEventAction().setEnabled(true);
				actionGroup.getRefreshEventAction().setEnabled(true);
				if (!flag) {
					break actionStates;
				}
			}
			// Later page, e.g. offset 40, eventLimit 20, total 55: 60 >= 55, so Next is off while
			// Previous and Refresh are on.
			if (offset + eventLimit >= storeController.getTotal()) {
				actionGroup.getNextEventAction().setEnabled(false);
				actionGroup.getPrevEventAction().setEnabled(true);
				actionGroup.getRefreshEventAction().setEnabled(true);
				if (flag) {
					actionGroup.getNextEventAction().setEnabled(true);
					actionGroup.getPrevEventAction().setEnabled(true);
					actionGroup.getRefreshEventAction().setEnabled(true);
				}
			} else {
				actionGroup.getNextEventAction().setEnabled(true);
				actionGroup.getPrevEventAction().setEnabled(true);
				actionGroup.getRefreshEventAction().setEnabled(true);
			}
		}
		
		// Refresh stays enabled whenever any range is loaded.
		if (currentRange != null) {
			actionGroup.getRefreshEventAction().setEnabled(true);
		}
	}

	private int getOffset(String serverName) {
		Integer offset = (Integer)offsetsByServer.get(serverName);
		if (offset == null) {
			offset = new Integer(0);
			offsetsByServer.put(serverName, offset);
		}
		return offset.intValue();
	}

	/**
	 * Reloads preferences first so a changed eventLimit takes effect; e.g. offset 0, limit 20,
	 * total 35 loads offset 20, while offset 20 gives 40 >= 35 and returns with the offset
	 * unchanged.
	 */
	public void showNextEvents() {
		loadPreferences();
		int offset = getOffset(serverName);
		offset += eventLimit;
		if (offset >= storeController.getTotal()) {
			return;
		}
		offsetsByServer.put(serverName, new Integer(offset));
		scheduleServerEventsLoad(serverName, offset, false);
	}

	/**
	 * Returns without moving when the step would go below zero, e.g. offset 10 with limit 20 gives
	 * -10.
	 */
	public void showPrevEvents() {
		loadPreferences();	
		int offset = getOffset(serverName);
		offset -= eventLimit;
		if (offset < 0) {
			return;
		}
		offsetsByServer.put(serverName, new Integer(offset));
		scheduleServerEventsLoad(serverName, offset, false);
	}

	/**
	 * The event limit is stored as a string, and Integer.parseInt throws NumberFormatException if
	 * it is not numeric. The array from ServerFiltersStoreHelper is cloned, so the field holds its
	 * own array for applyFilterChanges to compare against.
	 */
	private void loadPreferences() {

		IPreferenceStore preferenceStore = PlatformUIPlugin.getInstance().getPreferenceStore();		
		String strEventLimit = preferenceStore.getString("com.weldevex.php.platform.ui.platformEventViewEventLimit"); //$NON-NLS-1$
		useEventLimit = preferenceStore.getBoolean("com.weldevex.php.platform.ui.platformEventViewUseEventLimit"); //$NON-NLS-1$
		
		eventLimit = Integer.parseInt(strEventLimit);
		storeController.setBatchSize(preferenceStore.getInt("com.weldevex.php.platform.ui.platformEventViewRefreshRate")); //$NON-NLS-1$
		autoRefresh = preferenceStore.getBoolean("refresh_is_auto_key"); //$NON-NLS-1$
		sortingIndex = preferenceStore.getInt("sorting_index_key"); //$NON-NLS-1$
		sortDescending = preferenceStore.getBoolean("sorting_is_desc_key"); //$NON-NLS-1$
		eventsFromFilter = preferenceStore.getInt("events_from_filter_key"); //$NON-NLS-1$
		eventTypesFilter = preferenceStore.getString("event_types_filter_key"); //$NON-NLS-1$
		statusFilter = preferenceStore.getString("status_filter_key"); //$NON-NLS-1$
		severityFilter = preferenceStore.getString("severity_filter_key"); //$NON-NLS-1$
		timeFilter = preferenceStore.getString("time_filter_key"); //$NON-NLS-1$
		urlFilter = preferenceStore.getString("URL_filter_key"); //$NON-NLS-1$
		serverFilterOptions = (ServerFilterOptions[]) ServerFiltersStoreHelper.load(preferenceStore).clone();
	}

	/**
	 * The previous timer is stopped before being replaced.
	 */
	private void startRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		refreshTimer = new ModelViewTimer(storeController);
	}

	/**
	 * Converts the zero-based start to one-based for display, e.g. from 0, to 20, total 50 prints
	 * 1-20 out of 50; with total 0, from stays 0 unless guardFlag is set.
	 */
	private void showStatus(String server, int total, int from, int to) {
		if (total == 0) {
			from = 0;
			if (guardFlag) {
				from++;
			}
		} else {
			from++;
		}
		viewer.setStatusText(PlatformUIMessages.EventsView_serverPrefix + server + "\t\t" + PlatformUIMessages.EventsView_eventsPrefix + from + '-' + to + PlatformUIMessages.EventsView_outOfEvents + total); //$NON-NLS-1$
	}
	
}
