/*
 * Tree node for a file system entry that optionally holds a linked data object. Each element adds
 * itself to its parent when constructed, into the folders list or the files list according to its
 * folder flag. Both lists are created lazily and stand in as a shared empty list until first used.
 * Viewers reach the node through a WorkbenchAdapter whose children are only the sub-folders, whose
 * label is the name, and whose image is the folder icon or the editor icon for the file name.
 */
package com.weldevex.php.ui.wizards;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Represents a file object in the file system, has an optional data element.
 * Supports tree modality - files and directories that reside off a single file
 * system element.
 */
public class FileSystemElement implements IAdaptable {
	
    String name;
    private AdaptableList folders = null;
	private AdaptableList files = null;
	private boolean folder = false;
    
	FileSystemElement parent;

	private Object data;

    /**
     * Shared by every element with no folders or files, so callers must not add to the list
     * returned by getFiles or getFolders.
     */
    private static final AdaptableList EMPTY_LIST = new AdaptableList(0);

    private WorkbenchAdapter workbenchAdapter = new WorkbenchAdapter(){
		// Only sub-folders appear as tree children; files are reached through getFiles.
		public Object[] getChildren(Object o) {
		    return getFolders().getChildren(o);
		}
		public ImageDescriptor getImageDescriptor(Object object) {
		    if(isFolder()){
		        return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
		    } else {
		        // The editor registry picks the icon from the file name, so "index.php" gets
		        // whatever icon is registered for .php files.
		        return PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(name);
            }
        }
		public String getLabel(Object o) {
		    return name;
		}
		public Object getParent(Object o) {
		    return parent;
		}
	};

    public FileSystemElement(String elementName, FileSystemElement parent,
            boolean isFolder) {
        this.name = elementName;
        this.parent = parent;
        this.folder = isFolder;
        // Construction already attaches the element to its parent, so calling addChild again for
        // it would add it twice.
        if (parent != null) {
        	parent.addChild(this);
        }
    }
    
    public void addChild(FileSystemElement element) {
        if(element.isFolder()) {
        	// Created with capacity 1 on the first folder child, so leaf elements never allocate
        	// lists.
        	if(folders == null) {
        		folders = new AdaptableList(1);
        	}
        	folders.add(element);	
        	return;
        }
        if(files == null ) {
        	files = new AdaptableList(1);	
        }
        files.add(element);
    }
    
    public Object getAdapter(Class adapter) {
		if (adapter == IWorkbenchAdapter.class)
			return workbenchAdapter;
		// Adapter types other than IWorkbenchAdapter go to the platform adapter manager.
		return Platform.getAdapterManager().getAdapter(this, adapter);
    }

    public String getExtension() {
    	// Text after the last dot: "index.php" gives "php", "a.tar.gz" gives "gz", ".project"
    	// gives "project", and "Makefile" gives "".
    	int dotpos = name.lastIndexOf('.');
    	return dotpos < 0 ? "" : name.substring(dotpos + 1); //$NON-NLS-1$
    }
    
	public AdaptableList getFiles() {
		if(files == null) {
			return EMPTY_LIST;
		}
		return files;
	}

	/**
     * The data element used to provide a link to a domain object i.e. a
     * resource in the workbench or a file on the file system.
     * @return Object the element's data
     */
    public Object getData() {
        return this.data;
    }
    
	public AdaptableList getFolders() {
		if(folders == null) {
			return EMPTY_LIST;
		}
		return folders;
	}

    public String getName() {
        return name;
    }
    
	public FileSystemElement getParent() {
		return parent;
	}

    public boolean isFolder() {
        return folder;
    }
    
	public void removeChild(FileSystemElement element) {
		// Only the folders list is searched; once it exists, the element's parent is cleared
		// whether or not it was found there.
		if(folders == null ) {
			return;
		}
		folders.remove(element);
		element.setParent(null);
	}
	
    /**
     * Set the element's data
     * @param data Object
     */
    public void setData(Object data) {
        this.data = data;
    }
    public void setParent(FileSystemElement p) {
        parent = p;
    }
    
	public String toString(){
		StringBuffer sb = new StringBuffer();
		// Files print as "File(name)", while folders also print both child lists, shown as "null"
		// when a list was never created.
		if(isFolder()) {
			sb.append("Folder("); //$NON-NLS-1$
		} else {
			sb.append("File("); //$NON-NLS-1$
		}
		sb.append(name).append(")"); //$NON-NLS-1$
		if(!isFolder()) {
			return sb.toString();
		}
		sb.append(" folders: ").append(folders); //$NON-NLS-1$
		sb.append(" files: ").append(files); //$NON-NLS-1$
		return sb.toString();
	}
}
