/*
 * Builds the initial page layout for framework projects. createInitialLayout first arranges view
 * folders around the editor area through createLayoutFolders, then registers perspective, view and
 * Show In shortcuts. The folders are created in order, and each new folder splits the space its
 * reference part holds at that moment.
 */
package org.weldevex.php.framework.internal.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The Perspective that is created along with the corresponding layout
 * configuration for Zend Framework projects.
 */
public class ZendFrameworkPerspectiveFactory implements IPerspectiveFactory {

    private static final String TOP_LEFT_FOLDER = "topLeft"; //$NON-NLS-1$
    private static final String BOTTOM_LEFT_FOLDER = "bottomLeft"; //$NON-NLS-1$
    private static final String TOP_RIGHT_FOLDER = "topRight"; //$NON-NLS-1$
    private static final String BOTTOM_FOLDER = "bottom"; //$NON-NLS-1$

    private static final String PERSPECTIVE_ID = "org.weldevex.php.framework.perspective";
    private static final String TYPE_HIERARCHY_VIEW = "org.eclipse.dltk.ui.TypeHierarchy";
    private static final String EXPLORER_VIEW = "org.eclipse.php.ui.explorer";
    private static final String MVC_VIEW = "org.weldevex.php.framework.ui.views.mvc"; //$NON-NLS-1$
    private static final String DEBUG_PERSPECTIVE_ID = "org.eclipse.debug.ui.DebugPerspective"; //$NON-NLS-1$

    public void createInitialLayout(IPageLayout layout) {

	createLayoutFolders(layout);

	layout.addPerspectiveShortcut(PERSPECTIVE_ID);
	layout.addPerspectiveShortcut(DEBUG_PERSPECTIVE_ID);

	layout.addShowViewShortcut(EXPLORER_VIEW);
	layout.addShowViewShortcut(TYPE_HIERARCHY_VIEW);
	layout.addShowViewShortcut(MVC_VIEW);
	layout.addShowViewShortcut("org.eclipse.ui.console.ConsoleView"); //$NON-NLS-1$

	// Makes the explorer a Show In target from this perspective.
	layout.addShowInPart(EXPLORER_VIEW);
    }

    protected void createLayoutFolders(IPageLayout layout) {
	String editorArea = layout.getEditorArea();

	// left column
	IFolderLayout left = layout.createFolder(TOP_LEFT_FOLDER,
		IPageLayout.LEFT, (float) 0.22, editorArea);
	left.addView(EXPLORER_VIEW);
	left.addView(TYPE_HIERARCHY_VIEW);
	IFolderLayout leftLeftBottom = layout.createFolder(BOTTOM_LEFT_FOLDER,
		IPageLayout.BOTTOM, (float) .5, TOP_LEFT_FOLDER);
	leftLeftBottom.addView(MVC_VIEW);

	// main area
	IFolderLayout bottom = layout.createFolder(BOTTOM_FOLDER,
		IPageLayout.BOTTOM, 0.75f, editorArea);
	bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
	bottom.addView("org.eclipse.ui.views.TaskList"); //$NON-NLS-1$
	bottom.addView("org.eclipse.ui.console.ConsoleView"); //$NON-NLS-1$
	// Bookmarks does not open initially, but it opens in this folder when shown.
	bottom.addPlaceholder(IPageLayout.ID_BOOKMARKS);

	IFolderLayout right = layout.createFolder(TOP_RIGHT_FOLDER,
		IPageLayout.RIGHT, 0.75f, editorArea);
	right.addView(IPageLayout.ID_OUTLINE);

    }

}
