/*
 * Adapts a wizard model into a runnable sharing operation. getAdapter reads the selected project
 * and the remote path from the WizardModel and packs them into a RemoteFileExportData. That data
 * covers just that one project, has overwrite turned off and has no local path. It is then wrapped
 * in a SharingProjectOperation whose overwrite query always answers with an empty string.
 */
package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.data.RemoteFileExportData;
import com.weldevex.php.remote.ui.operations.SharingProjectOperation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.php.internal.ui.wizards.WizardModel;
import org.eclipse.ui.dialogs.IOverwriteQuery;

public class OperationFactory implements IAdapterFactory {

	/**
	 * Model key under which the wizard stores the remote path; getAdapter casts whatever is stored
	 * there to String.
	 */
	public static final String REMOTE_PATH_KEY = "RemotePath"; //$NON-NLS-1$

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// adapterType is ignored; the object must be a WizardModel holding an IProject under
		// "SelectedProject", or the casts fail.
		WizardModel model = (WizardModel) adaptableObject;
		IProject project = (IProject) model
				.getObject("SelectedProject"); //$NON-NLS-1$
		RemoteFileExportData data = new RemoteFileExportData();
		data.setPath((IPath) null);
		// A one-element list; if the model holds no selected project, that single element is null.
		List<IProject> projects = new ArrayList<IProject>();
		projects.add(project);

		data.setProjects(projects);
		data.setOverwrite(false);
		data.setRemotePath((String) ((WizardModel) adaptableObject)
				.getObject(REMOTE_PATH_KEY));
		data.setProject(project);

		// The query from EmptyOverwriteQuery answers every overwrite prompt with an empty string.
		SharingProjectOperation operation = new SharingProjectOperation(data,
				new EmptyOverwriteQuery(this));
		return operation;
	}

	public Class[] getAdapterList() {
		return new Class[] { IRunnableWithProgress.class };
	}

	static class EmptyOverwriteQuery implements IOverwriteQuery {
		final OperationFactory factory;

		EmptyOverwriteQuery(OperationFactory this$0) {
			this.factory = this$0;
		}

		public String queryOverwrite(String pathString) {
			return "";
		}
	}
}
