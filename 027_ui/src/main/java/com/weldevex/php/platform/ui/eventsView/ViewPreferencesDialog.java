/*
 * Builds and runs a JFace title-area dialog that edits the events view settings kept in the plugin
 * preference store: refresh rate, item limit, retrieval order, event filters and the servers to
 * show events from. createContents lets the base class build the dialog area and button bar, then
 * loadPreferences copies stored values into the widgets. The auto-refresh and limit controls call
 * validate, which sets the error message and enables OK only for a usable limit. okPressed writes
 * each widget back under the same keys loadPreferences reads, while the Defaults button only
 * refills widgets from store defaults. Filter combos show labels that FiltersSupport maps to and
 * from stored keys.
 */
package com.weldevex.php.platform.ui.eventsView;

import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.PlatformUIPlugin;
import com.weldevex.php.platform.ui.PlatformUiPluginImages;
import com.weldevex.php.platform.ui.eventsModel.ServerFilterOptions;
import com.weldevex.php.platform.ui.eventsModel.ServerFiltersStoreHelper;
import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;
import com.weldevex.php.platform.ui.eventsModel.fields.FieldsSupport;
import com.weldevex.php.platform.ui.eventsModel.fields.IField;
import com.weldevex.php.platform.ui.eventsModel.store.PlatformWSVersion;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;
import com.weldevex.php.platform.ui.eventsView.FiltersSupport.EventsFromElement;
import com.weldevex.php.platform.ui.eventsView.ServersFiltersTableViewer.ServersTableContentProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class ViewPreferencesDialog extends TitleAreaDialog {
	/**
	 * Id given to createButton for the Defaults button and matched in buttonPressed; it has to
	 * differ from the OK and Cancel ids that the base dialog handles.
	 */
	private static int defaultsButtonId = 25;

	/**
	 * Refresh interval in minutes, limited to 1..120 and enabled only while autoRefreshButton is
	 * checked.
	 */
	Spinner refreshSpinner;

	/**
	 * When checked, limitText is enabled and validate checks its content; when unchecked, validate
	 * accepts any limit text.
	 */
	Button useLimitsButton;

	Button autoRefreshButton;

	/**
	 * Free text that validate accepts only as a positive decimal integer that fits in an int.
	 */
	Text limitText;

	/**
	 * Items follow FieldsSupport.fields order, so the selection index stored under
	 * sorting_index_key picks a field by position.
	 */
	private Combo sortingCombo;

	/**
	 * Its selected index is stored as-is, and changing it rebuilds the items of eventTypesCombo.
	 */
	private Combo eventsFromCombo;

	/**
	 * Its items depend on the eventsFromCombo selection, so an event-types label is only
	 * selectable when it belongs to that source.
	 */
	Combo eventTypesCombo;

	private Combo statusCombo;

	private Combo severityCombo;

	private Combo timeCombo;
	
	/**
	 * Disabled and cleared when the stored web service version is below 1.0.1 or
	 * EventsView.guardFlag is set.
	 */
	private Text urlFilterText;
	
	private Button descendingButton;

	/**
	 * Wraps serversTable and exists only after createServersGroup has run.
	 */
	ServersFiltersTableViewer serversTableViewer;

	/**
	 * Supplies the ServerFilterOptions array used by select all, deselect all, restoreDefaults and
	 * okPressed.
	 */
	ServersTableContentProvider contentProvider;

	private Table serversTable;

	private Button refreshListButton;

	private Button selectAllButton;

	private Button deselectAllButton;

	/**
	 * Source of the current server name used to load and refresh the servers table.
	 */
	ZPlatformStoreController storeController;

	/**
	 * Only keeps the controller; widgets are built later, when the dialog creates its contents.
	 */
	public ViewPreferencesDialog(Shell parentShell, ZPlatformStoreController storeController) {
		super(parentShell);
		this.storeController = storeController;
	}

	/**
	 * Creates dialog area.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		setTitleImage(PlatformUiPluginImages.wizardImage.createImage());
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL));

		GridLayout layout = new GridLayout(1, true);
		composite.setLayout(layout);

		// Groups stack in this order in the one-column layout; createFiltersGroup also nests the
		// servers group, which sets serversTableViewer and contentProvider for later use by
		// loadPreferences and okPressed.
		createRefreshGroup(composite);
		createLimitsGroup(composite);
		createSortingGroup(composite);
		createFiltersGroup(composite);

		getShell().setText(PlatformUIMessages.ViewPreferencesDialog_eventListSettings); 
		// The title stays empty, and the message line carries the explanatory text.
		setTitle(""); //$NON-NLS-1$
		setMessage(PlatformUIMessages.ViewPreferencesDialog_configureZendPlatform); 
		return composite;
	}

	private void createRefreshGroup(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Three columns: the checkbox spans all of them, then a label, the spinner and a unit
		// label fill the second row.
		GridLayout layout  = new GridLayout(3, false);
		group.setLayout(layout);
		group.setText(PlatformUIMessages.ViewPreferencesDialog_refreshRate); 
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		group.setLayoutData(gd);

		autoRefreshButton = new Button(group, SWT.CHECK);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		autoRefreshButton.setLayoutData(gd);
		autoRefreshButton.setText(PlatformUIMessages.ViewPreferencesDialog_autoRefresh); 
		autoRefreshButton.addSelectionListener(new SelectionListener() {

			// Toggling enables or disables the spinner and revalidates so the OK button state
			// stays current.
			public void widgetSelected(SelectionEvent e) {
				boolean value = autoRefreshButton.getSelection();
				refreshSpinner.setEnabled(value);
				validate();
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		Label label = new Label(group, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_refreshEvery); 
		refreshSpinner = new Spinner(group, SWT.BORDER);
		// Spinner.setSelection clamps to this range, so a stored rate of 0 shows as 1 and 500
		// shows as 120.
		refreshSpinner.setMinimum(1);
		refreshSpinner.setIncrement(1);
		refreshSpinner.setMaximum(120);
		label = new Label(group, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_minutes); 
	}

	private void createLimitsGroup(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout  = new GridLayout(1, false);
		group.setLayout(layout);
		group.setText(PlatformUIMessages.ViewPreferencesDialog_limits); 

		useLimitsButton = new Button(group, SWT.CHECK);
		useLimitsButton.setText(PlatformUIMessages.ViewPreferencesDialog_useLimits); 
		useLimitsButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				boolean value = useLimitsButton.getSelection();
				limitText.setEnabled(value);
				validate();
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// The limit label and text sit in their own two-column row below the checkbox.
		Composite limitsComposite = new Composite(group, SWT.NONE);
		limitsComposite.setLayout(new GridLayout(2, false));
		GridLayout theLaout = (GridLayout) limitsComposite.getLayout();
		// Indents the limit row by 15 pixels under the checkbox it depends on.
		theLaout.marginLeft = 15;
		theLaout.marginHeight = 0;
		limitsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label = new Label(limitsComposite, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_LimitVisibleItemsTo); 
		limitText = new Text(limitsComposite, SWT.SINGLE | SWT.BORDER);
		// Every edit revalidates, so OK turns off as soon as the text becomes invalid.
		limitText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validate();
			}});
		GridData gd = new GridData();
		gd.widthHint = 40;
		limitText.setLayoutData(gd);
	}

	private void createSortingGroup(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		// One row of three columns: label, sort field combo and descending checkbox.
		GridLayout layout  = new GridLayout(3, false);
		group.setLayout(layout);
		group.setText(PlatformUIMessages.ViewPreferencesDialog_eventsRetrievalOrder); 
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.grabExcessHorizontalSpace = true;
		group.setLayoutData(gd);

		Label label = new Label(group, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_RetrieveEventsBy); 
		gd = new GridData(GridData.FILL_HORIZONTAL);
		sortingCombo = new Combo(group, SWT.READ_ONLY);
		// Items are added in the order of FieldsSupport.fields, so the combo index equals the
		// field's position in that array.
		for (IField field : FieldsSupport.fields) {
			sortingCombo.add(field.getTitle());
		}
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		sortingCombo.setLayoutData(gd);
		
		
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;		
		descendingButton = new Button(group, SWT.CHECK);
		descendingButton.setText(PlatformUIMessages.ViewPreferencesDialog_descendingOrder);
		descendingButton.setLayoutData(gd);
	}


	/**
	 * Lays out the filter controls in two equal columns, each a two-column label/control grid, and
	 * nests the servers group below them.
	 */
	private void createFiltersGroup(Composite parent) {
		FiltersSupport support = FiltersSupport.getInstance();
		IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();
		Group group = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		group.setLayout(layout);
		group.setText(PlatformUIMessages.ViewPreferencesDialog_eventsFiltering); 
		GridData gd = new GridData(GridData.FILL_BOTH);
		
		Composite filtersComposite = new Composite(group, SWT.NONE);
		group.setLayoutData(gd);
		filtersComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		filtersComposite.setLayout(new GridLayout(2, true));
		filtersComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Composite filtersLeft = new Composite(filtersComposite, SWT.NONE);
		filtersLeft.setLayout(new GridLayout(2, false));
		Composite filtersRight = new Composite(filtersComposite, SWT.NONE);
		filtersRight.setLayout(new GridLayout(2, false));
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		filtersRight.setLayoutData(gd);
		
		Label label = new Label(filtersLeft, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_eventsFrom); 

		eventsFromCombo = new Combo(filtersLeft, SWT.READ_ONLY);
		// Rebuilds the event types list when the source changes: index 0 lists every event type
		// label sorted alphabetically; any other index lists "All" followed by that source's own
		// types, unless it has none, in which case the full sorted list is used; the first item is
		// then selected.
		eventsFromCombo.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				FiltersSupport support = FiltersSupport.getInstance();
				Combo combo = (Combo) e.getSource();
				String[] etypes = new String[0];
				int index = combo.getSelectionIndex();
				ArrayList<EventsFromElement> elements = support.eventsFromElements;
				if (index != 0) {
					// Indexing eventsFromElements by combo position works because the combo is
					// filled from that same list in the same order.
					etypes = elements.get(index).getEventTypes();
				}
				String[] types = (String[]) null;
				eventTypesCombo.removeAll();

				// Example: a source whose types are "a" and "b" yields the items All, the label of
				// "a", the label of "b", and All is selected.
				if (etypes.length > 0) {
					eventTypesCombo.add(PlatformUIMessages.ViewPreferencesDialog_all); 

					for (int i = 0; i < etypes.length; i++) {
						eventTypesCombo.add(support.eventTypeLabels.get(etypes[i]));
					}
				} else {
					types = support.eventTypeLabels.values().toArray(new String[0]);
					Arrays.sort(types);
					for (int i = 0; i < types.length; i++) {
						eventTypesCombo.add(types[i]);
					}
				}

				eventTypesCombo.select(0);
			}
		});
		// The initial types list is built from the stored events-from index because
		// loadPreferences later selects that index with select, which sends no selection event and
		// so does not run the listener above.
		ArrayList<EventsFromElement> elements = support.eventsFromElements;
		String[] etypes = new String[0];
		int index = store.getInt("events_from_filter_key");
		if (index != 0) {
			etypes = elements.get(index).getEventTypes();
		}
		for (EventsFromElement e : elements) {
			eventsFromCombo.add(e.getLabel());
		}		

		label = new Label(filtersRight, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_eventTypes);		
		eventTypesCombo = new Combo(filtersRight, SWT.READ_ONLY);
		String[] types = (String[]) null;
		// Same list-building rule as the selection listener, so the first display matches what
		// choosing the stored source would produce.
		if (etypes.length > 0) {
			eventTypesCombo.add(PlatformUIMessages.ViewPreferencesDialog_all); 

			for (int i = 0; i < etypes.length; i++) {
				eventTypesCombo.add(support.eventTypeLabels.get(etypes[i]));
			}
		} else {
			types = support.eventTypeLabels.values().toArray(new String[0]);
			Arrays.sort(types);
			for (int i = 0; i < types.length; i++) {
				eventTypesCombo.add(types[i]);
			}
		}
		gd = new GridData(GridData.FILL_HORIZONTAL);
		eventTypesCombo.setLayoutData(gd);

		label = new Label(filtersLeft, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_severity); 		
		severityCombo = new Combo(filtersLeft, SWT.READ_ONLY);
		// Severity labels are shown sorted alphabetically; okPressed turns the chosen label back
		// into a key through severityKeys.
		types = support.severityLabels.values().toArray(new String[0]);
		Arrays.sort(types);
		for (int i = 0; i < types.length; i++) {
			severityCombo.add(types[i]);
		}
		gd = new GridData(GridData.FILL_HORIZONTAL);
		severityCombo.setLayoutData(gd);

		
		
		label = new Label(filtersLeft, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_status); 		
		statusCombo = new Combo(filtersLeft, SWT.READ_ONLY);
		// Status labels are sorted the same way and mapped back through statusKeys on save.
		types = support.statusLabels.values().toArray(new String[0]);
		Arrays.sort(types);
		for (int i = 0; i < types.length; i++) {
			statusCombo.add(types[i]);
		}		
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		statusCombo.setLayoutData(gd);

		label = new Label(filtersRight, SWT.LEFT);
		label.setText(PlatformUIMessages.ViewPreferencesDialog_timeFilter); 		
		timeCombo = new Combo(filtersRight, SWT.READ_ONLY);
		// Time entries are ordered by their keys compared as strings, not by label, so a key "10"
		// would sort before "2".
		String[] values = support.timeLabels.keySet().toArray(new String[0]);
		Arrays.sort(values);
		for (int i = 0; i < values.length; i++) {
			timeCombo.add(support.timeLabels.get(values[i]));
		}	
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		timeCombo.setLayoutData(gd);
		
		label = new Label(filtersRight, SWT.LEFT);
		label.setText("URL Filter"); 
		urlFilterText = new Text(filtersRight, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		urlFilterText.setLayoutData(gd);

		// The servers group goes inside the filtering group, below both filter columns.
		createServersGroup(group);
	}

	private void createServersGroup(Group group) {
		Group serversGroup = new Group(group, SWT.NONE);
		serversGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		serversGroup.setText(PlatformUIMessages.ViewPreferencesDialog_showEventsFromSelected); 
		// Two columns: the servers table on the left and a column of buttons on the right.
		serversGroup.setLayout(new GridLayout(2, false));

		// The table must exist before the viewer is built on it, and the content provider is taken
		// from that viewer.
		createServersTable(serversGroup);
		serversTableViewer = new ServersFiltersTableViewer(serversTable);
		contentProvider = serversTableViewer.getServersContentProvider();
		
		Composite buttonsComposite = new Composite(serversGroup, SWT.NONE);
		buttonsComposite.setLayout(new GridLayout(1, true));
		buttonsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		refreshListButton = new Button(buttonsComposite, SWT.PUSH);
		refreshListButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Uses the controller's server name, falling back to the last_server_selected
				// preference when it is null or empty, then has the viewer reload the options for
				// that server.
				String serverName = ViewPreferencesDialog.this.storeController.getServerName();
				if (serverName == null || serverName.length() == 0) {
					IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();
					serverName = store.getString("last_server_selected");
				}
				serversTableViewer.loadFilterOptions(serverName);
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		refreshListButton.setText(PlatformUIMessages.ViewPreferencesDialog_refreshList); 
		// This same GridData is also applied to the select all and deselect all buttons, so all
		// three are centered in the button column.
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		refreshListButton.setLayoutData(gd);

		selectAllButton = new Button(buttonsComposite, SWT.PUSH);
		selectAllButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				Control tableControl = serversTableViewer.getControl();
				if(tableControl != null && !tableControl.isDisposed()) {
					// The update runs later on the UI thread; disposal is checked only when
					// scheduling, not when the runnable executes.
					tableControl.getDisplay().asyncExec(new Runnable() {
						public void run() {
							// Marks every option selected in the model, then checks all rows, so
							// the stored selected flags and the checkboxes agree when okPressed
							// saves them.
							ServerFilterOptions[] options = (ServerFilterOptions[])contentProvider.getElements(null);
							if (options != null && options.length > 0) {
				   			    for (int i = 0; i < options.length; i++) {
				   			    	options[i].setSelected(true);
				       			} 
			       			    serversTableViewer.setCheckedElements(options);
							}
						}
					});
				}

			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
		selectAllButton.setText(PlatformUIMessages.ViewPreferencesDialog_selectAll); 
		selectAllButton.setLayoutData(gd);

		deselectAllButton = new Button(buttonsComposite, SWT.PUSH);
		deselectAllButton.setText(PlatformUIMessages.ViewPreferencesDialog_deselectAll); 
		deselectAllButton.setLayoutData(gd);
		deselectAllButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				Control tableControl = serversTableViewer.getControl();
				if(tableControl != null && !tableControl.isDisposed()) {
					tableControl.getDisplay().asyncExec(new Runnable() {
						public void run() {
							// Clears every option's selected flag and unchecks all rows; with no
							// options loaded nothing changes.
							ServerFilterOptions[] options = (ServerFilterOptions[])contentProvider.getElements(null);
							if (options != null && options.length > 0) {
				    			for (int i = 0; i < options.length; i++) {
				   			     options[i].setSelected(false);
				    			} 
				    			serversTableViewer.setCheckedElements(new ServerFilterOptions[]{});
							}
						}
					});
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	/**
	 * Checks the limit only while limits are enabled, picking the first failing rule: "" gives the
	 * empty message, "12a" gives illegal characters, "0" gives illegal numbers, and "99999999999"
	 * passes the digit check but overflows int, so parseInt throws and the format message is used.
	 */
	final void validate() {
		String errorMessage = null;
		if(useLimitsButton.getSelection()) {
			boolean noDigitsOrEmpty = false;
			boolean illegalCharacters = false;
			String limitString = limitText.getText().trim();
		

			for (int i=0; i<limitString.length(); i++) 
			if (!Character.isDigit(limitString.charAt(i))) {
				illegalCharacters = true;
				break;
			}
			
			if (limitString.length() == 0) {
				noDigitsOrEmpty = true;
			}
			
			if (noDigitsOrEmpty) {
				errorMessage = PlatformUIMessages.ViewPreferencesDialog_limitValueShouldNotBeEmpty; 
			} else if (illegalCharacters) {
				errorMessage = PlatformUIMessages.ViewPreferencesDialog_illegalCharacters; 
			} else {
				// check the number format
				try {
			        if(Integer.parseInt(limitString) <= 0) { 
			        	errorMessage = PlatformUIMessages.ViewPreferencesDialog_illegalNumbers; 
			        }
				} catch (NumberFormatException e) {
					errorMessage = PlatformUIMessages.ViewPreferencesDialog_illegalNumbersFormat; 
				}
			}
		}

		// A null message clears the error line and enables OK; any message disables OK.
		setErrorMessage(errorMessage);
		// The OK button already exists here because validate runs only from listeners, and
		// loadPreferences and restoreDefaults fire them only after the button bar has been built.
		getButton(IDialogConstants.OK_ID).setEnabled(errorMessage == null);
	}

	/**
	 * Copies each stored preference into its widget; it has to run after all widgets exist, and it
	 * saves nothing.
	 */
	private void loadPreferences() {
		FiltersSupport support = FiltersSupport.getInstance();
		IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();
		int refresh = store.getInt("com.weldevex.php.platform.ui.platformEventViewRefreshRate");

		boolean useLimits = store.getBoolean("com.weldevex.php.platform.ui.platformEventViewUseEventLimit");
		// setSelection sends no selection event, so the limit text's enabled state is set directly
		// rather than through the checkbox listener.
		useLimitsButton.setSelection(useLimits);
		limitText.setEnabled(useLimits);
		String limit = store.getString("com.weldevex.php.platform.ui.platformEventViewEventLimit");
		// setText fires the modify listener and so runs validate; the checkbox is set first so
		// that validation sees the stored limits flag.
		limitText.setText(limit);
		refreshSpinner.setSelection(refresh);

		boolean auto = store.getBoolean("refresh_is_auto_key");
		autoRefreshButton.setSelection(auto);
		// As with the limits checkbox, the spinner's enabled state must be set here because
		// setSelection does not notify listeners.
		refreshSpinner.setEnabled(auto);

		int index = store.getInt("sorting_index_key");
		sortingCombo.select(index);
		
		boolean desc = store.getBoolean("sorting_is_desc_key");
		descendingButton.setSelection(desc);

		index = store.getInt("events_from_filter_key");
		// select sends no selection event, so the event types list keeps the items built for this
		// same stored index in createFiltersGroup.
		eventsFromCombo.select(index);

		String typeKey = store.getString("event_types_filter_key");
		String typeLabel = support.eventTypeLabels.get(typeKey);
		// A stored key turns into a label through eventTypeLabels; if that label is not in the
		// current list, indexOf gives -1 and select ignores it, so nothing is selected.
		eventTypesCombo.select(eventTypesCombo.indexOf(typeLabel));

		String statusKey = store.getString("status_filter_key");
		String statusLabel = support.statusLabels.get(statusKey);
		statusCombo.select(statusCombo.indexOf(statusLabel));
		
		String severityKey = store.getString("severity_filter_key");
		String severityLabel = support.severityLabels.get(severityKey);
		severityCombo.select(severityCombo.indexOf(severityLabel));
		
		String timeKey = store.getString("time_filter_key");		
		String timeLabel = support.timeLabels.get(timeKey);
		timeCombo.select(timeCombo.indexOf(timeLabel));
		
		// The URL filter is editable only when the stored version is at least 1.0.1 and
		// EventsView.guardFlag is off; otherwise it is disabled and emptied, so OK saves an empty
		// filter.
		PlatformWSVersion currentVersion = new PlatformWSVersion(
				store.getString("platform_ws_version"));
		if(currentVersion.compareTo(new PlatformWSVersion("1.0.1")) >= 0) {
			String urlFilter = store.getString("URL_filter_key");
			urlFilterText.setText(urlFilter);
			if(EventsView.guardFlag) {
				urlFilterText.setEnabled(false);
				urlFilterText.setText("");
			}
		} else {
			urlFilterText.setEnabled(false);
			urlFilterText.setText("");
		}
		
		// Without a server name the servers table is left empty, but all other widgets have
		// already been loaded.
		String serverName = storeController.getServerName();
		if (serverName == null || serverName.length() == 0) {
			return;
		}
		
		// Saved options are shown with their stored checked state; when none are saved, the viewer
		// loads the options for the current server instead.
		ServerFilterOptions[] options = ServerFiltersStoreHelper.load(store);
		if (options.length == 0) {
			serversTableViewer.loadFilterOptions(storeController.getServerName());
		} else {		
			serversTableViewer.setInput(options);	
			for(int j = 0; j < options.length; j++){
				 serversTableViewer.setChecked(options[j], options[j].isSelected());		       		       
			}
		}	
			
	}

	@Override
	protected void okPressed() {
		FiltersSupport support = FiltersSupport.getInstance();

		IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();
		// Each value is saved under the same key loadPreferences reads, so the next opening of the
		// dialog shows what was saved here.
		store.setValue("com.weldevex.php.platform.ui.platformEventViewRefreshRate", refreshSpinner.getSelection());
		store.setValue("com.weldevex.php.platform.ui.platformEventViewUseEventLimit", useLimitsButton.getSelection());
		store.setValue("com.weldevex.php.platform.ui.platformEventViewEventLimit", limitText.getText().trim());
		store.setValue("refresh_is_auto_key", autoRefreshButton.getSelection());
		store.setValue("sorting_index_key", sortingCombo.getSelectionIndex());		
		store.setValue("sorting_is_desc_key", descendingButton.getSelection());		

		// The index itself is stored, so it stays meaningful only while eventsFromElements keeps
		// the same order.
		store.setValue("events_from_filter_key", eventsFromCombo.getSelectionIndex());

		String label;
		// When no event type is selected the key is not written and keeps its previous stored
		// value.
		if (eventTypesCombo.getSelectionIndex() >= 0) {
			label = eventTypesCombo.getItem(eventTypesCombo.getSelectionIndex());
			store.setValue("event_types_filter_key", support.eventTypeKeys.get(label));
		}
		// Each chosen label is turned back into its key through the reverse map of the one
		// loadPreferences used to find the label.
		label = statusCombo.getItem(statusCombo.getSelectionIndex());
		store.setValue("status_filter_key", support.statusKeys.get(label));
		label = severityCombo.getItem(severityCombo.getSelectionIndex());
		store.setValue("severity_filter_key", support.severityKeys.get(label));
		label = timeCombo.getItem(timeCombo.getSelectionIndex());
		store.setValue("time_filter_key", support.timeKeys.get(label));

		// Saved even when the field is disabled, in which case loadPreferences has emptied it and
		// an empty filter is stored.
		store.setValue("URL_filter_key", urlFilterText.getText());
		
		// Each option's selected flag, kept in step with the checkboxes by the select buttons and
		// restoreDefaults, is saved along with the list.
		ServerFilterOptions[] options = (ServerFilterOptions[])contentProvider.getElements(null);
		ServerFiltersStoreHelper.save(store, options);
		
		// The base implementation sets the OK return code and closes the dialog, so the counter
		// below changes only after a completed save.
		super.okPressed();
		
		if(EventsView.guardFlag) {
			AbstractField.toggleCount++;
		}
	}
	
    @Override
    protected void buttonPressed(int buttonId) {
        // Defaults only refills the widgets; the base class acts on OK and Cancel ids alone, so
        // the dialog stays open and nothing is stored until OK.
        if (buttonId == ViewPreferencesDialog.defaultsButtonId) {
			restoreDefaults();
        }
        super.buttonPressed(buttonId);
    }	

	/**
	 * Sets refresh, limit and sorting widgets from the store defaults, moves every filter combo to
	 * its first item, clears the URL filter and checks every listed server, without writing to the
	 * store.
	 */
	protected void restoreDefaults() {
		IPreferenceStore store = PlatformUIPlugin.getInstance().getPreferenceStore();
		int refresh = store.getDefaultInt("com.weldevex.php.platform.ui.platformEventViewRefreshRate");

		boolean useLimits = store.getDefaultBoolean("com.weldevex.php.platform.ui.platformEventViewUseEventLimit");
		useLimitsButton.setSelection(useLimits);
		limitText.setEnabled(useLimits);
		String limit = store.getDefaultString("com.weldevex.php.platform.ui.platformEventViewEventLimit");
		// setText runs validate through the modify listener, after the checkbox has been set to
		// its default.
		limitText.setText(limit);
		refreshSpinner.setSelection(refresh);

		boolean auto = store.getDefaultBoolean("refresh_is_auto_key");
		autoRefreshButton.setSelection(auto);
		refreshSpinner.setEnabled(auto);

		int index = store.getDefaultInt("sorting_index_key");
		sortingCombo.select(index);
		
		boolean desc = store.getDefaultBoolean("sorting_is_desc_key");
		descendingButton.setSelection(desc);

		// These select calls send no events, so the event types list keeps the items built for the
		// previously chosen source.
		eventsFromCombo.select(0);

		eventTypesCombo.select(0);

		statusCombo.select(0);

		severityCombo.select(0);

		timeCombo.select(0);
		
		urlFilterText.setText("");
		
		ServerFilterOptions[] options = (ServerFilterOptions[])contentProvider.getElements(null);
		// With no options loaded the table stays as it is; otherwise every option is marked
		// selected and checked, matching select all.
		if (options != null && options.length > 0) {
			for (int i = 0; i < options.length; i++) {
				options[i].setSelected(true);
			}
			serversTableViewer.setCheckedElements(options);
		}
		
	}

	private void createServersTable(Group composite) {
		// SWT.CHECK gives each row a checkbox, which the viewer ties to the selected flag of that
		// row's ServerFilterOptions.
		serversTable = new Table(composite, SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.SINGLE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		serversTable.setLayoutData(gridData);
		serversTable.setLinesVisible(true);
		serversTable.setHeaderVisible(true);

		TableLayout tableLayout = new TableLayout();
		serversTable.setLayout(tableLayout);

		// Column i gets colWidths[i], so the first column is 20 pixels wide and the second 350.
		int[] colWidths = {20, 350};
		String[] columnProperties = ServersFiltersTableViewer.columnProperties;
		for (int i = 0; i < columnProperties.length; i++) {
			TableColumn column = new TableColumn(serversTable, SWT.LEFT, i);
			column.setResizable(true);
			column.setMoveable(false);
			column.setText(columnProperties[i]);
			column.setWidth(colWidths[i]);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		parent.setLayoutData(gd);
		// createButton already adds a layout column for the Defaults button, placing it first on
		// the left.
		createButton(parent, ViewPreferencesDialog.defaultsButtonId,PlatformUIMessages.ViewPreferencesDialog_defaults, false); 
		// The two empty labels stretch horizontally and push the OK and Cancel buttons added by
		// the base class to the right.
		new Label(parent, SWT.NONE).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(parent, SWT.NONE).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout =	(GridLayout) parent.getLayout();
		// Adds the columns the two spacer labels take up; unequal widths let the spacers grow
		// while the buttons keep their size.
		layout.numColumns += 2;
		layout.makeColumnsEqualWidth = false;
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// loadPreferences must run after super.createContents: it needs every widget, and its
		// limitText.setText triggers validate, which needs the OK button from the button bar.
		loadPreferences();
		return control;
	}
}
