/*
 * Closes an Apigility editor when its project is about to be closed or deleted. Each resource
 * change is checked for a PRE_CLOSE or PRE_DELETE event whose resource equals the editor's
 * project, and only that case calls editor.close.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;

public class ProjectClosedListener implements IResourceChangeListener {

	private ApigilityEditor editor;

	public ProjectClosedListener(ApigilityEditor editor) {
		this.editor = editor;
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		if (isEditorProjectAboutToCloseOrDelete(event)) {
			editor.close();
		}
	}

	private boolean isEditorProjectAboutToCloseOrDelete(
			IResourceChangeEvent event) {
		if ((event.getType() == IResourceChangeEvent.PRE_CLOSE || event
				.getType() == IResourceChangeEvent.PRE_DELETE)
				&& event.getResource().equals(editor.getProject())) {
			return true;
		}
		return false;
	}
}
