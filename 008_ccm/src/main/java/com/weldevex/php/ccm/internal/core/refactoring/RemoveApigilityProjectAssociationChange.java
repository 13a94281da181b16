/*
 * Clears the server property on one mobile project by passing a null new value, which Eclipse
 * treats as removing the property. getName shows the project and its stored Apigility name, or
 * logs and returns null if reading fails.
 */
package com.weldevex.php.ccm.internal.core.refactoring;

import com.weldevex.php.ccm.core.MobileCore;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;

public class RemoveApigilityProjectAssociationChange extends ResourcePersistentPropertyChange
{

	public RemoveApigilityProjectAssociationChange(IProject mobileProject)
	{
		super(mobileProject, MobileCore.PHP_SERVER_PROP_KEY, null);
	}
	
	@Override
	public String getName()
	{
		try
		{
			return NLS.bind(Messages.RemoveApigilityProjectAssociationChange_Name, getModifiedResource().getName(), getOldValue());
		}
		catch (CoreException e)
		{
			MobileCore.logError(e);
		}
		return null;
	}

}
