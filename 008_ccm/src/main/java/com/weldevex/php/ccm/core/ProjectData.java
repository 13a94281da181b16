/*
 * Holds a project's name and filesystem location as a plain mutable bean whose fields stay null
 * until they are set.
 */
package com.weldevex.php.ccm.core;

import org.eclipse.core.runtime.IPath;

public class ProjectData {

	private String projectName;
	private IPath location;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setLocation(IPath path) {
		this.location = path;
	}

	public IPath getLocation() {
		return location;
	}
}
