/*
 * Updates a project's file network from resource deltas during automatic and incremental builds,
 * but only when the project's ENABLE_FN preference is on. build walks the delta and collects the
 * model's PHPFileData for changed PHP files. It then fetches the network from
 * FileNetworkModelManager, creating it on demand when the setting was switched on after the model
 * loaded, and adds or removes each file. clean clears that network instead.
 */
package com.weldevex.php.core.fileNetwork;

import com.weldevex.php.core.CoreMessages;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.php.core.project.build.IPHPBuilderExtension;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/**
 * Builder for the File Network. It manages declarations for files so the
 * network will aware of the file dependency structure.
 */
public class FileNetworkBuilder implements IPHPBuilderExtension {

	@Override
	public IProject[] build(IProject project, IResourceDelta delta, int kind,
			Map arguments, IProgressMonitor monitor) throws CoreException {
		// check whether the file network is enabled for this project or not
		if (!EnableFileNetworkHandler.isEnabled(project)) {
			return null;
		}

		final PHPProjectModel model;
		Collection fileDatas;
		// full and clean builds are ignored
		switch (kind) {
		// Full and clean builds leave the network untouched here; cleaning is done by the clean
		// method.
		case IncrementalProjectBuilder.FULL_BUILD:
		case IncrementalProjectBuilder.CLEAN_BUILD:
			return null;
		case IncrementalProjectBuilder.AUTO_BUILD:
		case IncrementalProjectBuilder.INCREMENTAL_BUILD:
			model = PHPWorkspaceModelManager.getInstance()
					.getModelForProject(project);
			if (model == null) {
				return null;
			}
			// Without a delta there is nothing to compare, so no file is processed.
			if (delta == null) {
				return null;
			}
			fileDatas = new LinkedList();
			final Collection collection = fileDatas;
			IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
				// This is checked on every delta node, so a cancel stops the walk early; any files
				// already collected are then skipped by the cancel check after accept.
				public boolean visit(IResourceDelta delta) throws CoreException {
					if (monitor.isCanceled()) {
						return false;
					}
					IResource resource = delta.getResource();
					switch (resource.getType()) {
					case IResource.FILE:
						// Only existing PHP files that have a data entry in the model are
						// collected, so a deleted file never reaches the network from here.
						if (resource.exists()
								&& PHPModelUtil.isPhpFile((IFile) resource)) {
							PHPFileData fileData = model.getFileData(resource
									.getFullPath().toString());
							if (fileData != null) {
								collection.add(fileData);
							}
						}
						// Files have no children; returning true for folders and projects lets the
						// visitor descend into them.
						return false;
					default:
						return true;
					}
				};
			};

			delta.accept(visitor);
			break;
		default:
			model = null;
			fileDatas = null;
			break;
		}

		// if file data provided
		if (fileDatas != null) {
			if (monitor.isCanceled())
				return null;

			FileNetwork network = FileNetworkModelManager.getInstance()
					.getNetwork(model);
			if (network == null) { // switched on after the project's model was loaded
				FileNetworkModelManager.getInstance().projectModelAdded(project);
				network = FileNetworkModelManager.getInstance().getNetwork(model);
			}
			assert (network != null) : CoreMessages.FileNetworkBuilder_0;

			// Iterate over all files
			IProgressMonitor monitor1 = new SubProgressMonitor(monitor, 1);
			// One unit of the parent monitor is split into one unit per collected file.
			monitor1.beginTask(CoreMessages.FileNetworkBuilder_1,
					fileDatas.size());
			for (Iterator iterator = fileDatas.iterator(); iterator.hasNext();) {
				CodeData codeData = (CodeData) iterator.next();
				IProgressMonitor monitor2 = new SubProgressMonitor(monitor1, 1);
				monitor2.beginTask(MessageFormat.format(
						CoreMessages.FileNetworkBuilder_2,
						codeData.getName()), 1);
				// update the file on the network
				PHPFileData fileData = (PHPFileData) codeData;
				// A file with no node in the network is added, and one that already has a node is
				// removed.
				if (network.getNode(fileData) == null) {
					network.addFile(fileData);
				} else {
					network.removeFile(fileData);
				}
				monitor2.done();
			}
			return null;
		}

		return null;
	}

	@Override
	/**
	 * Clean the project instance in the model manager
	 */
	public void clean(IProject project, IProgressMonitor monitor)
			throws CoreException {

		// Clean the project instance in the model manager
		PHPProjectModel model = PHPWorkspaceModelManager.getInstance()
				.getModelForProject(project, false);
		// Nothing is done when the project has no model or the model has no network yet.
		if (model == null) {
			return;
		}
		FileNetwork network = FileNetworkModelManager.getInstance().getNetwork(
				model);
		if (network != null) {
			network.clear();
		}
	}

	@Override
	public boolean isEnabled() {
		// Always reports enabled; the per-project ENABLE_FN check happens inside build instead.
		return true;
	}

	@Override
	public void startupOnInitialize(IncrementalProjectBuilder builder) {
		// do nothing
	}

}
