/*
 * Keeps one FileNetwork per PHP project model, stored in a map keyed by model, and wires each one
 * to include-path options, workspace model events and file removals. The first getInstance
 * registers a FileNetworkModelListener and builds networks for loaded, enabled projects.
 * projectModelAdded creates a network, installs this class as the model's filter and replays
 * include paths. projectModelRemoved reverses those steps, and select uses network dependencies to
 * filter code data.
 */
package com.weldevex.php.core.fileNetwork;

import com.weldevex.php.core.pathMapper.IIncludesMapper;
import com.weldevex.php.core.pathMapper.IncludesMapperManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;
import org.eclipse.php.internal.core.phpModel.parser.IPhpModelFilterable;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.project.IIncludePathEntry;
import org.eclipse.php.internal.core.project.options.PHPProjectOptions;
import org.eclipse.php.internal.core.project.options.includepath.IncludePathEntry;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * The class manages all the models of the current workspace
 */
public class FileNetworkModelManager implements IPhpModelFilterable.IPhpModelFilter {

	/**
	 * Shared zero-length array passed to toArray so getNetworks returns a FileNetwork[]; when the
	 * map is empty, this same array is returned.
	 */
	private static final FileNetwork[] EMPTY_NETWORKS = new FileNetwork[0];

	/**
	 * Maps each project to the model registered by projectModelAdded; onFileRemoved and
	 * projectModelRemoved look models up here rather than asking the workspace manager.
	 */
	private HashMap<IProject, IPhpModel> projectModels = new HashMap();
	/**
	 * Maps each model to the file network built for it
	 */
	private Map<IPhpModel, FileNetwork> networks = new HashMap();

	/**
	 * Assigned in getInstance before initialize runs, because initialize calls projectModelAdded
	 * through this field.
	 */
	private static FileNetworkModelManager instance = null;

	// Private CTR
	private FileNetworkModelManager() {
	}

	public static void initialize(FileNetworkModelManager manager) {
		PHPWorkspaceModelManager phpModelManager = PHPWorkspaceModelManager
				.getInstance();
		if (phpModelManager != null) {
			phpModelManager.addWorkspaceModelListener(new FileNetworkModelListener());
			try {
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
						.getProjects();
				for (IProject project : projects) {
					// Only enabled projects with an already loaded model get a network now; the
					// rest arrive later through the listener or the builder.
					if (EnableFileNetworkHandler.isEnabled(project)) {
						if (phpModelManager.getModelForProject(project) != null) {
							instance.projectModelAdded(project);
						}
					}
				}
			} catch (IllegalStateException exception) {
				// ignored
			}
		}
	}

	public static FileNetworkModelManager getInstance() {
		if (instance == null) {
			instance = new FileNetworkModelManager();
			// Must follow the assignment above, since initialize dereferences instance for every
			// enabled project that has a model.
			initialize(instance);
		}
		return instance;
	}

	/**
	 * Accepts data only when its user data names a file that the given file depends on; a String
	 * user object is first resolved to PHPFileData by path, and a model without a network accepts
	 * nothing.
	 */
	public boolean select(IPhpModelFilterable filterable, CodeData data,
			Object userObjectData) {
		FileNetwork network = networks.get(filterable);
		if (network == null) {
			return false;
		}
		if (userObjectData instanceof String) {
			userObjectData = filterable.getFileData(userObjectData.toString());
		}
		if (userObjectData instanceof PHPFileData) {
			if (data.getUserData() != null) {
				for (Iterator iterator = network
						.getDependencies((PHPFileData) userObjectData)
						.iterator(); iterator.hasNext();) {
					PHPFileData fileData = (PHPFileData) iterator.next();
					if (fileData.getName().equals(
							data.getUserData().getFileName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void projectModelAdded(IProject project) {
		PHPProjectModel model = getModel(project);
		// A non-null project without a loaded model falls back to the workspace default model, so
		// the network is then keyed by that shared model.
		if (project != null && model == null)
			model = PHPWorkspaceModelManager.getDefaultPHPProjectModel();

		IIncludesMapper mapper = getIncludesMapper(project);
		FileNetwork network = new FileNetwork(model, mapper);
		// The mapper reports to the new network, and the model filters through this manager's
		// select; both hooks are set before the network is stored.
		mapper.setListener(network);
		model.setFilter(this);

		projectModels.put(project, model);
		PHPProjectOptions projectOptions = PHPProjectOptions.forProject(project);
		if (projectOptions != null) {
			projectOptions.addOptionChangeListener(
					"org.eclipse.php.core.includePath", network);
			// Replaying a change from an empty include path to the current one seeds the network
			// with every entry the project already has.
			network.notifyOptionChanged(new IIncludePathEntry[0],
					projectOptions.readRawIncludePath());
		}
		putNetwork(model, network);

		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		// Every other project whose include path references this project replays its full path, so
		// its network picks up the new model; e.g. if B includes A, adding A re-notifies B's
		// network.
		for (IProject anotherProject : projects) {
			PHPProjectOptions anotherProjectOptions = PHPProjectOptions
					.forProject(anotherProject);
			if (anotherProjectOptions != null) {
				PHPProjectModel anotherModel = PHPWorkspaceModelManager
						.getInstance().getModelForProject(anotherProject);
				if (anotherModel != null) {
					FileNetwork anotherNetwork = (FileNetwork) networks
							.get(anotherModel);
					if (anotherNetwork != null) {
						IIncludePathEntry[] includePaths = anotherProjectOptions
								.readRawIncludePath();
						for (IIncludePathEntry include : includePaths) {
							if (include.getResource() == project) {
								anotherNetwork.notifyOptionChanged(
										new IncludePathEntry[0], includePaths);
							}
						}
					}
				}
			}
		}
	}

	private IIncludesMapper getIncludesMapper(IProject project) {
		return IncludesMapperManager.getMapper(project);
	}

	/**
	 * The model is fetched before the enabled check; each file already in the network is removed
	 * and each absent one is added.
	 */
	public void projectModelChanged(IProject project) {
		PHPProjectModel model = PHPWorkspaceModelManager.getInstance()
				.getModelForProject(project);

		if (!EnableFileNetworkHandler.isEnabled(project)) {
			return;
		}

		FileNetwork network = FileNetworkModelManager.getInstance().getNetwork(
				model);
		if (network == null) {
			return;
		}
		CodeData[] newList = model.getFileDatas();
		for (CodeData f : Arrays.asList(newList)) {
			PHPFileData fileData = (PHPFileData) f;
			// update the file on the network
			if (network.getNode(fileData) == null) {
				network.addFile(fileData);
			} else {
				network.removeFile(fileData);
			}
		}

	}

	public void projectModelRemoved(IProject project) {
		// Drops the project entry; the returned model keys both the listener removal and the final
		// removeNetwork.
		PHPProjectModel model = (PHPProjectModel) projectModels.remove(project);
		PHPProjectOptions projectOptions = PHPProjectOptions.forProject(project);
		if (projectOptions != null) {
			projectOptions.removeOptionChangeListener(
					"org.eclipse.php.core.includePath",
					networks.get(model));
		}

		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		// Mirrors projectModelAdded: the networks of projects that include this one replay the
		// change from their full include path to an empty one.
		for (IProject anotherProject : projects) {
			PHPProjectOptions anotherProjectOptions = PHPProjectOptions
					.forProject(anotherProject);
			if (anotherProjectOptions != null) {
				PHPProjectModel anotherModel = PHPWorkspaceModelManager
						.getInstance().getModelForProject(anotherProject);
				if (anotherModel != null) {
					FileNetwork anotherNetwork = (FileNetwork) networks
							.get(anotherModel);
					if (anotherNetwork != null) {
						IIncludePathEntry[] includePaths = anotherProjectOptions
								.readRawIncludePath();
						for (IIncludePathEntry include : includePaths) {
							if (include.getResource() == project) {
								anotherNetwork.notifyOptionChanged(includePaths,
										new IncludePathEntry[0]);
							}
						}
					}
				}
			}
		}

		// Runs last, so the network is still registered when its option listener is removed above.
		removeNetwork(model);
	}

	/**
	 * Retrieve the model that suits the given IProject
	 * 
	 * @param project
	 */
	private static PHPProjectModel getModel(IProject project) {
		PHPProjectModel projectModel = PHPWorkspaceModelManager.getInstance()
				.getModelForProject(project);
		return projectModel;
	}

	public void onFileAdded(IFile file) {
		// do nothing
	}

	/**
	 * Unregistered projects fall back to the default model; nothing happens unless that model has
	 * a network containing the path.
	 */
	public void onFileRemoved(IFile file) {
		IPath path = file.getFullPath();
		PHPProjectModel model = (PHPProjectModel) projectModels.get(file.getProject());
		if (model == null) {
			model = PHPWorkspaceModelManager.getDefaultPHPProjectModel();
		}

		IFileNetwork network = networks.get(model);
		if (network == null) {
			return;
		}

		if (!network.hasFile(path)) {
			return;
		}

		network.removeFileAt(path);
	}

	public void onDocumentChanged(IFile file,
			IStructuredDocument structuredDocument) {

	}

	public FileNetwork[] getNetworks() {
		return networks.values().toArray(EMPTY_NETWORKS);
	}

	/**
	 * Return the file network associated with the given model
	 * 
	 * @param model
	 * @return the file network associated with the given model (null if not
	 *         exists)
	 */
	public FileNetwork getNetwork(IPhpModel model) {
		return networks.get(model);
	}

	/**
	 * Associates a file network of a given model
	 * 
	 * @param model
	 * @param network
	 */
	public void putNetwork(IPhpModel model, FileNetwork network) {
		networks.put(model, network);
	}

	/**
	 * Removes a specified network for, e.g. when a project is removed
	 * 
	 * @param model
	 */
	public void removeNetwork(IPhpModel model) {
		FileNetwork network = (FileNetwork) networks.get(model);
		if (network != null) {
			network.dispose();
		}
		networks.remove(model);
	}
}
