/*
 * Runs the organize-includes refactoring on PHP files taken either from a structured selection
 * (files, plus the contents of folders searched recursively) or from the active PHP editor. The
 * workbench callbacks selectionChanged, setActivePart and setActiveEditor store the selection,
 * shell and editor and update whether the action is enabled. run then builds the file set, asks to
 * enable the file network where it is off, and starts the wizard through RefactoringStarter. The
 * selectedFiles set is kept and reused between calls, and a stored selection takes priority over
 * the editor file and is cleared after one run. Editors that are open on the chosen files in
 * projection mode have their folding rebuilt when activate returns true.
 */
package com.weldevex.php.refactoring.ui.actions;

import com.weldevex.php.core.fileNetwork.EnableFileNetworkHandler;
import com.weldevex.php.refactoring.core.organizeIncludes.OrganizeIncludesProcessor;
import com.weldevex.php.refactoring.ui.PHPRefactoringUIMessages;
import com.weldevex.php.refactoring.ui.RefactoringUIPlugin;
import com.weldevex.php.refactoring.ui.utils.RefactoringStarter;
import com.weldevex.php.refactoring.ui.wizard.OrganizeIncludesWizard;
import com.weldevex.php.ui.core.util.PluginStateChecker;
import com.weldevex.php.utils.Logger;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.php.internal.ui.util.CoreUtility;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.internal.handlers.CommandLegacyActionWrapper;

/**
 * The action delegate class for organize includes refactoring
 *
 */
@SuppressWarnings({"rawtypes", "unchecked", "restriction"})
public class OrganizeIncludesActionDelegate implements IEditorActionDelegate, IObjectActionDelegate {

	// Last editor passed to setActiveEditor; it is read as a source file only when it is a
	// PHPStructuredEditor.
	private IEditorPart activeEditor;
	// Parent shell for the confirmation dialogs and the wizard, taken from the active part's site
	// or the editor's site.
	private Shell shell;
	// Structured selection from selectionChanged; when it is non-null, run collects files from it
	// instead of the editor file and then sets it to null.
	private IStructuredSelection selection;
	// Files that the next run hands to the processor; resetFileSet creates the set lazily and
	// later empties it, so each collection starts from an empty set.
	private Set<IFile> selectedFiles;

	// True only for a non-null file that exists, is writable and is recognised as PHP by
	// PHPModelUtil; the nested ifs short-circuit, so a null file never reaches the later checks.
	private static boolean isEditablePhpFile(IFile file) {
		if (file != null)
		if (file.exists())
		if (!file.isReadOnly())
		if (PHPModelUtil.isPhpFile(file))
			return true;

		return false;
	}
	
	/**
	 * Collect (recursively) all editable PHP files from an iterator
	 * and add them to the {@link #selectedFiles} set.
	 * 
	 * If a container is inaccessible - the collection is aborted
	 */
	private void collectPhpFiles(Iterator<IResource> iter) {
		while (iter.hasNext()) {
			Object resource = iter.next();

			if (resource instanceof IFile) {
				final IFile file = (IFile) resource;
				if (!isEditablePhpFile(file))
					continue;

				this.selectedFiles.add(file);
			}

			if (resource instanceof IContainer) {
				IContainer container = (IContainer) resource;
				if (container.isAccessible()) {
					Iterator<IResource> ai = null;
					try {
						// members() can throw for a container; the error is logged, that container
						// is skipped and the loop goes on with the remaining resources.
						ai = Arrays.asList(container.members()).iterator();
					} catch (CoreException e) {
						Logger.logException(MessageFormat.format("Unable to get members of a container {0}", new String[] {container.getFullPath().toString()}), e); //$NON-NLS-1$
					}
					if (ai != null)
						collectPhpFiles(ai);
				} else {
					// An inaccessible container ends only this level of the loop, so its later
					// siblings are not visited; outer recursion levels continue, and files already
					// added stay in the set.
					return;
				}
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IObjectActionDelegate
	 * 		#setActivePart(org.eclipse.jface.action.IAction,org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// Only the part's shell is kept; the part itself is not stored.
		this.shell = targetPart.getSite().getShell();
	}

	// Creates the set on first use and afterwards empties the existing instance instead of
	// allocating a new one.
	protected void resetFileSet() {
		if (this.selectedFiles == null) {
			this.selectedFiles = new HashSet<IFile>();
		} else {
			this.selectedFiles.clear();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.action.IActionDelegate#run(org.eclipse.jface.action
	 * .IAction)
	 */
	public void run(IAction action) {
		// Stops before any work if PluginStateChecker rejects the plugin's state key and context.
		if (!PluginStateChecker.check(RefactoringUIPlugin.getDefault().getStateKey(),
				RefactoringUIPlugin.getDefault().getStateContext()))
			return;

		if (this.selection != null) {
			resetFileSet();
			collectPhpFiles(this.selection.iterator());

			// Clearing it means a later run with no new selection falls back to the active
			// editor's file.
			this.selection = null; // forget the selection
		} else {
			// add editor source if applicable
			addActiveEditorFile();
		}

		// The set is still null when neither a selection nor a PHP editor has filled it; an empty
		// set is passed on instead.
		if (this.selectedFiles == null)
			this.selectedFiles = new HashSet<IFile>();

		// If the answer to the last prompt is a refusal, nothing is started, even though projects
		// accepted at earlier prompts stay enabled.
		if (!confirmFileNetworkEnabled(this.selectedFiles))
			return;

		final OrganizeIncludesProcessor processor= new OrganizeIncludesProcessor(this.selectedFiles);
		// The extension turns cancellation during initial checks or change creation into a fatal
		// status or an empty change instead of an exception.
		final ProcessorBasedRefactoringExtension refactoring = new ProcessorBasedRefactoringExtension(
				this, processor);

		OrganizeIncludesWizard wizard = new OrganizeIncludesWizard(refactoring);
		
		// Projection viewers of editors showing the chosen files are collected before the
		// refactoring runs, so their folding can be rebuilt afterwards.
		final Set<ProjectionViewer> pvSet = new HashSet<ProjectionViewer>();
		for (IFile file : this.selectedFiles) {
			final IEditorPart oie = EditorUtility.isOpenInEditor(file);
			if (oie != null && oie instanceof PHPStructuredEditor) {
				final ProjectionViewer pv = ((PHPStructuredEditor) oie)
						.getTextViewer();
				if (pv.isProjectionMode()) {
					pvSet.add(pv);
				}
			}
		}

		// The boolean returned by activate decides whether the collected viewers are
		// reinitialized.
		boolean reinitializeProjections = new RefactoringStarter().activate(
				refactoring, wizard, this.shell, 
				PHPRefactoringUIMessages.getString("OrganizeIncludesActionDelegate.2"), true); //$NON-NLS-1$

		for (Iterator<ProjectionViewer> iterator = pvSet.iterator(); iterator.hasNext();) {
			final ProjectionViewer pv = iterator.next();
			if (reinitializeProjections) {
				try {
					// A BadLocationException on one viewer is logged and the loop continues with
					// the others.
					pv.reinitializeProjection();
				} catch (BadLocationException e) {
					Logger.logException(e);
				}
			}
		}
	}

	/**
	 * Asks to enable the file network for every file that does not have it;
	 * returns the last answer given, or <code>true</code> if nothing was asked.
	 */
	private boolean confirmFileNetworkEnabled(Set<IFile> files) {
		boolean result = true;
		for (IFile file : files) {
			if (file != null && !EnableFileNetworkHandler.isEnabled(file)) {
				// result is overwritten at every prompt, so a refusal followed by an acceptance
				// still returns true.
				result = MessageDialog
						.openConfirm(
								shell,
								PHPRefactoringUIMessages
										.getString("OrganizeIncludesActionDelegate.EnableDialogTitle"),
								PHPRefactoringUIMessages
										.getString("OrganizeIncludesActionDelegate.EnableDialogContent"));
				if (result) {
					EnableFileNetworkHandler.setEnabled(true, file.getProject());
					CoreUtility.getBuildJob(file.getProject()).schedule();
				}
			}
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface
	 * .action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Text selections and any other non-structured selection leave the stored state and the
		// action's enablement unchanged.
		if (selection instanceof TextSelection) {
			return;
		}
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		this.selection = (IStructuredSelection) selection;
		// Enablement is computed from selectedFiles as last filled, not from the files in this new
		// selection, which are only collected in run.
		updateActionState(action);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface
	 * .action.IAction, org.eclipse.ui.IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {

		// A null editor keeps the previous editor, shell and file set.
		if (targetEditor == null) {
			return;
		}

		this.activeEditor = targetEditor;

		IWorkbenchPartSite site = this.activeEditor.getSite();
		if (site != null) {
			this.shell = site.getShell();
		}

		// Called before updateActionState so that enablement reflects this editor's file.
		addActiveEditorFile();

		updateActionState(action);
	}

	// Rebuilds selectedFiles from the active editor only when it is a PHPStructuredEditor, leaving
	// the set empty if that file is not editable; for other editors the current set is kept.
	private void addActiveEditorFile() {
		if (this.activeEditor instanceof PHPStructuredEditor) {
			resetFileSet();
			
			IFile file = ((PHPStructuredEditor) this.activeEditor).getFile();
			if (isEditablePhpFile(file))
				this.selectedFiles.add(file);
		}
	}

	// The action is enabled when files have been collected or the set was never created; with an
	// empty set it falls back to the project of the first selected resource. For example, an empty
	// set with a folder selected in a project that has the PHP nature still enables it.
	private void updateActionState(IAction action) {
		// firstly try the collected files
		if (this.selectedFiles == null || this.selectedFiles.size() > 0) {
			enableAction(action);
			return;
		}

		// no files selected - maybe we can handle
		// at least the container - all its files
		if (this.selection != null
				&& selection.getFirstElement() instanceof IResource) {

			IResource resource = (IResource) selection.getFirstElement();
			try {
				if (resource.getProject().hasNature(
						"org.eclipse.php.core.PHPNature")) {
					enableAction(action);
					return;
				}
			} catch (CoreException e) {
				// A CoreException from hasNature disables the action instead of propagating.
				disableAction(action);
				return;
			}
		}

		disableAction(action);
	}

	private void enableAction(IAction action) {
		action.setEnabled(true);
	}

	/**
	 * Disables the action unless it is a command legacy action wrapper.
	 * @param action
	 */
	private void disableAction(IAction action) {
		if (!(action instanceof CommandLegacyActionWrapper)) {
			action.setEnabled(false);
		}
	}

	// Used by ProcessorBasedRefactoringExtension to report a cancelled initial check as a single
	// fatal error with a localized message.
	final RefactoringStatus createFatalErrorStatus() {
		RefactoringStatus r= new RefactoringStatus();
		r.addFatalError(PHPRefactoringUIMessages.getString("OrganizeIncludesActionDelegate.0"));
		return r;
	}

	// Refactoring wrapper around the given processor that converts OperationCanceledException into
	// results the wizard can show.
	static final class ProcessorBasedRefactoringExtension extends ProcessorBasedRefactoring {
		private final OrganizeIncludesProcessor processor;

		final OrganizeIncludesActionDelegate delegate;

		ProcessorBasedRefactoringExtension(OrganizeIncludesActionDelegate delegate, OrganizeIncludesProcessor processor) {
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
				// On cancellation it returns an empty CompositeChange named with the same message
				// as the fatal status, so callers receive a change object instead of an exception.
				return new CompositeChange(PHPRefactoringUIMessages.getString("OrganizeIncludesActionDelegate.0"));
			}
		}

		public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
				throws CoreException {

			try {
				return super.checkInitialConditions(pm);
			} catch (OperationCanceledException e) {
				// Cancellation during the initial checks yields the delegate's fatal-error status.
				return this.delegate.createFatalErrorStatus();
			}
		}
	}
}
