/*
 * Sets or removes one persistent property on one resource as an undoable refactoring step, and the
 * two subclasses fix the key to the mobile server property.
 */
package com.weldevex.php.ccm.internal.core.refactoring;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.resource.ResourceChange;
import org.eclipse.osgi.util.NLS;

/**
 * Records persistent property on a resource. Performing the change returns a
 * change that restores the previous value of the property.
 * 
 */
public class ResourcePersistentPropertyChange extends ResourceChange
{
	private IResource resource;
	private QualifiedName key;
	private String newValue;

	public ResourcePersistentPropertyChange(IResource resource, QualifiedName key, String newValue)
	{
		this.resource = resource;
		this.key = key;
		this.newValue = newValue;
	}

	@Override
	protected IResource getModifiedResource()
	{
		return resource;
	}

	@Override
	public String getName()
	{
		return NLS.bind(Messages.ResourcePersistentPropertyChange_Name,
				new Object[] { resource.getFullPath(), key, newValue });
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException
	{
		// return the undo change restoring the old value
		if (resource.isAccessible())
		{
			// The old value must be read before the write because the returned change restores it;
			// for example, changing the value from api1 to api2 yields an undo change that sets it
			// back to api1.
			String oldValue = getOldValue();
			resource.setPersistentProperty(key, newValue);
			return new ResourcePersistentPropertyChange(resource, key, oldValue);
		}
		// An inaccessible resource, such as a closed or missing project, is left untouched and
		// gives no undo change.
		return null;
	}

	protected String getOldValue() throws CoreException
	{
		return resource.getPersistentProperty(key);
	}

}
