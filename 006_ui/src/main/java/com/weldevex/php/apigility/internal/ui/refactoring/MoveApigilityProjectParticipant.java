/*
 * Joins move refactorings so that Apigility editors open on the moved project are closed and
 * reopened afterwards. initialize accepts only a list whose first element is a configured
 * Apigility project with at least one open editor on it. It records those editors before the move
 * runs, and createChange hands them to a ReopenApigilityEditorChange.
 */
package com.weldevex.php.apigility.internal.ui.refactoring;

import com.weldevex.php.apigility.core.ApigilityUtils;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveParticipant;

/**
 * Participates in move refactorings of Apigility projects to reopen the
 * Apigility editors opened on the moved project.
 * 
 */
public class MoveApigilityProjectParticipant extends MoveParticipant {

	private ApigilityEditors editors;

	@Override
	protected boolean initialize(Object element) {
		if(element == null) return false;
		if(!(element instanceof List<?>)) return false;
		List<?> list = (List<?>) element;
		if(list.isEmpty()) {
			return false;
		}
		// Only the first element is examined; any further elements in the list are ignored.
		Object object = list.get(0);
		if(object == null) return false;
		if(!(object instanceof IProject)) return false;
		IProject project = (IProject) object;
		if(!ApigilityUtils.isConfigured(project)) {
			return false;
		}
		editors = new ApigilityEditors(project);
		// Returning false when no editor is open keeps the participant out of the refactoring, so
		// createChange only runs after editors has been set.
		return !editors.isEmpty();
	}

	@Override
	public String getName() {
		return Messages.RefactoringChange_Name;
	}

	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws OperationCanceledException {
		// No preconditions are checked; the move is never blocked by this participant.
		return new RefactoringStatus();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return new ReopenApigilityEditorChange(editors);
	}
}
