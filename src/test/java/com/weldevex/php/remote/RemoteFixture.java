package com.weldevex.php.remote;

import com.weldevex.php.remote.data.RemoteFileExportData;
import com.weldevex.php.remote.ui.RemoteProjectBuilder;
import com.weldevex.php.remote.ui.operations.SharingProjectOperation;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.dialogs.IOverwriteQuery;

/**
 * Projects with files, shared with a local folder that stands for the remote host "Local".
 */
public final class RemoteFixture {

	private RemoteFixture() {
	}

	/** A new open project holding the files, given as path and content pairs. */
	public static IProject project(String name, String... files) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// A project left from an earlier run is deleted with its content, so each call starts from
		// the given files only.
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		// Paths and contents alternate, so an odd count of strings fails with an index out of
		// bounds on the last path.
		for (int i = 0; i < files.length; i += 2) {
			write(project.getFile(files[i]), files[i + 1]);
		}
		return project;
	}

	public static void write(IFile file, String content) throws Exception {
		// Only the file's own folder is made, so its parent must already exist, as the project
		// does for "lib/new.php".
		if (file.getParent() instanceof IFolder && !file.getParent().exists()) {
			((IFolder) file.getParent()).create(true, true, null);
		}
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			// Forced, with no local history kept.
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
	}

	/** Shares the project with the remote folder, as the sharing wizard does. */
	public static void share(IProject project, Path remote, IOverwriteQuery query) throws Exception {
		RemoteFileExportData data = new RemoteFileExportData();
		data.setProjects(List.of(project));
		data.setProject(project);
		data.setRemotePath("Local:" + remote);
		// Runs in the calling thread, so the files are in the remote folder when this returns.
		new SharingProjectOperation(data, query).run(new org.eclipse.core.runtime.NullProgressMonitor());
	}

	public static String read(Path file) throws Exception {
		return Files.readString(file);
	}

	/** Waits for the automatic build and the uploads it starts. */
	public static void awaitUploads() throws Exception {
		// The auto build is joined first, since it is what starts the builder's upload jobs.
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		Job.getJobManager().join(RemoteProjectBuilder.buildFamily, null);
	}
}
