/*
 * Finds the hybrid mobile projects linked to an Apigility project by scanning every workspace
 * project for the Thym hybrid app nature and a server property equal to the Apigility project's
 * name.
 */
package com.weldevex.php.ccm.internal.core.refactoring;

import com.weldevex.php.ccm.core.MobileCore;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class Utils
{

	public static IProject[] getMobileProjectsForApigilityProject(IProject apigilityProject)
	{
		Collection<IProject> result = new ArrayList<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects())
		{
			try
			{
				if (isMobileProject(project) && areAssociated(project, apigilityProject))
				{
					result.add(project);
				}
			}
			catch (CoreException e)
			{
				MobileCore.logError(e);
			}
		}
		return result.toArray(new IProject[result.size()]);
	}

	public static boolean isMobileProject(IProject project) throws CoreException
	{
		if (project == null)
		{
			return false;
		}
		return project.hasNature("org.eclipse.thym.core.HybridAppNature"); //$NON-NLS-1$
	}

	public static boolean areAssociated(IProject mobileProject, IProject apigilityProject) throws CoreException
	{
		if (mobileProject == null || apigilityProject == null)
		{
			return false;
		}
		String associatedProjectName = mobileProject.getPersistentProperty(MobileCore.PHP_SERVER_PROP_KEY);
		// Comparing from the Apigility name keeps a missing property, read as null, from matching.
		return apigilityProject.getName().equals(associatedProjectName);
	}
}
