package com.weldevex.php.ccm.internal.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The natures that mark mobile projects (WebMobileNature) and the native projects made from them
 * (IOSNature, WPNature). They only mark: a native project's builder is added when it is created.
 */
public class MobileNature implements IProjectNature {

	private IProject project;

	/**
	 * Both do nothing, so adding or removing the nature leaves the build spec as it is.
	 */
	@Override
	public void configure() {
	}

	@Override
	public void deconfigure() {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
