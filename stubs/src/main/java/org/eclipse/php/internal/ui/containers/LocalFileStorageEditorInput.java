/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.containers;

import org.eclipse.core.resources.IStorage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.core.containers.LocalFileStorage;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/** The editor input of a local file's storage. */
public class LocalFileStorageEditorInput implements IStorageEditorInput {
	private final LocalFileStorage storage;

	public LocalFileStorageEditorInput(LocalFileStorage storage) {
		this.storage = storage;
	}

	public IStorage getStorage() {
		return storage;
	}

	public boolean exists() {
		return storage.getFullPath().toFile().exists();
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
		return storage.getFullPath().toString();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
