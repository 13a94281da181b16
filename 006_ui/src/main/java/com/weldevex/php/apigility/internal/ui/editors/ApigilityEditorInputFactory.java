package com.weldevex.php.apigility.internal.ui.editors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

/**
 * Rebuilds ApigilityEditorInput from a memento holding the project name and the last URL
 * reference.
 */
public class ApigilityEditorInputFactory implements IElementFactory {

	/**
	 * The ID is the class name, so it must match the factory id declared for this class in the
	 * plugin extension.
	 */
	private static final String ID = ApigilityEditorInputFactory.class
			.getName();
	private static final String TAG_PROJECT = "project"; //$NON-NLS-1$
	
	private static final String TAG_URL_REF = "urlRef";

	/*
	 * @see org.eclipse.ui.IElementFactory#createElement(org.eclipse.ui.IMemento)
	 */
	public IAdaptable createElement(IMemento memento) {
		String project = memento.getString(TAG_PROJECT);
		if (project == null) {
			return null;
		}

		// getProject returns a handle even for a project that does not exist; exists() on the
		// input reports that case.
		IProject p = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(project);
		if (p == null) {
			return null;
		}

		ApigilityEditorInput input = new ApigilityEditorInput(p);
		String urlRef = memento.getString(TAG_URL_REF);
		// Without a saved URL the input keeps its default reference.
		if (urlRef != null) {
			input.setUrlRef(urlRef);
		}
		
		return input;
	}

	/**
	 * Returns the factory id for this class.
	 * 
	 * @return
	 */
	public static String getFactoryId() {
		return ID;
	}

	/**
	 * Forms the state for the editor described by input and stores it in the
	 * IMemento.
	 * 
	 * @param memento
	 * @param input
	 */
	public static void saveState(IMemento memento, ApigilityEditorInput input) {
		// Must run before the URL is written so the memento holds the editor's current page, not a
		// stale one.
		input.updateUrlRef();
		memento.putString(TAG_PROJECT, input.getProject().getName());
		memento.putString(TAG_URL_REF, input.getUrlRef());
	}

}
