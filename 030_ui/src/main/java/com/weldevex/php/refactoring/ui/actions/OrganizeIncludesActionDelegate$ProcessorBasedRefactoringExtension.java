package com.weldevex.php.refactoring.ui.actions;

import com.weldevex.php.refactoring.core.organizeIncludes.OrganizeIncludesProcessor;
import com.weldevex.php.refactoring.ui.PHPRefactoringUIMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

/**
 * Wraps the processor so that cancellation during change creation or the initial check becomes a
 * result instead of an OperationCanceledException.
 */
final class OrganizeIncludesActionDelegate$ProcessorBasedRefactoringExtension extends ProcessorBasedRefactoring {
	private final OrganizeIncludesProcessor processor;

	final OrganizeIncludesActionDelegate delegate;
	
	OrganizeIncludesActionDelegate$ProcessorBasedRefactoringExtension(OrganizeIncludesActionDelegate delegate, OrganizeIncludesProcessor processor) {
		this.delegate = delegate;
		this.processor = processor;
	}

	@Override
	public RefactoringProcessor getProcessor() {
		return this.processor;
	}

	public Change createChange(IProgressMonitor pm) throws CoreException {
		try {
			return super.createChange(pm);
		} catch (OperationCanceledException e) {
			return new CompositeChange(PHPRefactoringUIMessages.getString("OrganizeIncludesActionDelegate.0"));
		}
	}

	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException {
		
		try {
			return super.checkInitialConditions(pm);
		} catch (OperationCanceledException e) {
			return this.delegate.createFatalErrorStatus();
		}
	}
}
