/*
 * Keeps one include mapper per project, built from two project-scope preference values: a
 * comma-separated list of include statement paths and a parallel list of the paths they resolve
 * to, paired by position. Building the singleton loads every project the workspace model lists and
 * registers a close observer for each. getMapper first tries the cache, then reloads from
 * preferences, and finally creates an empty mapper. A MapperCloseObserver drops the project's
 * entry on close, so the next getMapper reads the stored values again.
 */
package com.weldevex.php.core.pathMapper;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.util.preferences.Key;
import org.eclipse.php.internal.core.util.project.observer.ProjectRemovedObserversAttacher;
import org.eclipse.ui.preferences.WorkingCopyManager;

/**
 * Manages the include mappers of each project
 */
public class IncludesMapperManager {
	
	/**
	 * Filled by loadMapping and createMapper, and emptied per project by MapperCloseObserver.
	 */
	Hashtable<IProject, IIncludesMapper> mappers;

	private static final Key statementsKey= new Key("com.weldevex.php.core", "com.weldevex.php.core.includes.statements");
	private static final Key resolutionKey= new Key("com.weldevex.php.core", "com.weldevex.php.core.includes.resolution");
	
	private static IncludesMapperManager getInstance() {
		if (instance == null) {
			instance= new IncludesMapperManager();
		}
		return instance;
	}
	
	private static IncludesMapperManager instance;

	private IncludesMapperManager() {
		// read all preferences
		loadMappers();
	}

	private void loadMappers() {
		mappers= new Hashtable<IProject, IIncludesMapper>();
		IProject[] projects= PHPWorkspaceModelManager.getInstance().listProjects();
		for (int i= 0; i < projects.length; i++) {
			loadMapping(projects[i]);
			observeProjectClose(projects[i]);
		}
	}

	private void observeProjectClose(IProject project) {
		ProjectRemovedObserversAttacher.getInstance().addProjectClosedObserver(project, new MapperCloseObserver(this, project));
	}

	private void loadMapping(IProject project) {
		ProjectScope scope= new ProjectScope(project);

		WorkingCopyManager manager= new WorkingCopyManager();
		String statementsPaths= statementsKey.getStoredValue(scope, manager);
		String resolutionPaths= resolutionKey.getStoredValue(scope, manager);
		
		// A project missing either value gets no entry here, which leaves getMapper to create an
		// empty mapper for it.
		if (statementsPaths != null && resolutionPaths != null) {
			IIncludesMapper mapper= new IncludesMapper();
			
			// The i-th statement maps to the i-th resolution; statements "inc, lib/x" with
			// resolutions "/a, /b" give inc to /a and lib/x to /b.
			String[] statements= split(statementsPaths, ",");
			String[] resolutions= split(resolutionPaths, ",");
			
			for (int i= 0; i < statements.length; i++) {
				IPath source= new Path(statements[i].trim());
				IPath mapped= new Path(resolutions[i].trim());
				mapper.setMapping(source, mapped);
			}
			mappers.put(project, mapper);
		}
	}

	private String[] split(String string, String delimiters) {
		// StringTokenizer skips empty tokens, so "a,,b" yields two entries, not three.
		StringTokenizer st= new StringTokenizer(string, delimiters);
		String result[]= new String[st.countTokens()];
		for (int i= 0; i < result.length; i++) {
			result[i]= st.nextToken().trim();
		}
		return result;
	}

	IncludesMapper findMapper(IProject project) {
		return (IncludesMapper) mappers.get(project);
	}
	
	private IIncludesMapper createMapper(IProject project) {
		IncludesMapper result= new IncludesMapper();
		mappers.put(project, result);
		observeProjectClose(project);
		return result;
	}

	/* Public API */
	
	public static IIncludesMapper getMapper(IProject project) {
		// Loads from preferences before creating an empty mapper, and registers a close observer
		// on either path.
		IIncludesMapper result= getInstance().findMapper(project);
		if (result == null) {
			getInstance().loadMapping(project);
			result= getInstance().findMapper(project);
			if (result == null) {
				result= getInstance().createMapper(project);
			} else {
				getInstance().observeProjectClose(project);
			}
		}
		return result;
	}

}
