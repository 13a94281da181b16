/*
 * Models one installable add-on as an id, display data and an ordered array of install steps.
 * install and uninstall walk that array with one shared InstallContext and stop at the first step
 * whose status has ERROR severity. When every step completes without ERROR, they record the
 * add-on's state as a boolean keyed by its id in the configuration-scope preference node
 * com.weldevex.php.startup/addons, and isInstalled reads that value back. setInstallSteps must be
 * called before install or uninstall, since both dereference the array.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.Activator;
import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class AddOn {
	private String name;
	private String id;
	private boolean isOptional;
	private InstallStep[] installSteps;
	private String description;

	public AddOn(String id) {
		Assert.isNotNull(id);
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isOptional() {
		return isOptional;
	}

	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}

	/**
	 * Takes one tick of the caller's monitor and splits it into one unit per step. Only ERROR
	 * severity aborts the loop; WARNING, INFO or CANCEL results are passed over. On abort the
	 * error status is returned as it is and the stored flag is left unchanged.
	 */
	public IStatus install(InstallContext context, IProgressMonitor monitor) {
		SubProgressMonitor preferenceMonitor = new SubProgressMonitor(monitor, 1);
		preferenceMonitor.beginTask(getName(), this.installSteps.length);
		for (int i = 0; i < this.installSteps.length; i++) {
			IStatus status = this.installSteps[i].execute(context);
			if (status.getSeverity() == IStatus.ERROR)
				return status;
			preferenceMonitor.worked(1);
		}
		preferenceMonitor.done();
		setInstalled(true);
		return Status.OK_STATUS;
	}
	
	public boolean isInstalled() {
    	ConfigurationScope scope = new ConfigurationScope();
    	Preferences preferences = scope.getNode("com.weldevex.php.startup").node("addons"); //$NON-NLS-1$ //$NON-NLS-2$
    	// Defaults to false for an id that has never been recorded.
    	return preferences.getBoolean(id, false);
	}
	
	private void setInstalled(boolean installed) {
    	ConfigurationScope scope = new ConfigurationScope();
    	Preferences preferences = scope.getNode("com.weldevex.php.startup").node("addons"); //$NON-NLS-1$ //$NON-NLS-2$
    	preferences.putBoolean(id, installed);
    	try {
			// Flushing writes the value to the configuration area at once. A failure here is only
			// logged, and the in-memory value still stands.
			preferences.flush();
		} catch (BackingStoreException e) {
			Activator.log(e);
		}
	}

	/**
	 * Rolls the steps back in the same forward order that install uses, not in reverse. The first
	 * ERROR stops the loop and leaves the stored flag set.
	 */
	public IStatus uninstall(InstallContext context, IProgressMonitor monitor) {
		SubProgressMonitor preferenceMonitor = new SubProgressMonitor(monitor, 1);
		preferenceMonitor.beginTask(getName(), this.installSteps.length);
		for (int i = 0; i < this.installSteps.length; i++) {
			IStatus status =  this.installSteps[i].rollback(context);
			if (status.getSeverity() == IStatus.ERROR)
				return status;
			preferenceMonitor.worked(1);
		}
		preferenceMonitor.done();
		setInstalled(false);
		return Status.OK_STATUS;
	}

	public void setInstallSteps(InstallStep[] installSteps) {
		this.installSteps = installSteps;
	}

	public String getId() {
		return this.id;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return this.description;
	}

}
