package com.weldevex.php.remote.data;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * What a share of a project to a remote host is asked to do: the resources sent (the projects
 * selected), the remote folder they go to ("host:path"), and whether files there are overwritten
 * without asking.
 */
public class RemoteFileExportData {

	private IPath path;
	/**
	 * The list is kept as given, not copied, and its element type is not checked here.
	 */
	private List projects;
	private boolean overwrite;
	/**
	 * Stored as given; the "host:path" form is not checked here.
	 */
	private String remotePath;
	private IProject project;
	/**
	 * Fixed at true and never assigned elsewhere, so getCreateParents always answers true.
	 */
	private final boolean createParents = true;

	/**
	 * The local path the resources are taken from; null for the workspace.
	 */
	public void setPath(IPath path) {
		this.path = path;
	}

	public List getProjects() {
		return projects;
	}

	public void setProjects(List projects) {
		this.projects = projects;
	}

	public boolean getOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	/**
	 * The remote folder, as "host:path".
	 */
	public String getRemotePath() {
		return remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * Whether the folders above a selected resource are made on the remote host: always.
	 */
	public boolean getCreateParents() {
		return createParents;
	}
}
