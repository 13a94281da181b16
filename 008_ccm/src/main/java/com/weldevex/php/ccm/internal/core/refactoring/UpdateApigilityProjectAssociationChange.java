/*
 * Points one mobile project's server property at a new Apigility project name, returning an undo
 * change with the previous name. getName shows the project and the name currently stored, or logs
 * and returns null if reading fails.
 */
package com.weldevex.php.ccm.internal.core.refactoring;

import com.weldevex.php.ccm.core.MobileCore;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class UpdateApigilityProjectAssociationChange extends ResourcePersistentPropertyChange
{
	public UpdateApigilityProjectAssociationChange(IProject mobileProject, String newApigilityProjectName)
	{
		super(mobileProject, MobileCore.PHP_SERVER_PROP_KEY, newApigilityProjectName);
	}
	
	@Override
	public String getName()
	{
		try
		{
			return NLS.bind(Messages.UpdateApigilityProjectAssociationChange_Name, getModifiedResource().getName(), getOldValue());
		}
		catch (CoreException e)
		{
			MobileCore.logError(e);
		}
		return null;
	}
}
