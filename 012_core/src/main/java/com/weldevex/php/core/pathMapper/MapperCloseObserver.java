package com.weldevex.php.core.pathMapper;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.util.project.observer.IProjectClosedObserver;

class MapperCloseObserver implements IProjectClosedObserver {
	
	private final IProject project;
	final IncludesMapperManager outer;

	MapperCloseObserver(IncludesMapperManager manager, IProject project) {
		this.outer= manager;
		this.project= project;
	}

	/**
	 * After removal, the next getMapper call reads the project's stored mappings again.
	 */
	public void closed() {
		outer.mappers.remove(project);
	}
}
