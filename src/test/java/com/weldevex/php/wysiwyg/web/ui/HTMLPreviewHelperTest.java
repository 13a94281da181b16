package com.weldevex.php.wysiwyg.web.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The HTML preview's page: the file's markup read through its structured model, with a base for its
 * relative links, the style sheet to preview, and no server-side tags.
 */
class HTMLPreviewHelperTest {

	private static IFile file(IProject project, String name, String text) throws Exception {
		IFile file = project.getFile(name);
		if (file.exists()) {
			file.delete(true, null);
		}
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	@Test
	void previewsAPageWithTheStyleSheet() throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("wysiwygPreview");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile page = file(project, "index.html",
				"<html><body><jsp:include page=\"menu.jsp\"/><img src=\"logo.png\"/></body></html>");
		IFile sheet = file(project, "site.css", "body { color: red; }");

		String source = HTMLPreviewHelper.generateSource(page, new Path("/tmp/site.css"));
		assertEquals("<base href=\"" + page.getRawLocationURI() + "\">\r\n"
				+ "<link href=\"/tmp/site.css\" type=\"text/css\" rel=\"stylesheet\">"
				+ "<html><body><img src=\"logo.png\"/></body></html>", source);
		// a tag inside another goes with it
		IFile nested = file(project, "nested.html",
				"<html><body><jsp:body><jsp:include page=\"menu.jsp\"/></jsp:body><img src=\"logo.png\"/></body></html>");
		assertEquals("<base href=\"" + nested.getRawLocationURI() + "\">\r\n"
				+ "<html><body><img src=\"logo.png\"/></body></html>", HTMLPreviewHelper.generateSource(nested, null));
		// a style sheet has no DOM model to preview
		assertThrows(IllegalStateException.class, () -> HTMLPreviewHelper.generateSource(sheet, null));
	}

	/** Once the page that the preview was given has loaded, the browser no longer waits to end its update. */
	@Test
	void aLoadedPageEndsTheUpdate() throws Exception {
		RunningPlatform.start();
		Shell shell = new Shell(Display.getDefault());
		try {
			HTMLPreviewBrowser browser = new HTMLPreviewBrowser(shell, SWT.NONE);
			boolean[] loaded = new boolean[1];
			browser.addProgressListener(ProgressListener.completedAdapter(event -> loaded[0] = true));
			browser.setText("<p>preview</p>");
			assertTrue(Dialogs.spin(() -> loaded[0], 30000));
			assertTrue(Dialogs.spin(() -> Arrays.stream(Job.getJobManager().find(null))
					.noneMatch(job -> job.getName().equals("HTMLPreviewBrowserUpdatingManager")), 5000));
		} finally {
			shell.dispose();
		}
	}
}
