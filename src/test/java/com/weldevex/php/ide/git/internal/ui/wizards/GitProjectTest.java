package com.weldevex.php.ide.git.internal.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.server.core.manager.ServersManager;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.Projects;
import com.weldevex.php.testing.RunningPlatform;

/** New PHP project from Git: the repository is cloned with JGit and becomes a PHP project. */
class GitProjectTest {

	@TempDir
	static Path dir;

	static File repository;

	@BeforeAll
	static void aRepository() throws Exception {
		RunningPlatform.start();
		repository = dir.resolve("blog").toFile();
		// The initial branch is set so that the clone's branch can be checked against main.
		try (Git git = Git.init().setDirectory(repository).setInitialBranch("main").call()) {
			Files.writeString(repository.toPath().resolve("index.php"), "<?php echo 'blog';");
			git.add().addFilepattern("index.php").call();
			// Author and committer are given here, so the commit does not depend on any git
			// configuration on the machine.
			git.commit().setMessage("first").setAuthor("t", "t@example.org").setCommitter("t", "t@example.org").call();
		}
	}

	@Test
	void aClonedRepositoryBecomesAPhpProjectWithItsServer() throws Exception {
		GitFieldData data = new GitFieldData();
		// A plain file path serves as the URI of the repository to clone.
		data.setUri(new URIish(repository.getPath()));
		data.setServer(ServersManager.getServer("Default PHP Web Server"));
		IProjectProvider provider = Projects.provider("blogclone", dir.resolve("clones").toFile());
		NewGitProjectCreationOp op = new NewGitProjectCreationOp(data, provider, null);
		op.run(new NullProgressMonitor());
		// The clone can go on in jobs of this family. Waiting for them comes before any check of
		// the project.
		Job.getJobManager().join(NewGitProjectCreationOp.CLONE_JOB_FAMILY, null);

		IProject project = provider.getProject();
		assertTrue(op.getStatus().isOK());
		assertTrue(project.hasNature("org.eclipse.php.core.PHPNature"));
		// No PHP version was chosen, so the project must get the newest one.
		assertEquals(PHPVersion.getLatestVersion().name(), Projects.phpVersion(project), "the newest version");
		assertTrue(project.getFile("index.php").exists());
		assertEquals(provider.getLocationPath(), project.getLocation());
		assertEquals("Default PHP Web Server",
				new ProjectScope(project).getNode("org.eclipse.php.server.core").get("defaultServerName", null));
		try (Git clone = Git.open(provider.getLocationPath().toFile())) {
			// The clone checks out main, the source repository's branch.
			assertEquals("main", clone.getRepository().getBranch());
		}
		Projects.forget(project);
	}

	@Test
	void aRepositoryThatCannotBeListedIsAnErrorAndNoProject() throws Exception {
		GitFieldData data = new GitFieldData();
		data.setUri(new URIish(dir.resolve("none").toString()));
		IProjectProvider provider = Projects.provider("none", dir.resolve("clones").toFile());
		NewGitProjectCreationOp op = new NewGitProjectCreationOp(data, provider, null);
		op.run(new NullProgressMonitor());

		// A path with no repository gives an error status, and no project is created.
		assertEquals(IStatus.ERROR, op.getStatus().getSeverity());
		assertFalse(provider.getProject().exists());
	}

	/** A file URI typed names a local repository: one that doesn't exist keeps the page from finishing. */
	@Test
	void thePageTakesOnlyALocalRepositoryThatExists() {
		Shell shell = new Shell(Display.getDefault());
		try {
			NewPHPProjectGitWizard wizard = new NewPHPProjectGitWizard();
			new WizardDialog(shell, wizard).create();
			NewGitProjectCreationPage page = wizard.creationPage;
			// The URI field is taken to be the last Combo on the page.
			Combo uri = lastCombo((Composite) page.getControl());

			uri.setText("file://" + dir.resolve("none"));
			assertFalse(page.isPageComplete());
			assertEquals(dir.resolve("none") + " does not exist.", page.getErrorMessage());

			uri.setText("file://" + repository.getPath());
			// The project name comes from the repository folder's name, blog.
			assertEquals("blog", page.getProjectName());
			assertTrue(page.isPageComplete());
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Walks the tree depth first and keeps the last Combo seen. Returns null when there is none.
	 */
	private static Combo lastCombo(Composite composite) {
		Combo last = null;
		for (Control child : composite.getChildren()) {
			Combo combo = child instanceof Combo ? (Combo) child
					: child instanceof Composite ? lastCombo((Composite) child) : null;
			last = combo != null ? combo : last;
		}
		return last;
	}
}
