/*
 * Stand-in for the Android Development Tools (ADT) plug-in, which no registry serves: the loaded
 * SDK, read by the Android SDK library, and the set-up of an Android project's target.
 */
package com.android.ide.eclipse.adt.internal.sdk;

import com.android.io.StreamException;
import com.android.sdklib.IAndroidTarget;
import com.android.sdklib.SdkManager;
import com.android.utils.NullLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class Sdk {

	private static final String PROJECT_PROPERTIES = "project.properties"; //$NON-NLS-1$

	private static Sdk current;

	private SdkManager manager;

	private Sdk(SdkManager manager) {
		this.manager = manager;
	}

	public static Sdk getCurrent() {
		return current;
	}

	/**
	 * Loads the SDK at the location; null (and no SDK loaded) when no SDK is there.
	 */
	public static Sdk loadSdk(String sdkLocation) {
		SdkManager manager = sdkLocation != null ? SdkManager.createManager(sdkLocation, new NullLogger()) : null;
		current = manager != null ? new Sdk(manager) : null;
		return current;
	}

	public SdkManager getManager() {
		return manager;
	}

	/**
	 * Writes the project's target into its project.properties.
	 */
	public void initProject(IProject project, IAndroidTarget target) throws IOException, StreamException {
		IFile properties = project.getFile(PROJECT_PROPERTIES);
		ByteArrayInputStream content = new ByteArrayInputStream(
				("target=" + target.hashString() + "\n").getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			if (properties.exists()) {
				properties.setContents(content, true, false, null);
			} else {
				properties.create(content, true, null);
			}
		} catch (CoreException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * The state of an Android project (one with a project.properties), or null.
	 */
	public static ProjectState getProjectState(IProject project) {
		return project.getFile(PROJECT_PROPERTIES).exists() ? new ProjectState(project) : null;
	}

	/**
	 * Loads the target of the project's state: the SDK's target named in its project.properties.
	 */
	public void loadTarget(ProjectState state) throws IOException, CoreException {
		state.setTarget(manager.getTargetFromHashString(state.getTargetHashString()));
	}
}
