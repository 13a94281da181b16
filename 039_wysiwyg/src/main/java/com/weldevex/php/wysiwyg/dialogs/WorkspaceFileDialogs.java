/*
 * Builds workspace browse dialogs from a type key such as "browse_image": the key picks one index
 * into parallel label arrays, which fill the dialog's title, message and default filter, while the
 * path handler comes from a WysiwygPathHandlerProvider.
 */
package com.weldevex.php.wysiwyg.dialogs;

import com.xored.core.util.IRelativePathHandler;
import com.xored.ui.dialogs.PathHandlerProvider;
import com.xored.ui.dialogs.WorkspaceFileSelectionDialog;
import com.xored.ui.dialogs.WorkspaceImageSelectionDialog;
import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.swt.widgets.Shell;

public class WorkspaceFileDialogs {

	/**
	 * NAMES, FILETYPE, FOR_THIS and EXTENSIONS are read at one shared index, so an entry added to
	 * one must be added to all four at the same position.
	 */
	static String[] NAMES = { "browse_html", "browse_image", "browse_css",
			"browse_script" };

	static String[] FILETYPE = { "HTML", "image", "CSS", "script" };

	static String[] FOR_THIS = { "URL", "image", "link", "script" };

	static String[] EXTENSIONS = { "HTML Files", "Images", "CSS Files",
			"Scripts" };

	private static PathHandlerProvider wdp = new WysiwygPathHandlerProvider();
	
	static int getIndex(String type) {
		for (int i = 0; i < NAMES.length; i++) {
			if (type.equals(NAMES[i])) {
				return i;
			}
		}
		// An unknown key falls back to index 0, the HTML labels.
		return 0;
	}

	public static WorkspaceFileSelectionDialog createBrowseDialog(Shell shell,
			String type) {
		Object o;
		IRelativePathHandler pathHandler = wdp.getPathHandler();
		// Only "browse_image" gets the image dialog; every other key gets the plain file dialog
		// but still its own labels.
		if (type.equals("browse_image")) {
			o = new WorkspaceImageSelectionDialog(shell, pathHandler);
		} else {
			o = new WorkspaceFileSelectionDialog(shell, pathHandler);
		}

		int idx = getIndex(type);
		((WorkspaceFileSelectionDialog) o)
				.setTitle(UIMessages.getString("WorkspaceFileDialogs.dialogTitle1") + FILETYPE[idx]
				                                                                               + UIMessages.getString("WorkspaceFileDialogs.dialogTitle2")); //$NON-NLS-1$
		((WorkspaceFileSelectionDialog) o)
				.setMessage(UIMessages.getString("WorkspaceFileDialogs.dialogMessage") + FOR_THIS[idx] + ":"); //$NON-NLS-1$
		((WorkspaceFileSelectionDialog) o).setDefaultFilter(EXTENSIONS[idx]);

		return (WorkspaceFileSelectionDialog) o;
	}

}
