package com.weldevex.php.core.pathMapper;

import java.util.Collection;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Maps include statement paths to the paths they resolve to
 */
public interface IIncludesMapper {
	
	/**
	 * Exact lookup of a source path.
	 */
	IPath getMapping(IPath path);

	/**
	 * Lookup by shared leading segments, with the remainder appended to the mapped path.
	 */
	IPath findMapping(IPath path);

	Collection getSourcePaths();

	IPath[] getMappedPaths();
	
	void setMapping(IPath originalPath, IPath mappedPath);

	void unmap(IPath path);

	void removeMapping(IPath path);

	void setListener(IPathMapperListener modelUpdater);
	
	/**
	 * This method must be called after mappings have been added or removed
	 * to ensure updates are activated
	 * 
	 * @param monitor
	 */
	void applyMappings(IProgressMonitor monitor);
	
	interface IPathMapperListener {
		void mappingsChanged(IPath[] changedPaths, IPath[] backedUpPaths);
	}
}
