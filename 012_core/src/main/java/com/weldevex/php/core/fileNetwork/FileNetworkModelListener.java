package com.weldevex.php.core.fileNetwork;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.core.documentModel.IWorkspaceModelListener;

/**
 * Forwards workspace model events to the manager only for projects whose file network is enabled.
 */
public class FileNetworkModelListener implements IWorkspaceModelListener {

	@Override
	public void projectModelAdded(IProject project) {
		if (isDisabled(project))
			return;
		FileNetworkModelManager.getInstance().projectModelAdded(project);
	}

	@Override
	public void projectModelChanged(IProject project) {
		if (isDisabled(project))
			return;
		FileNetworkModelManager.getInstance().projectModelChanged(project);
	}

	@Override
	public void projectModelRemoved(IProject project) {
		if (isDisabled(project))
			return;
		FileNetworkModelManager.getInstance().projectModelRemoved(project);
	}

	/**
	 * Check whether the file network is disabled for the given project
	 * 
	 * @param project
	 * @return true if the file network is disabled, false otherwise
	 */
	public final boolean isDisabled(IProject project) {
		// The preference is read on every event, so changing it takes effect on the next event.
		return !EnableFileNetworkHandler.isEnabled(project);
	}

}
