package com.weldevex.php.remote.ui;

import static com.weldevex.php.remote.RemoteFixture.awaitUploads;
import static com.weldevex.php.remote.RemoteFixture.project;
import static com.weldevex.php.remote.RemoteFixture.read;
import static com.weldevex.php.remote.RemoteFixture.share;
import static com.weldevex.php.remote.RemoteFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.remote.utilities.Util;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A shared project's upload on change, its "Remote" property page and its decorations. */
class RemoteProjectTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	/** The page's box adds the nature, whose builder then uploads changes, additions and deletions. */
	@Test
	void pageTurnsOnTheUploadOnChange(@TempDir Path remote) throws Exception {
		IProject project = project("upload1", "index.php", "one", "old.php", "old");
		share(project, remote, path -> IOverwriteQuery.YES);
		Shell shell = new Shell();
		RemoteProjectPropertiesPage page = new RemoteProjectPropertiesPage();
		page.setElement(project);
		page.createControl(shell);
		assertFalse(page.natureButton.getSelection());
		page.natureButton.setSelection(true);
		// setSelection alone sends no event; the listener that adds the nature runs only on this
		// notify.
		page.natureButton.notifyListeners(SWT.Selection, null);
		assertTrue(Util.hasNature(project, RemoteProjectNature.NATURE_ID));
		shell.dispose();
		// Lets the uploads started by adding the nature finish, so the checks below see only the
		// edits that follow.
		awaitUploads();

		write(project.getFile("index.php"), "two");
		write(project.getFile("lib/new.php"), "new");
		// The deletion has to reach the remote folder as well as the edit and the addition.
		project.getFile("old.php").delete(true, null);
		awaitUploads();
		// The remote copy lies under a folder named after the project.
		assertEquals("two", read(remote.resolve("upload1/index.php")));
		assertEquals("new", read(remote.resolve("upload1/lib/new.php")));
		assertFalse(Files.exists(remote.resolve("upload1/old.php")));

		RemoteProjectNature nature = (RemoteProjectNature) project.getNature(RemoteProjectNature.NATURE_ID);
		// After deconfigure the build spec is empty, so the builder was its only entry.
		nature.deconfigure();
		assertEquals(0, project.getDescription().getBuildSpec().length);
	}

	/** A shared project shows its host and folder; a changed file its flag and overlay. */
	@Test
	void decoratesSharedResources(@TempDir Path remote) throws Exception {
		IProject project = project("decorate1", "index.php", "one");
		share(project, remote, path -> IOverwriteQuery.YES);
		RemoteSharedProjectDecorator decorator = new RemoteSharedProjectDecorator();
		Map<String, String> text = decorate(decorator, project);
		// The host shows as LOCALHOST, not the "Local" given when sharing, and the folder is the
		// remote path plus the project name.
		assertEquals(" [LOCALHOST: " + remote + "/decorate1]", text.get("suffix"));
		// An unchanged project gets no outgoing flag.
		assertEquals(null, text.get("prefix"));

		write(project.getFile("index.php"), "changed");
		text = decorate(decorator, project.getFile("index.php"));
		// ">" is the outgoing change flag; a changed file gets two overlays.
		assertEquals(">", text.get("prefix"));
		assertEquals("2", text.get("overlays"));
		decorator.dispose();
	}

	/** A missing binding leaves its placeholder empty and drops the separator in front of it (":", "@"). */
	@Test
	void patternDropsEmptyBindings() throws Exception {
		RemoteSharedProjectDecorator decorator = new RemoteSharedProjectDecorator();
		Map<String, String> text = new HashMap<String, String>();
		// No host is bound, so ":{host}" goes whole; the part after {name} is the suffix, and the
		// part before it gives nothing here, so no prefix is added.
		decorator.addTextDecoration(recorder(text, new ArrayList<ImageDescriptor>()), "{outgoing_change_flag}{name} [{root}:{host}]",
				Map.of("root", "/var"));
		assertEquals(" [/var]", text.get("suffix"));
		assertEquals(null, text.get("prefix"));
		decorator.dispose();
	}

	private static Map<String, String> decorate(RemoteSharedProjectDecorator decorator, Object element) {
		Map<String, String> text = new HashMap<String, String>();
		List<ImageDescriptor> overlays = new ArrayList<ImageDescriptor>();
		decorator.decorate(element, recorder(text, overlays));
		// The overlay count is kept in the same map so one value comes back.
		text.put("overlays", Integer.toString(overlays.size()));
		return text;
	}

	private static IDecoration recorder(Map<String, String> text, List<ImageDescriptor> overlays) {
		return new IDecoration() {
			public void addPrefix(String prefix) {
				text.put("prefix", prefix);
			}

			public void addSuffix(String suffix) {
				text.put("suffix", suffix);
			}

			public void addOverlay(ImageDescriptor overlay) {
				overlays.add(overlay);
			}

			// The quadrant is ignored; only the number of overlays is checked.
			public void addOverlay(ImageDescriptor overlay, int quadrant) {
				overlays.add(overlay);
			}

			// Colours, fonts and the context are not checked, so they are dropped.
			public void setForegroundColor(Color color) {
			}

			public void setBackgroundColor(Color color) {
			}

			public void setFont(Font font) {
			}

			public IDecorationContext getDecorationContext() {
				return DecorationContext.DEFAULT_CONTEXT;
			}
		};
	}
}
