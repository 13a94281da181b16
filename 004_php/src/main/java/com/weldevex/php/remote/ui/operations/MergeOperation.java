/*
 * Runs a model merge over a merge context supplied by the caller, by wrapping it in an anonymous
 * ModelMergeOperation built from that context's scope manager. The subclass turns off preview and
 * skips context setup because the context already exists. It also replaces the merge step with its
 * own sequence: report no changes or preview, validate, ask on the UI thread whether to go on when
 * validation is not OK, then merge and report any failure. The shared GetOperation.reversed flag,
 * read when the merge starts, decides whether the no-changes and preview branches end the merge or
 * fall through to validation.
 */
package com.weldevex.php.remote.ui.operations;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.team.core.mapping.IMergeContext;
import org.eclipse.team.core.mapping.ISynchronizationContext;
import org.eclipse.team.core.mapping.provider.SynchronizationContext;
import org.eclipse.team.internal.ui.TeamUIMessages;
import org.eclipse.team.ui.mapping.SynchronizationOperation;
import org.eclipse.team.ui.synchronize.ISynchronizePageConfiguration;
import org.eclipse.team.ui.synchronize.ModelMergeOperation;

public class MergeOperation extends SynchronizationOperation  {
		
	IMergeContext mergeContext;
	
	public MergeOperation(ISynchronizePageConfiguration configuration,
			Object[] selection,IMergeContext mergeContext) {
		super(configuration, selection);
		this.mergeContext = mergeContext;
	}

	public void execute(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		// The cast needs the merge context to be a SynchronizationContext; any other IMergeContext
		// implementation fails here with a ClassCastException.
		ModelMergeOperation operation = new ModelMergeOperation(this.getPart(), ((SynchronizationContext) mergeContext).getScopeManager()){	
			public boolean isPreviewRequested() {
				return false;
			}
			protected void initializeContext(IProgressMonitor monitor)
					throws CoreException {
				// Only starts and finishes the task on the monitor, so no new context is built or
				// refreshed.
				monitor.beginTask(null, 10);
				monitor.done();
			}
			
			protected ISynchronizationContext getContext() {
				return mergeContext;
			}		
			
			/**
			 * This method tries to execute the merge and prompts the user before proceeding if validation was not
			 * successful.
			 * 
			 * @param monitor
			 */
			protected void executeMerge(IProgressMonitor monitor) throws CoreException {
				// Read once, so both early-exit checks below see the same value even if the static
				// flag changes mid-merge.
				boolean reversed = GetOperation.reversed;		
				monitor.beginTask(null, 100);
				if (!hasChangesOfInterest()) {
					handleNoChanges();
					// When reversed is false, the merge ends after the no-changes notice. When it
					// is true, control goes on to validation and performMerge.
					if( reversed == false ){
						monitor.done();
						return;
					}
				}
				// The override above always returns false, so this branch is never taken in this
				// subclass.
				if (isPreviewRequested()) {
					handlePreviewRequest();
					if( reversed == false ){
						monitor.done();
						return;
					}
				}
				IStatus status = ModelMergeOperation.validateMerge(getMergeContext(), monitor);
				if (!status.isOK()) {
					// A No answer ends the merge here, and nothing is merged.
					if (!askProceed(status))
						return;
				}
				status = performMerge(monitor);
				if (!status.isOK()) {
					handleMergeFailure(status);
				}
				monitor.done();
			}

			private IMergeContext getMergeContext() {
				return (IMergeContext)getContext();
			}

			private boolean askProceed(final IStatus status) {
				// A one-element array lets the runnable on the UI thread hand back the answer.
				// syncExec blocks until the dialog closes, so result[0] is set before it is
				// returned.
				final boolean[] result = new boolean[] { false };
				Runnable runnable = new Runnable() {
					public void run() {
						final ErrorDialog dialog = new ErrorDialog(getShell(), TeamUIMessages.ModelMergeOperation_0, TeamUIMessages.ModelMergeOperation_1, status, IStatus.INFO | IStatus.WARNING | IStatus.ERROR) {
							/*
							 * Create a Yes/No button instead of OK/Cancel
							 */							
							protected void createButtonsForButtonBar(Composite parent) {								
								createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, false);
								createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, true);
								createDetailsButton(parent);
							}
							
							@Override
							protected void buttonPressed(int id) {										
								if (id == IDialogConstants.YES_ID) {
									// Forwarding OK_ID is what makes open return Window.OK, which
									// askProceed treats as consent. With reversed false, YES_ID is
									// then passed on and the method returns; with it true, YES_ID
									// is passed on at the end instead.
									super.buttonPressed(IDialogConstants.OK_ID);
									if( GetOperation.reversed == false ){
										super.buttonPressed(id);
										return;
									}
								} 
								if (id == IDialogConstants.NO_ID) {
									// No is mapped to Cancel, so open returns something other than
									// OK and askProceed yields false.
									super.buttonPressed(IDialogConstants.CANCEL_ID);
								}
								super.buttonPressed(id);
							}				
						};
						int resp = dialog.open();
						// Any code other than Window.OK, including closing the dialog by other
						// means, counts as declining.
						result[0] = (resp == Window.OK);
					}
				};
				getShell().getDisplay().syncExec(runnable);
				return result[0];
			}
		};

		// Running the wrapped operation is what calls the overridden methods above, with
		// executeMerge doing the actual work.
		operation.run(monitor);
	}
}
