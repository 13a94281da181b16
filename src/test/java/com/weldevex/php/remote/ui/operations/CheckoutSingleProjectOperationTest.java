package com.weldevex.php.remote.ui.operations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.team.core.RepositoryProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A remote folder is checked out as a PHP project: its tree is downloaded while the walk goes on,
 * and the project is shared with the folder, the files taken from it in sync.
 */
class CheckoutSingleProjectOperationTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	@Test
	void checksOutTheFolderTree(@TempDir Path remote) throws Exception {
		Path site = remote.resolve("site");
		// Eight folders, each with a subfolder, give the walk more than one level to go down while
		// files are fetched.
		for (int i = 0; i < 8; i++) {
			Files.createDirectories(site.resolve("a" + i + "/b"));
			Files.writeString(site.resolve("a" + i + "/b/f.php"), "<?php // " + i);
			Files.writeString(site.resolve("a" + i + "/g.php"), "<?php");
		}
		Files.writeString(site.resolve("index.php"), "<?php echo 'site';");
		// Only a handle; the operation makes the project.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("checkout1");

		CheckoutSingleProjectOperation operation = new CheckoutSingleProjectOperation(null,
				RemoteSystemHelper.getRemoteFile("Local:" + site), project, null);
		operation.schedule();
		// The operation is a job; join waits for it so its result and files can be checked.
		operation.join();

		assertEquals(IStatus.OK, operation.getResult().getSeverity());
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		// The new PHP project gets exactly one include path entry.
		assertEquals(1, IncludePathManager.getInstance().getIncludePaths(project).length);
		for (int i = 0; i < 8; i++) {
			assertTrue(project.getFile("a" + i + "/b/f.php").exists());
			assertTrue(project.getFile("a" + i + "/g.php").exists());
		}
		assertTrue(project.getFile("index.php").exists());
		FileSystemProvider provider = (FileSystemProvider) RepositoryProvider.getProvider(project, FileSystemProvider.ID);
		// The location is the checked-out folder itself, with no project name added, unlike after
		// sharing.
		assertEquals("Local:" + site, provider.getLocation());
		FileSystemSubscriber subscriber = FileSystemSubscriber.getInstance();
		// Folders and files taken from the remote host start in sync.
		assertFalse(subscriber.isDirty(project.getFolder("a3"), null));
		assertFalse(subscriber.isDirty(project.getFile("index.php"), null));
		assertTrue(subscriber.isDirty(project.getFile(".project"), null)); // made here, not on the remote host
	}
}
