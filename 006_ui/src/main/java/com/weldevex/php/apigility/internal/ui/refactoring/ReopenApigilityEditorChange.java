/*
 * A refactoring change that reopens recorded Apigility editors and returns another change of the
 * same kind as its undo. With the one-argument constructor, toProject is null, so perform reopens
 * on the project stored in ApigilityEditors. With both projects given, perform reopens on
 * toProject.
 */
package com.weldevex.php.apigility.internal.ui.refactoring;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * We register a change to reopen apigility editors opened at a moved path.
 * 
 */
public class ReopenApigilityEditorChange extends Change {
	private ApigilityEditors editors;
	private IProject fromProject;
	private IProject toProject;

	public ReopenApigilityEditorChange(ApigilityEditors editors) {
		this.editors = editors;
	}

	public ReopenApigilityEditorChange(ApigilityEditors editors,
			IProject fromProject, IProject toProject) {
		this.editors = editors;
		this.fromProject = fromProject;
		this.toProject = toProject;
	}

	@Override
	public String getName() {
		return Messages.RefactoringChange_Name;
	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return new RefactoringStatus();
	}

	@Override
	public Object getModifiedElement() {
		// Reports no single modified element.
		return null;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		if(toProject == null) {
			editors.reopen();
			return new ReopenApigilityEditorChange(editors);
		} else {
			editors.reopen(toProject);
			// Swapping the projects makes the undo reopen on fromProject, and the undo's own undo
			// goes back to toProject.
			return new ReopenApigilityEditorChange(editors, toProject, fromProject);
		}
	}
}
