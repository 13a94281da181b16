/*
 * Identifies an Apigility editor by its workspace project and carries the page reference (urlRef)
 * the editor shows, which starts at /apigility/ui. Identity, hash and name all come from the
 * project alone, so two inputs for the same project are equal whatever their urlRef. The input
 * persists itself through ApigilityEditorInputFactory. That factory calls updateUrlRef first, so
 * the reference last shown by the attached editor is the one saved and restored.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class ApigilityEditorInput implements IEditorInput,
		IPersistableElement {

	private IProject project;
	private String urlRef;
	/**
	 * Set by the editor that takes this input. Until it is set, updateUrlRef leaves the stored
	 * urlRef unchanged.
	 */
	private ApigilityEditor editor;
	private static final String DEFAULT_URL_REF = "/apigility/ui";

	/**
	 * Constructor
	 * 
	 * @param project
	 *            Project connected with the editor
	 */
	public ApigilityEditorInput(IProject project) {
		// Every other method dereferences project, so null is rejected up front.
		if (project == null) {
			throw new IllegalArgumentException("project is null"); //$NON-NLS-1$
		}
		this.project = project;
		this.urlRef = DEFAULT_URL_REF;
	}
	
	/**
	 * Returns the project connected with the editor.
	 * 
	 * @return
	 */
	public IProject getProject() {
		return project;
	}
	
	public String getUrlRef() {
		return urlRef;
	}
	
	public void setUrlRef(String urlRef) {
		this.urlRef = urlRef;
	}
	
	public void updateUrlRef() {
		if (editor != null) {
			urlRef = editor.getUrlRef();
		}
	}
	
	public void setEditor(ApigilityEditor editor) {
		this.editor = editor;
	}

	/*
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	/*
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		// Follows the project resource: once the project no longer exists, neither does this
		// input.
		return project.exists();
	}

	/*
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return ImageDescriptor.getMissingImageDescriptor();
	}

	/*
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		return project.getName();
	}

	/*
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		// Returning this makes every input persistable. The workbench stores it through saveState
		// and rebuilds it with the factory named by getFactoryId.
		return this;
	}

	/*
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return project.getName();
	}

	/*
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Hash and equality use only the project and stay consistent with each other.
		// ApigilityLinkHelper relies on this to find an open editor with a freshly built input.
		return project.hashCode();
	}

	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ApigilityEditorInput)) {
			return false;
		}
		ApigilityEditorInput other = (ApigilityEditorInput) obj;
		return project.equals(other.project);
	}

	/*
	 * @see org.eclipse.ui.IPersistableElement#saveState(org.eclipse.ui.IMemento)
	 */
	public void saveState(IMemento memento) {
		ApigilityEditorInputFactory.saveState(memento, this);
	}

	/*
	 * @see org.eclipse.ui.IPersistableElement#getFactoryId()
	 */
	public String getFactoryId() {
		return ApigilityEditorInputFactory.getFactoryId();
	}
}
