/*
 * Lists one server's filter options as checkbox rows fetched through the store controller, and
 * copies each row's check state onto that option's selected flag. loadFilterOptions calls
 * executeOperation directly and marks every returned option as selected. It then posts the array
 * to the UI thread, where setInput reaches the inner content provider's inputChanged and
 * setCheckedElements ticks every row. The label provider fills only the second column, with the
 * option value, and renders every row in bold.
 */
package com.weldevex.php.platform.ui.eventsView;

import com.weldevex.php.platform.core.wsClient.platformWSClient.FilterOptions;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.ServerFilterOptions;
import com.weldevex.php.platform.ui.eventsModel.store.GetFilterOptionsWSOperation;
import com.weldevex.php.platform.ui.eventsModel.store.ZPlatformStoreController;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class ServersFiltersTableViewer extends CheckboxTableViewer {
	
	private ServersTableContentProvider contentProvider;
	private ServersTableLabelProvider labelProvider;
	/**
	 * Column 0 holds the checkbox and has an empty header, and column 1 shows the server name;
	 * getColumnText switches on these same indices.
	 */
	public static String[] columnProperties = new String[] {"", PlatformUIMessages.ViewPreferencesDialog_serverName};
	
	public ServersFiltersTableViewer(Table table) {
		super(table);
		initViewer();
	}

	/**
	 * A null result from the operation leaves the table unchanged; otherwise every option starts
	 * selected, so three returned options give three checked rows.
	 */
	public void loadFilterOptions(String applicationName){
		FilterOptions[] filterOptions = 
			(FilterOptions[]) ZPlatformStoreController.getInstance().executeOperation(new GetFilterOptionsWSOperation(applicationName, "servers"));
		if(filterOptions != null){
			final ServerFilterOptions[] serversOptions = new ServerFilterOptions[filterOptions.length];
			for(int i=0; i<filterOptions.length; i++){
				serversOptions[i] = new ServerFilterOptions(filterOptions[i], true);
			}
			
			final Control control = getControl();
			// Calling getDisplay on a disposed widget throws, so the update is dropped once the
			// table has gone away.
			if(control != null && !control.isDisposed()){
				// asyncExec runs the viewer update on the UI thread, so this method may be called
				// from another thread.
				control.getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (serversOptions != null) {
							// setInput comes before setCheckedElements because checking applies
							// only to items the viewer already shows.
							setInput(serversOptions);
							setCheckedElements(serversOptions);
							refresh();
						}
					}
				});
			}
		}
	}
	
	private void initViewer(){
		// With hash lookup the viewer finds an element's row through the element's equals and
		// hashCode.
		setUseHashlookup(true);
		setColumnProperties(columnProperties); 

		this.contentProvider = new ServersTableContentProvider();
		setContentProvider(contentProvider);
		
		this.labelProvider = new ServersTableLabelProvider();
		setLabelProvider(labelProvider);
		
		// Keeps each ServerFilterOptions' selected flag in step with its checkbox, so readers of
		// the elements see the user's choice.
		addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				if (event.getChecked()) {
					((ServerFilterOptions) event.getElement()).setSelected(true);
				} else {
					((ServerFilterOptions) event.getElement()).setSelected(false);
				}
			}
		});
	}
	
	public ServersTableContentProvider getServersContentProvider(){
		return contentProvider;
	}

	public ServersTableLabelProvider getServersLabelProvider(){
		return labelProvider;
	}
	
	/**
	 * Returns the array last given to setInput; the table is empty before any input, and input of
	 * any other type keeps the previous array.
	 */
	class ServersTableContentProvider implements IStructuredContentProvider {
		private ServerFilterOptions[] elements;
		
		ServersTableContentProvider(){
			elements = new ServerFilterOptions[0];
		}
		
		public Object[] getElements(final Object inputElement) {
			return elements;
		}

		public void dispose() {
		}


		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			if(newInput instanceof ServerFilterOptions[]){
				elements = (ServerFilterOptions[]) newInput;
			}
		}
	}
	
	class ServersTableLabelProvider extends LabelProvider implements ITableLabelProvider, IFontProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 yields an empty string so only the checkbox shows; elements that are not
		 * options and any other column index also give an empty string.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String result = ""; //$NON-NLS-1$
			if (element instanceof ServerFilterOptions) {
				ServerFilterOptions opts = (ServerFilterOptions) element;
				switch (columnIndex) {
				case 0: //CHECKBOX
					break;
				case 1: //NAME
					result = opts.getValue();
					break;
				}
			}
			return result;
		}

		public Font getFont(Object element) {
			return JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		}

	}
}
