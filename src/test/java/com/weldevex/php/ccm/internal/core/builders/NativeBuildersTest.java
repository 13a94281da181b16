package com.weldevex.php.ccm.internal.core.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.ProjectData;
import com.weldevex.php.ccm.core.builders.ProjectBuildersTest;
import com.weldevex.php.ccm.core.builders.WPProjectBuilder;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/**
 * C4 and C5: a Windows Phone project made from a mobile project lists its web files, and its
 * builder keeps them, and the lists, in step with the mobile project.
 */
public class NativeBuildersTest {

	@Test
	public void theNativeProjectFollowsTheMobileProjectsWww() throws Exception {
		NullProgressMonitor monitor = new NullProgressMonitor();
		IProject mobile = ProjectBuildersTest.newProject("MobileC5");
		mobile.getFolder("www").create(true, true, monitor);
		mobile.getFolder("www/js").create(true, true, monitor);
		// config.xml gets a minimal widget, and every other file holds its own path as content.
		for (String file : new String[] { "www/index.html", "www/js/a.js", "www/js/b.js", "www/config.xml" }) {
			mobile.getFile(file).create(new ByteArrayInputStream(file.endsWith(".xml")
					? "<widget id=\"a\" version=\"1\"><name>A</name></widget>".getBytes() : file.getBytes()), true, monitor);
		}
		IProject wp = ProjectBuildersTest.newProject("WPC5");
		ProjectData data = new ProjectData();
		data.setProjectName("WPC5");
		new WPProjectBuilder(wp, mobile, data, monitor).createContent();
		assertTrue(wp.hasNature("com.weldevex.php.ccm.core.WPNature"));
		String csproj = ProjectBuildersTest.read(wp.getFile("WPC5.csproj"));
		// Paths in the csproj use backslashes, and a.js and b.js are listed one right after the
		// other.
		assertTrue(csproj.contains("<Content Include=\"www\\js\\a.js\"/><Content Include=\"www\\js\\b.js\"/>"), csproj);

		// the two files next to each other go, one comes
		mobile.getFile("www/js/a.js").delete(true, monitor);
		mobile.getFile("www/js/b.js").delete(true, monitor);
		mobile.getFile("www/c.js").create(new ByteArrayInputStream("c".getBytes()), true, monitor);
		wp.build(IncrementalProjectBuilder.FULL_BUILD, monitor);
		// Files copied from the mobile project are marked derived.
		assertTrue(wp.getFile("www/c.js").isDerived());
		assertFalse(wp.getFile("www/js/a.js").exists());
		// config.xml is not copied into the native www, yet it still appears in the source
		// dictionary.
		assertFalse(wp.getFile("www/config.xml").exists());
		csproj = ProjectBuildersTest.read(wp.getFile("WPC5.csproj"));
		assertFalse(csproj.contains("a.js") || csproj.contains("b.js"), csproj);
		assertTrue(csproj.contains("<Content Include=\"www\\c.js\"/>"), csproj);
		String dictionary = ProjectBuildersTest.read(wp.getFile("CordovaSourceDictionary.xml"));
		// The regex keeps each Value attribute followed by a space and drops everything after the
		// last quote. This gives the three paths in file order.
		assertEquals("www\\config.xml www\\index.html www\\c.js", dictionary.replaceAll("(?s).*?Value=\"([^\"]*)\"|[^\"]*$", "$1 ").trim());
	}
}
