/*
 * Keeps warning markers on a PHP file for include and require statements, tagged with the include
 * string and the comma-separated names of the projects that report it. validate is called for one
 * include in one project and hands the work to MarkerUpdater. Depending on its dispose flag,
 * MarkerUpdater either deletes the markers for that string, or adds the project to the markers
 * already there, or, when none exist, creates one through MarkerCreator. validateNode checks the
 * file's existing markers against its current include list, deleting markers whose string is gone
 * and recreating those whose position changed. One shared instance is handed out by getInstance.
 */
package com.weldevex.php.core.fileNetwork;

import com.weldevex.php.core.CoreMessages;
import com.weldevex.php.utils.Logger;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

public class IncludeValidator implements IIncludeValidator {
	/** Key to store custom attributes in markers */
	private static final String includeStringKey = "includeString";
	/**
	 * Attribute holding the project names joined with ", ", written by join and split back on ", "
	 * in MarkerUpdater.
	 */
	private static final String projectNamesKey = "projectNames";
	
	private static IIncludeValidator instance;
	
	/**
	 * Every marker made, searched or deleted here has this type; findMarkers is passed
	 * includeSubtypes false and depth 0, so only markers of exactly this type directly on the file
	 * match.
	 */
	static String markerType= "com.weldevex.php.core.includephpmarker";
	
	private IncludeValidator(){};
	
	/**
	 * Validates the include markers of this node's file.
	 * Part of Validator interface
	 */
	public void validateNode(FileNode node){
		final IFile file= (IFile) PHPModelUtil.getResource(node.getFileData());
		
		if (file == null) {
			return;
		}
		
		// With the file network disabled for this file, the node's links are cleared and all of
		// the file's include markers are removed; a failure is printed, not logged.
		if (!EnableFileNetworkHandler.isEnabled(file)) {
			node.clearChildren();
			node.clearRelated();
			
			try {
				final IMarker[] markers= file.findMarkers(markerType, false, 0);
				for (int i = 0, length= markers.length; i < length; i++) {
					deleteMarker(markers[i]);
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
			
			return;
		}
		
		// create map out of array of includes
		// include statements with the same string are kept once
		final PHPIncludeFileData[] includesData= node.getFileData().getIncludeFiles();
		final Map includes= new HashMap(includesData.length);
		for (int i= 0; i < includesData.length; i++) {
			if (!includes.containsKey(includesData[i].getName()))
				includes.put(includesData[i].getName(), includesData[i]);
		}
		
		try {
			// remove markers that are not part of current includes
			final IMarker[] markers= file.findMarkers(markerType, false, 0);
			final int length= markers.length;
			for (int i= 0; i < length; i++) {
				final IMarker marker= markers[i];
				final String includeString= (String) marker.getAttribute(includeStringKey, null);
				// A marker whose string no longer appears among the file's includes is deleted;
				// the others are compared with the statement's current position.
				if (!includes.containsKey(includeString)) {
					deleteMarker(marker);
					includes.remove(includeString);
				} else {
					reconcileMarker(file, marker, (PHPIncludeFileData) includes.get(includeString));
				}
			}
		} catch (CoreException e) {
			// Ignore
		}
	}
	
	/**
	 * Recreates this marker if its position no longer matches the given include
	 */
	private void reconcileMarker(IFile file, IMarker marker, PHPIncludeFileData includeFileData) {
		final UserData userData= includeFileData.getUserData();
		boolean match= true;
		
		match= marker.getAttribute(IMarker.LINE_NUMBER, 0) == userData.getStopLine() + 1;
		
		if (match) {
			match= marker.getAttribute(IMarker.CHAR_START, 0) == userData.getStartPosition();
		}
		
		if (match) {
			match= marker.getAttribute(IMarker.CHAR_END, 0) == userData.getEndPosition() + 1;
		}
		
		if (!match) {
			try {
				// The project list is read from the old marker and given to the replacement before
				// the old one is deleted, so the projects already recorded carry over.
				String projectNames= (String) marker.getAttribute(projectNamesKey);
				createMarker(projectNames, file, includeFileData);
				this.deleteMarker(marker);
			} catch (CoreException e) {
				// Ignore
			}
		}
	}
	
	/**
	 * Delete this marker
	 */
	private void deleteMarker(IMarker marker) throws CoreException {
		marker.delete();
	}
	
	/**
	 * Validate this specific include/require tag
	 * Part of Validator interface
	 */
	public void validate(String projectName, FileNode node, PHPIncludeFileData includeFileData, boolean dispose) {
		final String includeString= includeFileData.getName();

		// Unlike validateNode, a file that no longer exists is also skipped here.
		final IFile file= (IFile) PHPModelUtil.getResource(node.getFileData());
		if (file == null || !file.exists()) {
			return;
		}
		
		IWorkspaceRunnable r= new MarkerUpdater(this, file, includeString, dispose, projectName, includeFileData);
		
		try {
			IWorkspace workspace= ResourcesPlugin.getWorkspace();
			Job currentJob= Job.getJobManager().currentJob();
			// Inside a job on this same thread the runnable runs directly with a null monitor;
			// otherwise it runs as a workspace operation on the file with AVOID_UPDATE, and is
			// skipped without error while the resource tree is locked.
			if (currentJob != null && currentJob.getThread() == Thread.currentThread()) {
				r.run(null); // already running in the current job's thread
			} else {
				if (!workspace.isTreeLocked()) {
					workspace.run(r, file, IWorkspace.AVOID_UPDATE, null);
				}
			}
		} catch (CoreException e) {
			Logger.logException(e);
		}
	}
	
	/**
	 * Create and add marker to file
	 */
	private void createMarker(String projectNames, IFile file, PHPIncludeFileData includeFileData) throws CoreException{
		UserData userData= includeFileData.getUserData();
		IWorkspaceRunnable r= new MarkerCreator(this, file, projectNames, userData, includeFileData);
		// Runs MarkerCreator as its own workspace operation on the file, with a progress monitor
		// that reports nothing.
		ResourcesPlugin.getWorkspace().run(r, file, IWorkspace.AVOID_UPDATE, new NullProgressMonitor());
	}

	/**
	 * @return the strings of this collection separated with ", "
	 */
	private String join(Collection<String> set) {
		// Joins in iteration order, for example ["p1", "p2"] gives "p1, p2" and an empty
		// collection gives "".
		StringBuffer buf= new StringBuffer();
		for (Iterator i= set.iterator(); i.hasNext();) {
			buf.append(i.next());
			if (i.hasNext())
				buf.append(", ");
		}
		return buf.toString();
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static IIncludeValidator getInstance(){
		if (instance == null)
			instance= new IncludeValidator();
		return instance;
	}

	static class MarkerUpdater implements IWorkspaceRunnable {
		final IncludeValidator validator;
		
		private final IFile file;
		private final String includeString;
		/**
		 * The dispose flag from validate: when set, matching markers are only deleted and nothing
		 * is added or created.
		 */
		private final boolean removeStale;
		private final String projectName;
		private final PHPIncludeFileData includeData;
		
		MarkerUpdater(IncludeValidator validator, IFile file, String includeString, boolean removeStale, String projectName, PHPIncludeFileData includeFileData) {
			this.validator= validator;
			this.file= file;
			this.includeString= includeString;
			this.removeStale= removeStale;
			this.projectName= projectName;
			this.includeData= includeFileData;
		}
		
		public void run(IProgressMonitor monitor) {
			boolean found= false;
			try {
				// First pass: any marker carrying this include string sets found, and is deleted
				// when removeStale is set; in that case the method returns after this pass.
				IMarker[] markers= file.findMarkers(IncludeValidator.markerType, false, 0);
				for (int i= 0, length= markers.length; i < length; i++) {
					IMarker marker= markers[i];
					String includeStr= (String) marker.getAttribute(IncludeValidator.includeStringKey, null);

					if (includeString.equals(includeStr)) {
						if (removeStale) {
							validator.deleteMarker(marker);
						}
						found= true;
					}
				}
				
				if (removeStale)
					return;
				
				// Second pass adds projectName to each matching marker's list; LinkedHashSet keeps
				// the first-seen order and drops repeats, so "p1, p2" plus p1 stays "p1, p2" and
				// plus p3 becomes "p1, p2, p3".
				for (int i= 0, length= markers.length; i < length; i++) {
					IMarker marker = markers[i];
					String includeStr = (String) marker.getAttribute(IncludeValidator.includeStringKey, null);

					if (includeString.equals(includeStr)) {
						String existingValues= (String) marker.getAttribute(IncludeValidator.projectNamesKey);
						Collection projectNames;
						if (existingValues == null) {
							projectNames= new LinkedHashSet(2);
							existingValues= "";
						} else {
							projectNames= new LinkedHashSet(Arrays.asList(existingValues.split(", ")));
						}
						
						// add this project to the list of projects which contain this include
						projectNames.add(projectName);
						marker.setAttribute(IncludeValidator.projectNamesKey, validator.join(projectNames));
						found= true;
					}
				}
				
				// A new marker is created only when no marker for this string exists and the
				// validated file belongs to projectName itself, not just to a project that reports
				// the include.
				if (!found && file.getProject().getName().equals(projectName)) {
					// resolve the include relative to the project
					IFile resolvedFile= ResourcesPlugin.getWorkspace().getRoot().getFile(
							Path.fromOSString(
									new StringBuilder(projectName).append('/').append(includeString)
											.toString()));
					// a non-PHP target that exists in the workspace or on the file system is resolved
					if (!PHPModelUtil.isPhpFile(resolvedFile) && (resolvedFile.exists() || new File(includeString).exists())) {
						return;
					}
					validator.createMarker(projectName, file, includeData);
				}
			} catch (CoreException e) {
				Logger.logException(e);
			} catch (IllegalArgumentException e) {
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	static class MarkerCreator implements IWorkspaceRunnable {

		private final IFile file;
		private final String projectNames;
		private final UserData userData;
		final IncludeValidator validator;
		private final PHPIncludeFileData includeData;
		
		MarkerCreator(IncludeValidator validator, IFile file, String projectNames, UserData userData, PHPIncludeFileData includeData) {
			this.validator= validator;
			this.file= file;
			this.projectNames= projectNames;
			this.userData= userData;
			this.includeData= includeData;
		}

		public void run(IProgressMonitor monitor) throws CoreException {
			// skip if the file no longer exists
			if (!file.exists()) {
				return;
			}
			
			IMarker marker= file.createMarker(IncludeValidator.markerType);
			marker.setAttribute(IncludeValidator.projectNamesKey, projectNames);
			marker.setAttribute(IMarker.LINE_NUMBER, userData.getStopLine() + 1);
			marker.setAttribute(IMarker.CHAR_START, userData.getStartPosition());
			marker.setAttribute(IMarker.CHAR_END, userData.getEndPosition() + 1);
			// The message template receives the include string as its first argument and the
			// project list as its second.
			marker.setAttribute(IMarker.MESSAGE, MessageFormat.format(CoreMessages.IncludeValidator_unresolved, includeData.getName(), projectNames));
			marker.setAttribute(IncludeValidator.includeStringKey, includeData.getName());
			marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
			// Markers are made not user-editable and shown as high-priority warnings.
			marker.setAttribute(IMarker.USER_EDITABLE, false);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		}
	}
}
