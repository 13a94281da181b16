package com.weldevex.php.remote.utilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * The tree of a remote folder, whose elements are UniFilePlus files.
 */
public class FileSystemStructureProvider implements IImportStructureProvider {

	public static final FileSystemStructureProvider INSTANCE = new FileSystemStructureProvider();

	/**
	 * An unreadable folder has no children.
	 */
	public List getChildren(Object element, int type) {
		List<UniFilePlus> children = new ArrayList<UniFilePlus>();
		// The element must be a UniFilePlus, otherwise the cast throws.
		IRemoteFile folder = ((UniFilePlus) element).getRemoteFile();
		try {
			// With a null monitor, listing shows no progress and cannot be canceled.
			for (IRemoteFile child : folder.getParentRemoteFileSubSystem().list(folder, null)) {
				// Folders are kept for FOLDERS, and files for any other type.
				if (child.isDirectory() == (type == FOLDERS)) {
					children.add(new UniFilePlus(child));
				}
			}
		} catch (SystemMessageException e) {
			// nothing to list
		}
		return children;
	}

	public String getName(Object element) {
		return ((UniFilePlus) element).getName();
	}

	public String getFullPath(Object element) {
		// The path on the host, without the host alias.
		return ((UniFilePlus) element).getRemoteFile().getAbsolutePath();
	}
}
