/*
 * Joins the renaming of a workspace project that ApigilityUtils reports as configured, rewriting
 * the server property of each hybrid mobile project linked to it so that the link follows the new
 * name. As with deletion, initialize records the project and its linked mobile projects, and
 * getName and createChange depend on those fields being set. The new name is taken from the rename
 * arguments when the change is built, and each UpdateApigilityProjectAssociationChange writes it;
 * undoing that change restores the old name.
 */
package com.weldevex.php.ccm.internal.core.refactoring;

import com.weldevex.php.apigility.core.ApigilityUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;
import org.eclipse.osgi.util.NLS;

public class RenameApigilityProjectParticipant extends RenameParticipant
{

	private IProject apigilityProject;
	private IProject[] mobileProjects;

	@Override
	protected boolean initialize(Object element)
	{
		if (element instanceof IProject)
		{
			IProject project = (IProject) element;
			if (ApigilityUtils.isConfigured(project))
			{
				apigilityProject = project;
				mobileProjects = Utils.getMobileProjectsForApigilityProject(apigilityProject);
				if (mobileProjects.length > 0)
				{
					return true;
				}
				return false;
			}
		}
		return false;
	}

	@Override
	public String getName()
	{
		return NLS.bind(Messages.RenameApigilityProjectParticipant_Name, apigilityProject.getName());
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
			throws OperationCanceledException
	{
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException
	{
		// Read once and shared by every per-project change; with two linked projects, both get the
		// same name inside one CompositeChange.
		String newName = getArguments().getNewName();
		if (mobileProjects.length == 1)
		{
			return new UpdateApigilityProjectAssociationChange(mobileProjects[0], newName);
		}
		else if (mobileProjects.length > 1)
		{
			CompositeChange composite = new CompositeChange(getName());
			for (IProject project : mobileProjects)
			{
				composite.add(new UpdateApigilityProjectAssociationChange(project, newName));
			}
			return composite;
		}
		return null;
	}
}
