package org.weldevex.php.framework.ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.internal.core.Model;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.model.ZendFrameworkCodeAssistTest;

import com.weldevex.php.testing.Dialogs;
import com.weldevex.php.testing.RunningPlatform;

/** The MVC view's tree of a ZF project, from its content provider. */
class MVCViewTest {

	/**
	 * Any project left by an earlier run is deleted first, so each run starts from an empty
	 * project that has only these natures.
	 */
	private static IProject project(String name, String... natures) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, null);
		}
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setNatureIds(natures);
		project.create(description, null);
		project.open(null);
		return project;
	}

	/**
	 * Missing parent folders are made first, since IFile.create fails when the parent folder does
	 * not exist.
	 */
	private static void file(IProject project, String path, String text) throws Exception {
		IFile file = project.getFile(path);
		ZendFrameworkCodeAssistTest.mkdirs(file.getParent());
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	/**
	 * Model elements are listed by element name and any other node by its toString text, so one
	 * list of strings can be compared for both kinds.
	 */
	private static List<String> names(Object[] elements) {
		List<String> names = new ArrayList<String>();
		for (Object e : elements) {
			names.add(e instanceof IModelElement ? ((IModelElement) e).getElementName() : e.toString());
		}
		return names;
	}

	@Test
	void zfProjectsShowTheirControllersActionsModelsAndViewScripts() throws Exception {
		RunningPlatform.start();
		// The ZF bundle is started before the provider is built, so that the provider's ZF code is
		// active.
		Platform.getBundle(ZendFrameworkPlugin.PLUGIN_ID).start();
		Display.getDefault();
		IProject zf = project("zfmvc", "org.eclipse.php.core.PHPNature", "org.weldevex.php.framework.ZendFrameworkNature");
		file(zf, "application/controllers/IndexController.php", "<?php\nclass IndexController extends Zend_Controller_Action\n{\n"
				+ "    public function init()\n    {\n    }\n    public function indexAction()\n    {\n    }\n}\n");
		// a class beside the controllers without actions is no controller
		file(zf, "application/controllers/Base.php", "<?php\nclass Base\n{\n    public function helper()\n    {\n    }\n}\n");
		file(zf, "application/models/Guestbook.php", "<?php\nclass Application_Model_Guestbook extends Zend_Db_Table_Abstract\n{\n}\n");
		file(zf, "application/views/scripts/index/index.phtml", "<h1>Welcome</h1>\n");
		file(zf, "public/index.php", "<?php\n");
		// This project has no ZF nature, so it must not appear among the projects below.
		project("plainphp", "org.eclipse.php.core.PHPNature");

		MVCContentProvider provider = new MVCViewPart().newContentProvider();
		// A fresh Model as the root makes the provider list the workspace's projects.
		Object[] projects = provider.getChildren(new Model());
		assertTrue(names(projects).contains("zfmvc"));
		assertFalse(names(projects).contains("plainphp"));

		IScriptProject script = DLTKCore.create(zf);
		Object[] groups = provider.getChildren(script);
		// There are three groups: controllers, models and view scripts. Base.php has no actions
		// and public/index.php lies outside application, so neither adds an entry.
		assertEquals(3, groups.length);
		for (Object group : groups) {
			List<String> children = names(provider.getChildren(group));
			switch (((MvcOutlineGroups) group).getGroups()) {
			case GROUP_CONTROLLERS:
				assertEquals(List.of("IndexController"), children);
				// Only indexAction is listed under the controller; init() is left out because it
				// is not an action.
				assertEquals(List.of("indexAction"), names(provider.getChildren(provider.getChildren(group)[0])));
				break;
			case GROUP_MODELS:
				assertEquals(List.of("Application_Model_Guestbook"), children);
				break;
			default:
				assertEquals(List.of("index.phtml"), children);
			}
		}
	}

	/** A controller made while the MVC Outline is open shows in it. */
	@Test
	void aControllerMadeWhileTheViewIsOpenShows() throws Exception {
		RunningPlatform.start();
		IProject zf = project("zfmvcopen", "org.eclipse.php.core.PHPNature", "org.weldevex.php.framework.ZendFrameworkNature");
		file(zf, "application/controllers/IndexController.php", "<?php\nclass IndexController extends Zend_Controller_Action\n{\n"
				+ "    public function indexAction()\n    {\n    }\n}\n");
		// The view can only be shown inside a workbench window, so this part runs in the
		// workbench.
		RunningPlatform.inWorkbench(window -> {
			TreeViewer viewer = (TreeViewer) window.getActivePage().showView("org.weldevex.php.framework.ui.views.mvc").getSite()
					.getSelectionProvider();
			// The tree is expanded so that its items exist; items only counts items that have been
			// created.
			viewer.expandAll();
			// This file is made after the view is open, so it only shows if the view follows
			// workspace changes.
			file(zf, "application/controllers/PostController.php", "<?php\nclass PostController extends Zend_Controller_Action\n{\n"
					+ "    public function listAction()\n    {\n    }\n}\n");
			// The check is repeated until the label appears or the limit passes. The label is the
			// class name, two spaces, then the file's path in brackets.
			assertTrue(Dialogs.spin(() -> items(viewer.getTree().getItems())
					.contains("PostController  [/zfmvcopen/application/controllers/PostController.php]"), 10000));
		});
	}

	/**
	 * This lists the texts of all created items depth-first, with each parent before its children.
	 */
	private static List<String> items(TreeItem[] items) {
		List<String> texts = new ArrayList<String>();
		for (TreeItem item : items) {
			texts.add(item.getText());
			texts.addAll(items(item.getItems()));
		}
		return texts;
	}
}
