package com.weldevex.php.ccm.core.validator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.ccm.core.config.ConfigModelTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

/** C8: config.xml checked into problem markers, which follow the file as it is mended. */
public class ConfigValidatorTest {

	@Test
	public void marksTheProblemsOfConfigXmlAndClearsThemOnceMended() throws Exception {
		// The id is missing, the version is an empty string, and the name is only a space. All
		// three count as empty.
		IProject project = ConfigModelTest.project("ConfigC8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<widget xmlns=\"http://www.w3.org/ns/widgets\" version=\"\">\n"
				+ "    <description>No id, no version</description>\n"
				+ "    <name> </name>\n"
				+ "</widget>\n");
		IFile file = project.getFile("www/config.xml");
		new ConfigValidator().validate(file);
		assertEquals("[2: The id attribute must not be empty., 2: The version attribute must not be empty., "
				+ "4: The name element must not be empty.]", problems(file).toString());
		// Passing false matches only this exact marker type, not subtypes, and the marker is
		// reported as an error.
		IMarker marker = file.findMarkers("com.weldevex.php.ccm.core.problemmarker", false, IResource.DEPTH_ZERO)[0];
		assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));

		// a problem found again keeps its marker, a mended one loses it
		long[] ids = Arrays.stream(file.findMarkers(null, true, 0)).mapToLong(IMarker::getId).sorted().toArray();
		new ConfigValidator().validate(file);
		assertArrayEquals(ids, Arrays.stream(file.findMarkers(null, true, 0)).mapToLong(IMarker::getId).sorted().toArray());
		file.setContents(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<widget xmlns=\"http://www.w3.org/ns/widgets\" id=\"com.example\" version=\"1.0\">\n"
				+ "    <name> </name>\n"
				+ "</widget>\n").getBytes(StandardCharsets.UTF_8)), true, false, null);
		new ConfigValidator().validate(file);
		assertEquals("[3: The name element must not be empty.]", problems(file).toString());
	}

	/**
	 * Gives a sorted set of "line: message" strings. A marker without a line number shows as 0.
	 */
	private static TreeSet<String> problems(IFile file) throws Exception {
		TreeSet<String> result = new TreeSet<String>();
		for (IMarker marker : file.findMarkers("com.weldevex.php.ccm.core.problemmarker", true, IResource.DEPTH_ZERO)) {
			result.add(marker.getAttribute(IMarker.LINE_NUMBER, 0) + ": " + marker.getAttribute(IMarker.MESSAGE, ""));
		}
		return result;
	}
}
