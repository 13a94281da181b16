/*
 * Extends the SVN checkout so that, once the checked-out project is opened, it gets the PHP nature
 * at PHP 5.3, then deployment settings for the given target, and finally an optional Callback.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.team.svn.core.connector.SVNDepth;
import org.eclipse.team.svn.core.operation.remote.CheckoutAsOperation;
import org.eclipse.team.svn.core.resource.IRepositoryResource;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * PHP Checkout operation.
 * 
 */
public class PHPCheckoutAsOperation extends CheckoutAsOperation {
	private final IZendTarget target;
	private Callback callback;

	public PHPCheckoutAsOperation(String projectName, IRepositoryResource newResource, String destination, SVNDepth depth, boolean ignoreExternals, IZendTarget target, Callback callback) {
		super(projectName, newResource, destination, depth, ignoreExternals);
		this.target = target;
		this.callback = callback;
	}
	
	@Override
	protected void doOpen(final IProgressMonitor monitor, final IPath destination) throws Exception {
		super.doOpen(monitor, destination);
		ProjectUtils.configureProjectWithNature(project, monitor, PHPVersion.PHP5_3);
		ProjectUtils.configureProjectWithDeployment(monitor, project, target);
		if (callback != null) {
			callback.runCallback(monitor);
		}
	}

	/**
	 * Implemented by NewSVNProjectCreationOp to apply server settings once the project is
	 * configured; it runs last in doOpen with the same monitor.
	 */
	public static interface Callback {
		void runCallback(IProgressMonitor monitor);
	}
}
