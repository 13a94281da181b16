/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: the change
 * that adds a connection profile to the profile manager; it has no undo.
 */
package org.eclipse.datatools.connectivity.internal.ui.refactoring;

import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.widgets.Shell;

public class ConnectionProfileCreateChange extends Change {

	private final String name;
	private final String description;
	private final String providerId;
	private final Properties properties;
	private final String parentProfile;
	private final boolean autoConnect;

	public ConnectionProfileCreateChange(String name, String description, String providerId, Properties properties,
			String parentProfile, boolean autoConnect, Shell shell) {
		this.name = name;
		this.description = description;
		this.providerId = providerId;
		this.properties = properties;
		this.parentProfile = parentProfile;
		this.autoConnect = autoConnect;
	}

	@Override
	public String getName() {
		return "Create connection profile " + name; //$NON-NLS-1$
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) {
		return new RefactoringStatus();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		ProfileManager.getInstance().createProfile(name, description, providerId, properties, parentProfile, autoConnect);
		return null;
	}

	@Override
	public Object getModifiedElement() {
		return null;
	}
}
