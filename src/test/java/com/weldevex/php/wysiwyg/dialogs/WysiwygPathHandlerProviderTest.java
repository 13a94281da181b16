package com.weldevex.php.wysiwyg.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.testing.RunningPlatform;
import com.xored.core.util.IRelativePathHandler;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

/**
 * The paths of the workspace file browse dialogs of the HTML attributes: a chosen file is written
 * relative to the edited file, and read back from such a path; with no file in an editor, by its
 * location.
 */
class WysiwygPathHandlerProviderTest {

	/**
	 * Only the direct parent folder is created, so a path two folders deep needs its grandparent
	 * to exist already. An existing file is reused as it is.
	 */
	private static IFile file(IProject project, String path) throws Exception {
		IFile file = project.getFile(path);
		if (!file.getParent().exists()) {
			project.getFolder(file.getParent().getProjectRelativePath()).create(true, true, null);
		}
		if (!file.exists()) {
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		}
		return file;
	}

	@Test
	void pathsRelativeToTheEditedFile() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("wysiwygBrowse");
		if (!project.exists()) {
			project.create(null);
		}
		// Opened on every run: a project left closed by an earlier run has no files that can be
		// read or created.
		project.open(null);
		IFile page = file(project, "pages/index.html");
		IFile logo = file(project, "img/logo.png");

		FileSystemRelativePathHandler fromPage = new FileSystemRelativePathHandler(page);
		// From pages/index.html, img/logo.png is one folder up, so the path starts with "../".
		assertEquals("../img/logo.png", fromPage.absoluteToRelative(logo));
		assertEquals(logo, fromPage.relativeToAbsolute("../img/logo.png"));

		// with no file in an editor, a chosen file is written by its location, and read by it or its workspace path
		IRelativePathHandler noEditor = new WysiwygPathHandlerProvider().getPathHandler();
		// The workspace path, which starts with the project name, resolves too. A written location
		// read back must give the same file.
		assertEquals(logo.getLocation().toString(), noEditor.absoluteToRelative(logo));
		assertEquals(logo, noEditor.relativeToAbsolute("/wysiwygBrowse/img/logo.png"));
		assertEquals(logo, noEditor.relativeToAbsolute(noEditor.absoluteToRelative(logo)));
	}
}
