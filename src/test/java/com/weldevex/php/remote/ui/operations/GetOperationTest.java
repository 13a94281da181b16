package com.weldevex.php.remote.ui.operations;

import static com.weldevex.php.remote.RemoteFixture.project;
import static com.weldevex.php.remote.RemoteFixture.share;
import static com.weldevex.php.remote.RemoteFixture.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemOperation;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.team.core.diff.IThreeWayDiff;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** "Replace with Remote" takes the remote content over local changes; the sync states it rests on. */
class GetOperationTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	@Test
	void replacesLocalChangesWithTheRemoteContent(@TempDir Path remote) throws Exception {
		IProject project = project("replace1", "index.php", "remote", "lib/a.php", "a");
		share(project, remote, path -> IOverwriteQuery.YES);
		write(project.getFile("index.php"), "local");
		write(project.getFile("lib/added.php"), "added");
		// An edit and a file with no remote copy both make the project dirty.
		assertTrue(FileSystemSubscriber.getInstance().isDirty(project, null));

		ResourceMapping mapping = project.getAdapter(ResourceMapping.class);
		// The scope covers the whole project through its resource mapping.
		new GetOperation(null, FileSystemOperation.createScopeManager("Get", new ResourceMapping[] { mapping }), true)
				.run(new NullProgressMonitor());

		assertEquals("remote", new String(project.getFile("index.php").readAllBytes()));
		// A local file with no remote copy is deleted, not kept.
		assertFalse(project.getFile("lib/added.php").exists());
		assertFalse(FileSystemSubscriber.getInstance().isDirty(project, null));
	}

	@Test
	void remoteAndLocalChangesAreIncomingOutgoingOrConflicting(@TempDir Path remote) throws Exception {
		IProject project = project("states1", "in.php", "1", "out.php", "1", "both.php", "1");
		share(project, remote, path -> IOverwriteQuery.YES);
		// The remote files are written straight to disk, so only the refresh below makes the
		// subscriber see them.
		Files.writeString(remote.resolve("states1/in.php"), "2");
		Files.writeString(remote.resolve("states1/both.php"), "2");
		write(project.getFile("out.php"), "2");
		// both.php changes on both sides with different contents, which makes it conflicting.
		write(project.getFile("both.php"), "3");
		FileSystemSubscriber subscriber = FileSystemSubscriber.getInstance();
		subscriber.refresh(new IResource[] { project }, IResource.DEPTH_INFINITE, null);

		assertEquals(IThreeWayDiff.INCOMING, direction(project.getFile("in.php")));
		assertEquals(IThreeWayDiff.OUTGOING, direction(project.getFile("out.php")));
		assertEquals(IThreeWayDiff.CONFLICTING, direction(project.getFile("both.php")));
		// A remote deletion of a file left unchanged locally is incoming too.
		Files.delete(remote.resolve("states1/in.php"));
		subscriber.refresh(new IResource[] { project }, IResource.DEPTH_INFINITE, null);
		assertEquals(IThreeWayDiff.INCOMING, direction(project.getFile("in.php")));
		// Here .project has no diff at all.
		assertNull(subscriber.getDiff(project.getFile(".project")));
	}

	private static int direction(IFile file) throws Exception {
		// A file in sync has no diff, and this then throws.
		return ((IThreeWayDiff) FileSystemSubscriber.getInstance().getDiff(file)).getDirection();
	}
}
