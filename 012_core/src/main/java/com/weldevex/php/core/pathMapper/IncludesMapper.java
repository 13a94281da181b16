package com.weldevex.php.core.pathMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Basic implementation of the <code>IIncludesMapper</code>
 */
public class IncludesMapper implements IIncludesMapper {
	
	/**
	 * Source path to mapped path; unmap keeps the key with a null value.
	 */
	Map mappings;
	Set sources;
	/**
	 * The pending changes since the last applyMappings call, cleared after each notification.
	 */
	Set changedPaths;
	Set backedUpPaths;
	IPathMapperListener listener;
	
	public IncludesMapper() {
		mappings= new HashMap();
		sources= new HashSet();
		changedPaths= new HashSet();
		backedUpPaths= new HashSet();
	}
	
	public void unmap(IPath path) {
		// Keeps the key with a null value, unlike removeMapping, so the path stays in
		// getMappedPaths.
		Object replaced= mappings.put(path, null);
		if (replaced != null) {
			backedUpPaths.add(replaced);
		}
		changedPaths.add(path);
	}

	public void removeMapping(IPath path) {
		sources.remove(path);
		Object removed= mappings.remove(path);
		if (removed != null) {
			backedUpPaths.add(removed);
		}
		changedPaths.add(path);
	}
		
	public IPath getMapping(IPath path) {
		return (IPath) mappings.get(path);
	}
	
	/**
	 * find the first mapping whose source shares more leading segments with the given path
	 * @returns found mapping or null if none is found
	 */
	public IPath findMapping(IPath path) {
		IPath result= null;
		IPath original= new Path("");
		// HashMap order is unspecified, so the loop keeps the source with the most matching
		// segments and stops early only on an exact match.
		for (Iterator i= mappings.keySet().iterator(); i.hasNext();) {
			IPath mappingSrc= (IPath) i.next();
			int count= mappingSrc.matchingFirstSegments(path);
			if (count > original.segmentCount()) {
				original= mappingSrc.removeLastSegments(mappingSrc.segmentCount() - count);
				result= (IPath) mappings.get(mappingSrc);
			}
			if (result != null && count == path.segmentCount())
				break;
		}
		// For example, a source a/b mapped to x with a path a/b/c.php gives x/c.php.
		return (result != null) ? result.append(path.removeFirstSegments(original.segmentCount())) : null;
	}
	
	public void setMapping(IPath originalPath, IPath mappedPath) {
		sources.add(originalPath);
		Object replaced= mappings.put(originalPath, mappedPath);
		if (replaced != null) {
			backedUpPaths.add(replaced);
		}
		changedPaths.add(originalPath);
	}
	
	public void setListener(IPathMapperListener modelUpdater) {
		this.listener= modelUpdater;
	}

	/**
	 * This method must be called after mappings have been added or removed
	 * to ensure updates are activated
	 * 
	 * @param monitor
	 */
	public void applyMappings(IProgressMonitor monitor) {
		if (monitor == null) {
			monitor= new NullProgressMonitor();
		}

		monitor= new SubProgressMonitor(monitor, 1);

		// The list of mapped values is built but not used.
		monitor.beginTask("Applying mappings", changedPaths.size());
		List mappedValues= new ArrayList();
		for (Iterator i= changedPaths.iterator(); i.hasNext();) {
			Object source= i.next();
			Object value= mappings.get(source);
			if (value != null) {
				mappedValues.add(value);
			}
			monitor.worked(1);
		}
		// This throws a NullPointerException if no listener has been set.
		listener.mappingsChanged((IPath[]) changedPaths.toArray(new IPath[changedPaths.size()]), (IPath[]) backedUpPaths.toArray(new IPath[backedUpPaths.size()]));
		changedPaths.clear();
		backedUpPaths.clear();
	}

	
	public IPath[] getMappedPaths() {
		return (IPath[]) mappings.keySet().toArray(new IPath[mappings.size()]);
	}
	
	public Collection getSourcePaths() {
		return Collections.unmodifiableSet(sources);
	}
	
}
