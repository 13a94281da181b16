/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: which of the chosen folders to check out: those
 * whose project is not in the workspace yet.
 */
package org.eclipse.team.svn.ui.action.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Shell;

public class CheckoutAction {

	public static ArrayList<Object> getOperateResources(HashMap<String, Object> names2resources,
			HashMap<Object, String> resources2names, Shell shell, String location, boolean checkProjectExistance) {
		ArrayList<Object> result = new ArrayList<Object>();
		for (Map.Entry<String, Object> entry : names2resources.entrySet()) {
			if (!checkProjectExistance
					|| !ResourcesPlugin.getWorkspace().getRoot().getProject(entry.getKey()).exists()) {
				result.add(entry.getValue());
			}
		}
		return result;
	}

	public static HashMap<Object, String> getResources2Names(HashMap<String, Object> names2resources) {
		HashMap<Object, String> result = new HashMap<Object, String>();
		for (Map.Entry<String, Object> entry : names2resources.entrySet()) {
			result.put(entry.getValue(), entry.getKey());
		}
		return result;
	}
}
