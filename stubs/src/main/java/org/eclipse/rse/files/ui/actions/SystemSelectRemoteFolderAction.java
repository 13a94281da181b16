/*
 * Stand-in for the Remote System Explorer (RSE) file UI, which no registry serves: asks the user for
 * a folder of one of the registry's hosts, in a tree of the hosts and their folders. It offers no new
 * connection and no property sheet.
 */
package org.eclipse.rse.files.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public class SystemSelectRemoteFolderAction extends Action {

	private final Shell shell;
	private IHost defaultConnection;
	private IRemoteFile preSelection;
	private IRemoteFile selectedFolder;

	public SystemSelectRemoteFolderAction(Shell shell) {
		super("Browse..."); //$NON-NLS-1$
		this.shell = shell;
	}

	/**
	 * These settings do nothing in this stub, unlike RSE, where they add a new-connection prompt
	 * and a property sheet to the dialog; here neither is ever shown.
	 */
	public void setShowNewConnectionPrompt(boolean show) {
	}

	public void setShowPropertySheet(boolean show, boolean expanded) {
	}

	/**
	 * Only folders are offered.
	 */
	public void setFoldersOnly(boolean foldersOnly) {
	}

	public void setDefaultConnection(IHost host) {
		defaultConnection = host;
	}

	public void setPreSelection(IRemoteFile folder) {
		preSelection = folder;
	}

	/**
	 * The folder chosen, or null when the dialog was cancelled.
	 */
	public IRemoteFile getSelectedFolder() {
		return selectedFolder;
	}

	@Override
	public void run() {
		selectedFolder = null;
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new LabelProvider() {
			@Override
			public String getText(Object element) {
				return element instanceof IHost ? ((IHost) element).getAliasName() : ((IRemoteFile) element).getName();
			}
		}, new FolderContentProvider());
		dialog.setTitle("Browse for Folder"); //$NON-NLS-1$
		dialog.setMessage("Select a remote folder:"); //$NON-NLS-1$
		dialog.setAllowMultiple(false);
		dialog.setInput(RSECorePlugin.getTheSystemRegistry());
		dialog.setValidator(selection -> selection.length == 1 && selection[0] instanceof IRemoteFile
				? Status.OK_STATUS
				: new Status(IStatus.ERROR, "org.eclipse.rse.files.ui", "Select a folder")); //$NON-NLS-1$ //$NON-NLS-2$
		Object initial = preSelection != null ? preSelection : defaultConnection;
		if (initial != null) {
			dialog.setInitialSelection(initial);
		}
		if (dialog.open() == Window.OK) {
			selectedFolder = (IRemoteFile) dialog.getFirstResult();
		}
	}

	/**
	 * The hosts, their roots and the folders in each folder.
	 */
	private static class FolderContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			return RSECorePlugin.getTheSystemRegistry().getHosts();
		}

		public Object[] getChildren(Object parent) {
			List<IRemoteFile> folders = new ArrayList<IRemoteFile>();
			try {
				if (parent instanceof IHost) {
					folders.add(RemoteFileUtility.getFileSubSystem((IHost) parent).getRemoteFileObject("/", null)); //$NON-NLS-1$
				} else {
					IRemoteFile folder = (IRemoteFile) parent;
					for (IRemoteFile child : folder.getParentRemoteFileSubSystem().list(folder, null)) {
						if (child.isDirectory()) {
							folders.add(child);
						}
					}
				}
			} catch (SystemMessageException e) {
				// an unreadable folder shows no folders
			}
			return folders.toArray();
		}

		public Object getParent(Object element) {
			if (element instanceof IRemoteFile) {
				IRemoteFile parent = ((IRemoteFile) element).getParentRemoteFile();
				return parent != null ? parent : ((IRemoteFile) element).getHost();
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			return true;
		}
	}
}
