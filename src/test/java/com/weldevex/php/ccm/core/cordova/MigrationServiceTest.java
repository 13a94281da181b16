package com.weldevex.php.ccm.core.cordova;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.builders.ProjectBuildersTest;
import com.weldevex.php.ccm.core.cmd.ILogDevice;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** C6: a project of the older layout moved into the Cordova command line's layout. */
public class MigrationServiceTest {

	@Test
	public void movesAnOldProjectIntoTheCordovaLayout() throws Exception {
		NullProgressMonitor monitor = new NullProgressMonitor();
		IProject project = ProjectBuildersTest.newProject("OldC6");
		project.getFolder("www").create(true, true, monitor);
		project.getFolder("www/js").create(true, true, monitor);
		// config.xml at the project root is the older layout. Its camera feature is expected to
		// become the camera plugin folder checked at the end.
		project.getFile("config.xml").create(new ByteArrayInputStream(("<?xml version=\"1.0\"?>\n"
				+ "<widget xmlns=\"http://www.w3.org/ns/widgets\" id=\"com.example.old\" version=\"1.0\">\n"
				+ "    <name>Old App</name>\n    <feature name=\"http://api.phonegap.com/1.0/camera\"/>\n</widget>\n")
				.getBytes()), true, monitor);
		// The page loads a versioned cordova-2.9.0.js, which migration must rewrite to the plain
		// cordova.js.
		project.getFile("www/index.html").create(
				new ByteArrayInputStream("<script src=\"js/cordova-2.9.0.js\"></script>".getBytes()), true, monitor);
		project.getFile("www/js/cordova-2.9.0.js").create(new ByteArrayInputStream("//".getBytes()), true, monitor);

		// The log device drops every message; only the files left on disk are checked.
		new MigrationService(project, new ILogDevice() {
			public void log(String message) {
			}

			public void clear() {
			}
		}, monitor).applyChanges();
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		// config.json keeps just the widget's id and name. trim drops the trailing line break.
		assertEquals("{\"id\":\"com.example.old\",\"name\":\"Old App\"}",
				ProjectBuildersTest.read(project.getFile(".cordova/config.json")).trim());
		assertFalse(project.getFile("config.xml").exists());
		// The moved config.xml gains an access origin of "*" that the old one did not have.
		assertTrue(ProjectBuildersTest.read(project.getFile("www/config.xml")).contains("<access origin=\"*\"/>"));
		assertTrue(project.getFile("www/cordova.js").exists());
		assertEquals("<script src=\"cordova.js\"></script>", ProjectBuildersTest.read(project.getFile("www/index.html")));
		assertTrue(project.getFolder("merges").exists() && project.getFolder("platforms").exists());
		assertTrue(project.getFolder("plugins/org.apache.cordova.camera").exists());
	}
}
