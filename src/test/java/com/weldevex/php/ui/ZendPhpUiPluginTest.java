package com.weldevex.php.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.weldevex.php.testing.RunningPlatform;

class ZendPhpUiPluginTest {

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	/** Once the remote systems are up, their files project has the PHP and remote natures, and keeps its own. */
	@Test
	void remoteFilesProjectGetsTheNatures() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RemoteSystemsTempFiles");
		// Waits up to 100 × 100 ms = 10 s.
		for (int i = 0; i < 100 && !project.exists(); i++) {
			Thread.sleep(100); // the start-up job makes it first
		}
		// The project is recreated with only the PHP nature, so the assertion sees what the
		// listener adds.
		if (project.exists()) {
			project.delete(true, null);
		}
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.php.core.PHPNature" });
		project.setDescription(description, null);

		// The natures are checked right after this call, so they must already be in place when it
		// returns.
		ZendPhpUiPlugin.getDefault().registerRseInitListener();

		assertEquals(Set.of("org.eclipse.php.core.PHPNature", "org.eclipse.rse.ui.remoteSystemsTempNature"),
				Set.of(project.getDescription().getNatureIds()));
	}
}
