package com.weldevex.php.remote.ui.operations;

import static com.weldevex.php.remote.RemoteFixture.project;
import static com.weldevex.php.remote.RemoteFixture.read;
import static com.weldevex.php.remote.RemoteFixture.share;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.remote.utilities.LocalWorkspaceRoot;
import com.weldevex.php.testing.RunningPlatform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A project is sent to a remote folder and shared with it; the overwrite answers are kept. */
class SharingProjectOperationTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	@Test
	void sharesTheProjectWithTheRemoteFolder(@TempDir Path remote) throws Exception {
		IProject project = project("share1", "index.php", "<?php echo 1;", "lib/util.php", "<?php echo 2;");
		share(project, remote, path -> IOverwriteQuery.YES);

		assertEquals("<?php echo 1;", read(remote.resolve("share1/index.php")));
		assertEquals("<?php echo 2;", read(remote.resolve("share1/lib/util.php")));
		FileSystemProvider provider = (FileSystemProvider) RepositoryProvider.getProvider(project, FileSystemProvider.ID);
		assertEquals("Local:" + remote + "/share1", provider.getLocation());
		assertEquals("LOCALHOST", provider.getHostName());
		assertTrue(LocalWorkspaceRoot.getRoot(project.getFile("lib/util.php")).isInRemote());
		assertFalse(FileSystemSubscriber.getInstance().isDirty(project, null));
	}

	@Test
	void noKeepsTheRemoteFileAndCancelSharesNothing(@TempDir Path remote) throws Exception {
		Files.createDirectories(remote.resolve("share2"));
		Files.writeString(remote.resolve("share2/index.php"), "remote");
		IProject project = project("share2", "index.php", "local", "new.php", "new");
		share(project, remote, path -> path.endsWith("index.php") ? IOverwriteQuery.NO : IOverwriteQuery.YES);
		assertEquals("remote", read(remote.resolve("share2/index.php")));
		assertEquals("new", read(remote.resolve("share2/new.php")));
		assertFalse(LocalWorkspaceRoot.getRoot(project.getFile("index.php")).isInRemote());

		IProject other = project("share3", "index.php", "local");
		assertThrows(InterruptedException.class, () -> share(other, remote, path -> IOverwriteQuery.CANCEL));
		assertNull(RepositoryProvider.getProvider(other));
		assertFalse(Files.exists(remote.resolve("share3/index.php")));
	}
}
