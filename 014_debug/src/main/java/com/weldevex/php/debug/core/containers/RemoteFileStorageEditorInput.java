package com.weldevex.php.debug.core.containers;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * The editor input of a PHP server's file; two inputs of the same server file and page are equal.
 */
public class RemoteFileStorageEditorInput extends PlatformObject implements IStorageEditorInput {

	private final RemoteFileStorage storage;

	public RemoteFileStorageEditorInput(RemoteFileStorage storage) {
		this.storage = storage;
	}

	public IStorage getStorage() {
		return storage;
	}

	public boolean exists() {
		// False keeps the input out of the workbench's list of recently opened files.
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return storage.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return storage.getFullPath() + " (" + storage.getOriginalURL() + ')'; //$NON-NLS-1$
	}

	/**
	 * Equality and hash both rest on the tool tip, path plus page URL, so opening the same server
	 * file for the same page finds the editor already open.
	 */
	public boolean equals(Object other) {
		return other instanceof RemoteFileStorageEditorInput
				&& getToolTipText().equals(((RemoteFileStorageEditorInput) other).getToolTipText());
	}

	public int hashCode() {
		return getToolTipText().hashCode();
	}
}
