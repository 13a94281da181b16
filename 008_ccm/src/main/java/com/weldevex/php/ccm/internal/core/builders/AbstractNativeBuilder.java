/*
 * Keeps a platform folder of the built project in step with the www folder of its associated
 * mobile project. A build refreshes the project and clears the added and removed lists. It then
 * copies new or changed source files across and deletes target files that no longer have a source.
 * Both kinds of change are recorded so subclasses can read them after super.build returns. The
 * paths list holds the source paths seen in one pass, is what the deletion step checks against,
 * and is cleared when the build ends.
 */
package com.weldevex.php.ccm.internal.core.builders;

import com.weldevex.php.ccm.core.MobileProjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

public class AbstractNativeBuilder extends IncrementalProjectBuilder {

	/**
	 * Target folder path relative to the built project, e.g. "assets/www", supplied by each
	 * subclass.
	 */
	private String wwwFolder;
	/**
	 * Project-relative paths of the mobile project's resources visited in the current build, such
	 * as "www/js/app.js".
	 */
	private List<IPath> paths;
	
	/**
	 * Paths in the built project of files copied because they were missing there. The
	 * delete-and-recopy of changed files is not recorded.
	 */
	protected List<IPath> added;
	/**
	 * Project-relative paths of target files deleted because no source path matched them.
	 */
	protected List<IPath> removed;

	protected AbstractNativeBuilder(String wwwFolder) {
		this.wwwFolder = wwwFolder;
		paths = new ArrayList<IPath>();
		added = new ArrayList<IPath>();
		removed = new ArrayList<IPath>();
	}

	@Override
	protected IProject[] build(int kind, Map<String, String> args,
			IProgressMonitor monitor) throws CoreException {
		// Refreshing first makes exists() and the timestamps reflect files changed outside the
		// workspace.
		getProject().refreshLocal(IResource.DEPTH_INFINITE, monitor);
		added.clear();
		removed.clear();
		synchronize(monitor);
		paths.clear();
		return null;
	}

	/**
	 * Drops leading segments until the first one is "www" and returns the rest, so
	 * "assets/www/js/a.js" becomes "www/js/a.js", the same form that paths records. Returns null
	 * when no segment is "www".
	 */
	protected IPath getWebRelativePath(IPath path) {
		IPath wwwPath = new Path("www"); //$NON-NLS-1$
		IPath result = path;
		while (result.segmentCount() > 0) {
			if (result.matchingFirstSegments(wwwPath) == 1) {
				return result;
			}
			result = result.removeFirstSegments(1);
		}
		return null;
	}

	protected IFolder createFolder(String segment, IContainer container,
			IProgressMonitor monitor) throws CoreException {
		IFolder folder = container.getFolder(new Path(segment));
		if (!folder.exists()) {
			folder.create(true, true, monitor);
		}
		return folder;
	}

	private void synchronize(IProgressMonitor monitor) throws CoreException {
		IProject mobileProject = MobileProjectUtils
				.getMobileProject(getProject());
		if (mobileProject != null && mobileProject.exists()) {
			IResource[] members = mobileProject.getFolder("www").members(); //$NON-NLS-1$
			IFolder webFolder = getProject().getFolder(new Path(wwwFolder));
			if (webFolder instanceof IContainer) {
				synchronizeFiles(members, (IContainer) webFolder, monitor);
			}
			removeOld(getProject().getFolder(wwwFolder), monitor);
		}
	}

	private void synchronizeFiles(IResource[] members, IContainer www,
			IProgressMonitor monitor) throws CoreException {
		for (IResource member : members) {
			String name = member.getName();
			// Hidden entries and config.xml are neither recorded in paths nor copied, so any copy
			// of them in the target counts as stale for removeOld.
			if (name.startsWith(".") || name.equals("config.xml")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			}
			IPath relative = member.getProjectRelativePath();
			// The path is recorded before the file-name checks below, so the cordova script and
			// debugdata.json still count as present and their target copies are kept.
			paths.add(relative);
			if (member instanceof IContainer) {
				synchronizeFiles(((IContainer) member).members(), www, monitor);
			} else {
				if (member.getName().matches("cordova-\\d\\.\\d\\.\\d\\.js") || member.getName().equals("debugdata.json")) { //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				}
				// Strips the leading "www", e.g. "www/js/a.js" becomes "js/a.js" inside the target
				// folder.
				IPath relativePath = relative.removeFirstSegments(1);
				IFile file = www.getFile(relativePath);
				boolean doCopy = true;
				if (file == null || !file.exists()) {
					added.add(file.getProjectRelativePath());
				} else {
					long nativeTimestamp = file.getLocalTimeStamp();
					long webTimestamp = member.getLocalTimeStamp();
					// Equal timestamps are taken to mean an unchanged copy. Any difference deletes
					// the old target so that copy can recreate it.
					if (nativeTimestamp == webTimestamp) {
						doCopy = false;
					} else {
						file.delete(true, monitor);
					}
				}
				if (doCopy) {
					String dest = www.getFullPath() + "/" //$NON-NLS-1$
							+ relativePath.toString();
					IPath destination = new Path(dest);
					IContainer currentContainer = getProject();
					// Segment 0 of the full path is the project itself, so folders from index 1 up
					// to the file's parent are created under it. For "/p/assets/www/js/a.js" this
					// creates assets, www and js.
					if (destination.segmentCount() > 1) {
						String[] folders = destination.segments();
						for (int i = 1; i < folders.length - 1; ++i) {
							currentContainer = createFolder(folders[i], currentContainer, monitor);
						}
					}
					member.copy(destination, true, monitor);
					IFile createdFile = ResourcesPlugin.getWorkspace()
							.getRoot().getFile(destination);
					if (createdFile != null && createdFile.exists()) {
						createdFile.setDerived(true, monitor);
					}
				}
			}
		}
	}

	/**
	 * Recurses into subfolders and deletes each file whose web-relative path was not seen in the
	 * source pass. Folders themselves are never deleted.
	 */
	private void removeOld(IContainer www, IProgressMonitor monitor)
			throws CoreException {
		for (IResource member : www.members()) {
			if (member instanceof IContainer) {
				removeOld((IContainer) member, monitor);
			} else {
				IPath projectRelative = getWebRelativePath(member
						.getProjectRelativePath());
				if (!paths.contains(projectRelative)) {
					removed.add(member.getProjectRelativePath());
					member.delete(true, monitor);
				}
			}
		}
	}

}
