package com.weldevex.php.ide.svn.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.team.svn.core.resource.IRepositoryLocation;
import org.eclipse.team.svn.core.svnstorage.SVNRemoteStorage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.Projects;
import com.weldevex.php.testing.RunningPlatform;

/** New PHP project from SVN, on a repository made with Debian's Subversion. */
@SuppressWarnings("restriction")
class SVNProjectTest {

	/**
	 * Static, so this one folder holds the repository and the checked-out project for both tests,
	 * and the repository is made once.
	 */
	@TempDir
	static Path dir;

	static String url;

	@BeforeAll
	static void aRepository() throws Exception {
		RunningPlatform.start();
		File sources = dir.resolve("sources").toFile();
		sources.mkdirs();
		Files.writeString(sources.toPath().resolve("index.php"), "<?php echo 'shop';");
		Projects.run(dir.toFile(), "svnadmin", "create", "repo");
		url = dir.resolve("repo").toUri().toString().replaceFirst("^file:/+", "file:///") + "shop";
		// The import makes "shop" in the repository, holding index.php.
		Projects.run(dir.toFile(), "svn", "import", "-q", "-m", "first", "sources", url);
	}

	/** The location is added once, the folder checked out as the project, which gets PHP and the server. */
	@Test
	void aCheckedOutFolderBecomesAPhpProjectWithItsServer() throws Exception {
		SVNFieldData data = new SVNFieldData();
		data.setSvnURL(url);
		// A file: repository asks for no login, so the credentials are empty.
		data.setUserName("");
		data.setPassword("");
		data.setServer(ServersManager.getServer("Default PHP Web Server"));
		IProjectProvider provider = Projects.provider("shop", dir.resolve("projects").toFile());
		new NewSVNProjectCreationOp(data, provider, null).run(new NullProgressMonitor());

		IProject project = provider.getProject();
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		assertTrue(project.getFile("index.php").exists());
		assertEquals(provider.getLocationPath(), project.getLocation());
		assertEquals("Default PHP Web Server", ServersManager.getDefaultServer(project).getName());
		IRepositoryLocation[] locations = SVNRemoteStorage.instance().getRepositoryLocations();
		// The new location is expected at the end of the storage's list.
		assertEquals(url, locations[locations.length - 1].getUrl());
		Projects.forget(project);
	}

	@Test
	void aUrlWithoutAHostOutsideFilesIsRefused() {
		URLVerifier verifier = new URLVerifier("URL:");
		// A file URL without a host passes.
		assertNull(verifier.getErrorMessageImpl(url));
		// The message starts with the label given to the verifier.
		assertEquals("URL: 'http:///shop' is not a valid repository URL.", verifier.getErrorMessageImpl("http:///shop"));
	}
}
