/*
 * Adds a minimized flag to FileSystemElement; its getters that take a structure provider return
 * the children lists that are already built.
 */
package com.weldevex.php.ui.wizards;

import com.weldevex.php.remote.utilities.IImportStructureProvider;

import org.eclipse.ui.model.AdaptableList;

public class MinimizedFileSystemElement extends FileSystemElement {
	
	private boolean minimized = false;
	
	public MinimizedFileSystemElement(String elementName,
			FileSystemElement parent, boolean isFolder) {
		super(elementName, parent, isFolder);
	}
	
	/**
	 * The structure provider is not used; this returns the same list as getFiles().
	 */
	public AdaptableList getFiles(IImportStructureProvider structureProvider) {
		return super.getFiles();
	}
	
	public AdaptableList getFolders(IImportStructureProvider structureProvider) {
		return super.getFolders();
	}
	
	/**
	 * Only stores the flag; setting it does not change the children lists.
	 */
	public void setMinimized(boolean minimized) {
		this.minimized = minimized;
	}
	
	public boolean isMinimized() {
		return this.minimized;
	}

}
