/*
 * Saves server filter choices to an Eclipse preference store as two parallel comma-separated
 * strings, values under server_filter_name and selection flags under server_filter_is_selected.
 * load reads them back into ServerFilterOptions in order. Keys are not stored, so loaded options
 * always have an empty key.
 */
package com.weldevex.php.platform.ui.eventsModel;

import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPreferenceStore;

public class ServerFiltersStoreHelper {

	public static void save(IPreferenceStore store, ServerFilterOptions[] filtersOptions) {
		StringBuffer filterNameBuffer = new StringBuffer();
		StringBuffer filterIsSelectedBuffer = new StringBuffer();
		for (int i = 0; i < filtersOptions.length; ++i) {
			filterNameBuffer.append(filtersOptions[i].getValue());
			filterNameBuffer.append(","); //$NON-NLS-1$
			filterIsSelectedBuffer.append(filtersOptions[i].isSelected());
			filterIsSelectedBuffer.append(","); //$NON-NLS-1$
			// Both keys are rewritten on each pass with the growing prefix, so after the loop they
			// hold the full lists. For example, a selected and b not selected give "a,b," and
			// "true,false,". With an empty array neither key is written, and the earlier values
			// stay.
			store.setValue("server_filter_name", filterNameBuffer.toString()); //$NON-NLS-1$
			store.setValue("server_filter_is_selected", filterIsSelectedBuffer.toString()); //$NON-NLS-1$
		}
	}

	public static ServerFilterOptions[] load(IPreferenceStore store) {
		boolean uiVerbose = EventDetailsAdapter.verbose;
		ArrayList<ServerFilterOptions> filtersOptions = new ArrayList<ServerFilterOptions>();
		String filterName = store.getString("server_filter_name"); //$NON-NLS-1$
		String filterIsSelected = store.getString("server_filter_is_selected"); //$NON-NLS-1$
		// StringTokenizer skips empty tokens, so the trailing comma adds no entry and an unset
		// preference gives none.
		StringTokenizer filterNameTokens = new StringTokenizer(filterName, ","); //$NON-NLS-1$
		StringTokenizer filterIsSelectedTokens = new StringTokenizer(filterIsSelected, ","); //$NON-NLS-1$
		if (uiVerbose) {
			AbstractField.counter++;
		}
		// Pairs are read in step; if one list is longer, its extra tokens are dropped.
		while (filterNameTokens.hasMoreTokens() && filterIsSelectedTokens.hasMoreTokens()) {
			String value = filterNameTokens.nextToken();
			// Only a case-insensitive true becomes selected; any other token reads as false.
			boolean isSelected = new Boolean(filterIsSelectedTokens.nextToken()).booleanValue();
			filtersOptions.add(new ServerFilterOptions("", value, isSelected)); //$NON-NLS-1$
		}
		ServerFilterOptions [] filterOptionsArray = new ServerFilterOptions[filtersOptions.size()];
		filtersOptions.toArray(filterOptionsArray);
		return filterOptionsArray;
	}
}
