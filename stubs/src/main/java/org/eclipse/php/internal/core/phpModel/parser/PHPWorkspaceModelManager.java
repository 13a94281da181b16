/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, found by a
 * look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.core.documentModel.IWorkspaceModelListener;
import org.eclipse.php.internal.core.PHPCorePlugin;
import org.eclipse.php.internal.core.PHPToolkitUtil;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/**
 * Keeps the PHP model of each open PHP project. The models of the projects open at its start are
 * made then; a model made later, or dropped as its project closes, is told to the listeners.
 */
public class PHPWorkspaceModelManager {

	private static PHPWorkspaceModelManager instance;
	private static final PHPProjectModel DEFAULT_MODEL = new PHPProjectModel(null);

	private final Map<IProject, PHPProjectModel> models = new LinkedHashMap<IProject, PHPProjectModel>();
	private final List<IWorkspaceModelListener> listeners = new CopyOnWriteArrayList<IWorkspaceModelListener>();

	public static synchronized PHPWorkspaceModelManager getInstance() {
		if (instance == null) {
			instance = new PHPWorkspaceModelManager();
		}
		return instance;
	}

	private PHPWorkspaceModelManager() {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			create(project);
		}
		ResourcesPlugin.getWorkspace().addResourceChangeListener(event -> {
			PHPProjectModel removed;
			synchronized (this) {
				removed = models.remove(event.getResource());
			}
			if (removed != null) {
				for (IWorkspaceModelListener listener : listeners) {
					listener.projectModelRemoved(removed.getProject());
				}
			}
		}, IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
	}

	/** The model of files outside any project. */
	public static PHPProjectModel getDefaultPHPProjectModel() {
		return DEFAULT_MODEL;
	}

	public void addWorkspaceModelListener(IWorkspaceModelListener listener) {
		listeners.add(listener);
	}

	public synchronized IProject[] listProjects() {
		return models.keySet().toArray(new IProject[models.size()]);
	}

	public PHPProjectModel getModelForProject(IProject project) {
		return getModelForProject(project, true);
	}

	/**
	 * @param create whether to make the model of an open PHP project that has none yet
	 * @return the project's model, or null
	 */
	public PHPProjectModel getModelForProject(IProject project, boolean create) {
		PHPProjectModel model;
		synchronized (this) {
			model = models.get(project);
			if (model != null || !create || (model = create(project)) == null) {
				return model;
			}
		}
		for (IWorkspaceModelListener listener : listeners) {
			listener.projectModelAdded(project);
		}
		return model;
	}

	/**
	 * The data of a file of an open PHP project, as the model last read them, or null.
	 * 
	 * @param forceCreation whether to read the file now when the model has no data for it yet
	 */
	public PHPFileData getModelForFile(IFile file, boolean forceCreation) {
		PHPProjectModel model = getModelForProject(file.getProject());
		if (model == null) {
			return null;
		}
		PHPFileData data = model.getFileData(file.getFullPath().toString());
		if (data == null && forceCreation && file.exists()) {
			try {
				model.fileChanged(file);
			} catch (CoreException e) {
				PHPCorePlugin.log(e);
			}
			data = model.getFileData(file.getFullPath().toString());
		}
		return data;
	}

	private synchronized PHPProjectModel create(IProject project) {
		try {
			if (project == null || !PHPToolkitUtil.isPhpProject(project)) {
				return null;
			}
			PHPProjectModel model = new PHPProjectModel(project);
			model.load();
			models.put(project, model);
			return model;
		} catch (CoreException e) {
			PHPCorePlugin.log(e);
			return null;
		}
	}
}
