package com.weldevex.php.refactoring.core.organizeIncludes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.core.fileNetwork.EnableFileNetworkHandler;
import com.weldevex.php.core.fileNetwork.FileNetworkModelManager;
import com.weldevex.php.refactoring.ui.rename.PhpRenameChangeNode;
import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Organize includes: a file gets the includes of the project's files that declare what it uses and
 * that it does not reach, and loses those of files that give it nothing, through the project's file
 * network; the preview groups the changes of a PHP file.
 */
class OrganizeIncludesTest {

	private static IProject project;
	private static boolean autoBuilding;

	@BeforeAll
	static void shop() throws Exception {
		RunningPlatform.start();
		// Auto-building is turned off so builds happen only where the tests call them.
		// deleteProject() restores the setting.
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		autoBuilding = description.isAutoBuilding();
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
		project = PhpProjects.create("includes");
		// Cart.php declares Cart, util.php declares format_price, and Logger.php declares Logger.
		// all.php reaches format_price only through its include of util.php.
		write("lib/Cart.php", "<?php\nclass Cart {\n\tfunction add($item) {}\n}\n");
		write("lib/util.php", "<?php\nfunction format_price($price) {\n\treturn $price;\n}\n");
		write("lib/Logger.php", "<?php\nclass Logger {}\n");
		write("lib/all.php", "<?php\nrequire_once 'util.php';\n");
		// The full build lets the model know what each file declares.
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
	}

	@AfterAll
	static void deleteProject() throws Exception {
		project.delete(true, null);
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		description.setAutoBuilding(autoBuilding);
		ResourcesPlugin.getWorkspace().setDescription(description);
	}

	@Test
	void missingIncludesAreAddedAndUselessOnesRemoved() throws Exception {
		// Without the file network, organizing the includes is refused, as the other test shows.
		EnableFileNetworkHandler.setEnabled(true, project);
		// index.php uses nothing from Logger.php and gets format_price through all.php, but uses
		// Cart without an include. So only Logger.php is removed and only Cart.php is added.
		IFile index = write("index.php", "<?php\nrequire_once 'lib/Logger.php';\nrequire_once 'lib/all.php';\n\n"
				+ "$cart = new Cart();\necho format_price(10);\n");
		ProcessorBasedRefactoring refactoring = new ProcessorBasedRefactoring(new OrganizeIncludesProcessor(Set.of(index)));
		assertTrue(refactoring.checkAllConditions(new NullProgressMonitor()).isOK());
		Change change = refactoring.createChange(new NullProgressMonitor());

		Change fileChange = change;
		// This descends to the first leaf change, the one for index.php.
		while (fileChange instanceof CompositeChange) {
			fileChange = ((CompositeChange) fileChange).getChildren()[0];
		}
		TextEditChangeNode node = Platform.getAdapterManager().getAdapter(fileChange, TextEditChangeNode.class);
		assertTrue(node instanceof PhpRenameChangeNode, "the PHP preview of the change");
		List<String> groups = new ArrayList<String>();
		// createChildNodes is not public, so it is called by reflection to read the groups shown
		// in the preview.
		java.lang.reflect.Method children = PhpRenameChangeNode.class.getDeclaredMethod("createChildNodes");
		children.setAccessible(true);
		for (TextEditChangeNode.ChildNode child : (TextEditChangeNode.ChildNode[]) children.invoke(node)) {
			groups.add(child.getText());
		}
		assertEquals(List.of("Remove the include of lib/Logger.php", "Add an include of lib/Cart.php"), groups);

		change.perform(new NullProgressMonitor());
		// The added include goes after the includes that remain.
		assertEquals("<?php\nrequire_once 'lib/all.php';\nrequire_once 'lib/Cart.php';\n\n"
				+ "$cart = new Cart();\necho format_price(10);\n", read(index));

		RefactoringStatus again = new ProcessorBasedRefactoring(new OrganizeIncludesProcessor(Set.of(index)))
				.checkAllConditions(new NullProgressMonitor());
		// A second run finds nothing to change.
		assertEquals("The includes are in order", again.getEntryWithHighestSeverity().getMessage());
	}

	@Test
	void theFileNetworkIsNeededAndSwitchingItOnLetsTheProjectBuild() throws Exception {
		IProject other = PhpProjects.create("includesOff");
		IFile file = other.getFile("a.php");
		file.create(new ByteArrayInputStream("<?php\n".getBytes(StandardCharsets.UTF_8)), true, null);
		other.build(IncrementalProjectBuilder.FULL_BUILD, null);

		RefactoringStatus off = new ProcessorBasedRefactoring(new OrganizeIncludesProcessor(Set.of(file)))
				.checkInitialConditions(new NullProgressMonitor());
		// With the network off, the initial check reports it by project name. An empty set of
		// files is a fatal error.
		assertEquals("The file network of the project includesOff is off", off.getEntryWithHighestSeverity().getMessage());
		assertTrue(new ProcessorBasedRefactoring(new OrganizeIncludesProcessor(Set.of())).checkInitialConditions(new NullProgressMonitor())
				.hasFatalError());

		// switched on for a project whose model is loaded: the next build makes its network
		EnableFileNetworkHandler.setEnabled(true, other);
		file.setContents(new ByteArrayInputStream("<?php\ninclude 'b.php';\n".getBytes(StandardCharsets.UTF_8)),
				IResource.FORCE, null);
		// After switching on, an incremental build is enough to make the network.
		other.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		assertNotNull(FileNetworkModelManager.getInstance()
				.getNetwork(PHPWorkspaceModelManager.getInstance().getModelForProject(other)));
		other.delete(true, null);
	}

	private static IFile write(String path, String text) throws Exception {
		IFile file = project.getFile(path);
		// Only the immediate parent folder is created, so a path may lie at most one missing
		// folder deep.
		if (!file.getParent().exists()) {
			((org.eclipse.core.resources.IFolder) file.getParent()).create(true, true, null);
		}
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	private static String read(IFile file) throws Exception {
		try (var in = file.getContents()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
