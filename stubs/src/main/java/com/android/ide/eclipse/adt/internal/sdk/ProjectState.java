/*
 * Stand-in for the Android Development Tools (ADT) plug-in, which no registry serves: an Android
 * project and the target it is built for.
 */
package com.android.ide.eclipse.adt.internal.sdk;

import com.android.sdklib.IAndroidTarget;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class ProjectState {

	private IProject project;
	private IAndroidTarget target;

	ProjectState(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	/**
	 * The target named in project.properties ("target=android-19").
	 */
	String getTargetHashString() throws IOException, CoreException {
		Properties properties = new Properties();
		try (InputStream in = project.getFile("project.properties").getContents()) { //$NON-NLS-1$
			properties.load(in);
		}
		return properties.getProperty("target"); //$NON-NLS-1$
	}

	public IAndroidTarget getTarget() {
		return target;
	}

	void setTarget(IAndroidTarget target) {
		this.target = target;
	}
}
