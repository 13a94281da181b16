/*
 * Builds an events view as a tree table: a status label above a single-selection tree whose
 * columns come from FieldsSupport.fields, with a content provider, a label provider and a
 * TableSorter, and the ModelViewController singleton as input. createPartControl must run first,
 * because it stores the view part and creates the label, tree, columns and menu items that the
 * other methods read. Double-clicking an event row opens an event report page for the store
 * controller's current server in a workbench browser. The three context-menu items build a debug,
 * profile or show-source operation for the selected event and hand it to the store controller.
 * Clicking a column header picks or toggles the sort field, then refreshes the viewer under a busy
 * cursor.
 */
package com.weldevex.php.platform.ui.eventsView.viewer;

import com.weldevex.php.platform.ui.Logger;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.platform.ui.eventsModel.EventDetailsAdapter;
import com.weldevex.php.platform.ui.eventsModel.ModelViewController;
import com.weldevex.php.platform.ui.eventsModel.fields.FieldsSupport;
import com.weldevex.php.platform.ui.eventsModel.fields.IField;
import com.weldevex.php.platform.ui.eventsModel.store.DebugEventWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ProfileEventWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ShowEventSourceWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

public class EventsTreeTableViewer {

	/**
	 * Static switch read and set by the content and label providers.
	 */
	public static int flag = 0;

	/**
	 * Null until createPartControl runs; the column listener and the sort helpers all go through
	 * it.
	 */
	TreeViewer treeViewer;

	private ITreeContentProvider contentProvider;

	private EventsLabelProvider labelProvider;

	ViewPart viewPart;

	private Label label;
	/**
	 * Created on the first double-click and reused for every later report, so each report opens in
	 * the same browser.
	 */
	IWebBrowser browser=null;

	/**
	 * Set by createTree; the menu handlers read the current selection from this field rather than
	 * from the event source.
	 */
	Tree tree;
	private Menu contextMenu;
	
	/**
	 * Order matters: createTree must come before createColumns, and both providers and the sorter
	 * are attached before setInput so the first population already uses them.
	 */
	public void createPartControl(ViewPart part, Composite parent){
		viewPart = part;
		parent.setLayout(new GridLayout());		
		label = new Label(parent, SWT.NONE);
		label.setText(""); //$NON-NLS-1$
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		treeViewer = new TreeViewer(createTree(parent));
		createColumns(treeViewer.getTree());
		contentProvider = new EventsContentProvider();
		treeViewer.setContentProvider(contentProvider);
		labelProvider = new EventsLabelProvider();
		treeViewer.setLabelProvider(labelProvider);		
		treeViewer.setSorter(createSorter());
		ModelViewController mvc= ModelViewController.getInstance();

		// Setting the input last means the viewer's first fetch of elements goes through the
		// providers and sorter installed above.
		treeViewer.setInput(mvc);
		
	}
	
	public String getStatusText(){
		return label.getText();
	}
	
	public void setStatusText(String text){
		label.setText(text);
	}
	
	public TreeViewer getTreeViewer(){
		return treeViewer;
	}
	
	protected ViewerSorter createSorter() {
		return new TableSorter(""); //$NON-NLS-1$
	}
	
	/**
	 * Reads the direction stored on the column's IField: 1 shows the up arrow, and any other
	 * value, such as -1 after a toggle, shows the down arrow.
	 */
	void updateSortDirection(TreeColumn column) {
		int direction = ((IField) column.getData()).getDirection();
		if (direction == 1) {
			treeViewer.getTree().setSortDirection(SWT.UP);
		} else {
			treeViewer.getTree().setSortDirection(SWT.DOWN);
		}
	}
		
	/**
	 * The cast holds because createSorter returns a TableSorter; a subclass whose createSorter
	 * returns another sorter type would get a ClassCastException here.
	 */
	TableSorter getSorter() {
		return (TableSorter)treeViewer.getSorter();
	}

	/**
	 * Filled by createTree in a fixed order: debug, profile, show source.
	 */
	private MenuItem[] menuItems;
	
	protected Tree createTree(Composite parent) {
		// SWT.SINGLE limits the selection to one item, so every handler below looks only at index
		// 0.
		tree = new Tree(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		tree.setLinesVisible(true);	
		tree.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent arg0) {
				 Tree tree=(Tree)arg0.getSource();
				 if ((tree.getSelection()==null)||(tree.getSelection().length==0)
						 ||!(tree.getSelection()[0].getData() instanceof EventDetailsAdapter))
				 return;
				 else{
				 // Only rows whose data is an EventDetailsAdapter open a report; other rows are
				 // ignored.
				 String eventId=((EventDetailsAdapter)
				 (tree.getSelection()[0].getData())).getId();
				 // The report address is the server's base URL, then its "platform_gui_path"
				 // attribute (empty when unset), then the event report script with this event's id
				 // as the query value.
				 String serverName=ZPlatformStoreController.getInstance().getServerName();
				 Server serverBase=ServersManager.getServer(serverName);
				 String strURL=serverBase.getBaseURL();
				 String strPath=serverBase.getAttribute("platform_gui_path", ""); //$NON-NLS-1$ //$NON-NLS-2$
				 strURL += strPath;
		         strURL += "/server/eventreport.php?event_id=" + eventId; //$NON-NLS-1$
				 // Any exception while creating the browser, parsing the address or opening it
				 // ends in an error box instead of reaching SWT.
				 try{
				 if(browser==null){
					IWorkbench wbench=PlatformUIPlugin.getInstance().getWorkbench();
					IWorkbenchBrowserSupport webSupport=wbench.getBrowserSupport();
					browser=webSupport.createBrowser(IWorkbenchBrowserSupport.LOCATION_BAR | IWorkbenchBrowserSupport.NAVIGATION_BAR,null, null, null);
				 }
					browser.openURL(new URL( strURL));
				 }
				 catch(Exception e){
					 MessageBox mb;
					mb = new MessageBox(tree.getShell(),SWT.ICON_ERROR);
					mb.setMessage(PlatformUIMessages.EventsTreeTableViewer_cannotOpenEventMessage);
					mb.setText(PlatformUIMessages.EventsTreeTableViewer_errorTitle);
					mb.open();
				 }
				 }
				  				
			}

			public void mouseDown(MouseEvent arg0) {
				
			}

			public void mouseUp(MouseEvent arg0) {
				
			}
			
		});
		
		// The menu is shared by the whole tree; each item checks the selection itself, so clicking
		// a row that is not an event does nothing.
		contextMenu = new Menu(parent.getShell(), SWT.POP_UP);
		MenuItem debugEvent = new MenuItem(contextMenu, SWT.PUSH);
		debugEvent.setText(PlatformUIMessages.EventsTreeTableViewer_debugEvent); 
		debugEvent.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent arg0) {				
			}

			public void widgetSelected(SelectionEvent arg0) {
				TreeItem[] selection = EventsTreeTableViewer.this.tree.getSelection();
				if (selection != null && selection.length > 0 && selection[0].getData() instanceof EventDetailsAdapter){
					ZPlatformStoreController controller = ZPlatformStoreController.getInstance();
					EventDetailsAdapter eventDetails = (EventDetailsAdapter)(selection[0].getData());
					// All three operations take the same inputs: server name, event id, debug
					// hosts, the Zend debugger port as a string, and the encrypted-data debugging
					// preference.
					DebugEventWSOperation deWsOperation = new DebugEventWSOperation(
							controller.getServerName(), eventDetails.getId(),
							PHPDebugPlugin.getDebugHosts(), Integer.toString(PHPDebugPlugin.getDebugPort("org.eclipse.php.debug.core.zendDebugger")),
			        		Boolean.valueOf(com.weldevex.php.debug.core.DebuggerPlugin.getDefault().getPluginPreferences().getBoolean("debuggingEncryptedData")).booleanValue());					
					// The debug and profile operations run here on the UI thread, which stays
					// blocked until executeOperation returns.
					controller.executeOperation(deWsOperation);
				}
			}
		});
		MenuItem profileEvent = new MenuItem(contextMenu, SWT.PUSH);
		profileEvent.setText(PlatformUIMessages.EventsTreeTableViewer_profileEvent);
		profileEvent.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] tree = EventsTreeTableViewer.this.tree.getSelection();
				if (tree != null &&  tree.length > 0 && tree[0].getData() instanceof EventDetailsAdapter) {
					ZPlatformStoreController controller = ZPlatformStoreController.getInstance();
					EventDetailsAdapter event = (EventDetailsAdapter)(tree[0].getData());
					ProfileEventWSOperation peWsOperation = new ProfileEventWSOperation(
							controller.getServerName(), event.getId(),
							PHPDebugPlugin.getDebugHosts(), Integer.toString(PHPDebugPlugin.getDebugPort("org.eclipse.php.debug.core.zendDebugger")),
			        		Boolean.valueOf(com.weldevex.php.debug.core.DebuggerPlugin.getDefault().getPluginPreferences().getBoolean("debuggingEncryptedData")).booleanValue());
					controller.executeOperation(peWsOperation);				
				}
			}
		});
		MenuItem showEventSource = new MenuItem(contextMenu, SWT.PUSH);
		showEventSource.setText(PlatformUIMessages.EventsTreeTableViewer_showEventSource);
		showEventSource.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {		
			}
			public void widgetSelected(SelectionEvent e) {
				TreeItem[] tree = EventsTreeTableViewer.this.tree.getSelection();
				if (tree != null && tree.length > 0 && tree[0].getData() instanceof EventDetailsAdapter) {
					String serverName = ZPlatformStoreController.getInstance().getServerName();
					EventDetailsAdapter event = (EventDetailsAdapter)(tree[0].getData());
					ShowEventSourceWSOperation sesWsOperation = new ShowEventSourceWSOperation(
							serverName, event.getId(),
							PHPDebugPlugin.getDebugHosts(), Integer.toString(PHPDebugPlugin.getDebugPort("org.eclipse.php.debug.core.zendDebugger")),
			        		Boolean.valueOf(com.weldevex.php.debug.core.DebuggerPlugin.getDefault().getPluginPreferences().getBoolean("debuggingEncryptedData")).booleanValue());
					final ShowEventSourceWSOperation operation = sesWsOperation;
					// The show-source operation runs on a new thread, so the UI thread is not
					// blocked while it executes.
					new Thread(new Runnable() {
						public void run() {
							ZPlatformStoreController.getInstance().executeOperation(operation);
						}
					}).start();				
				}
			}
		});
		
		tree.setMenu(contextMenu);
		tree.getSelection();
		// getMenuItems hands out this array, so callers depend on this order of entries.
		menuItems = new MenuItem[3];
		menuItems[0] = debugEvent;
		menuItems[1] = profileEvent;
		menuItems[2] = showEventSource;		
		return tree;
	}
	
	public MenuItem[] getMenuItems() {
		return menuItems;
	}

	/**
	 * Creates one column per field at the same index as in FieldsSupport.fields, and stores the
	 * IField as the column's data so the sort listener and updateSortDirection can read it back.
	 */
	protected void createColumns(Tree treeTable) {		
		TableLayout layout = new TableLayout();
		treeTable.setLayout(layout);
		treeTable.setHeaderVisible(true);		
		IField[] fields = FieldsSupport.fields;
		for (int i = 0; i < fields.length; i++) {
			TreeColumn column = new TreeColumn(treeTable, SWT.NONE, i);
			column.setText(fields[i].getTitle());
			column.setResizable(true);
			column.setMoveable(false);
			column.setWidth(fields[i].getWidth());
			column.setData(fields[i]);
			column.addSelectionListener(createColumnListener());
		}
	}
	
	protected SelectionListener createColumnListener() {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				final TreeColumn column = (TreeColumn)e.widget;
				final IField field = (IField)column.getData();
				// Clicking the current sort column flips its direction. Clicking another column
				// makes it the sort field and sort column and resets its direction to 1.
				// TableSorter.compare takes its sign from the field, so this is what reverses the
				// order.
				if (field.equals(getSorter().getSortField())) {
					field.toggleDirection();
				} else {
					getSorter().setSortField(field);
					treeViewer.getTree().setSortColumn(column);
					field.setDirection(1);
				}
				try {
					// Without a site progress service the resort runs under BusyIndicator;
					// otherwise busyCursorWhile runs it, and the two checked exceptions it can
					// throw are only logged.
					if (getProgressService() == null) {						
						BusyIndicator.showWhile(viewPart.getSite().getShell().getDisplay(),
								new Runnable() {
									public void run() {
										resortTable(column, field, new NullProgressMonitor());
									}
								});
					} else {						
						getProgressService().busyCursorWhile(new IRunnableWithProgress() {							
							public void run(IProgressMonitor monitor) {
								resortTable(column, field, monitor);
							}
						});
					}
				} catch (InvocationTargetException ex) {
					Logger.logError(ex);
				} catch (InterruptedException ex) {
					Logger.logError(ex);
				}				
			}
			
			// The progress figures are nominal: 25 of 100 units are reported. The refresh is
			// posted with asyncExec, so it runs on the UI thread after monitor.done has already
			// been called.
			private void resortTable(final TreeColumn column, final IField field, IProgressMonitor monitor) {				
				monitor.beginTask(PlatformUIMessages.TreeTableViewer_resortingTable, 100);					
				monitor.worked(10);
				monitor.worked(15);
				PlatformUI.getWorkbench().getDisplay().asyncExec(
						new Runnable() { 
							public void run() {
								treeViewer.refresh();								
								updateSortDirection(column);
							}
				});
				monitor.done();				
			}			
		};
	}

	/**
	 * Returns null when the site has no progress-service adapter, which makes the caller fall back
	 * to BusyIndicator.
	 */
	protected IWorkbenchSiteProgressService getProgressService() {		
		Object siteService = viewPart.getSite().getAdapter(IWorkbenchSiteProgressService.class);
		if (siteService != null)
			return (IWorkbenchSiteProgressService) siteService;
		return null;
	}
	
}
