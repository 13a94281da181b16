package com.weldevex.php.ccm.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.config.model.IAuthor;
import com.weldevex.php.ccm.core.config.model.IName;
import com.weldevex.php.ccm.core.config.model.IPhonegapFeature;
import com.weldevex.php.ccm.core.config.model.IPreference;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.Document;
import org.junit.jupiter.api.Test;

/** C7: a project's www/config.xml read into the model, changed, and written back. */
public class ConfigModelTest {

	/**
	 * AndroidServiceTest shares this text. Its id and name make the launched activity
	 * com.example.notes/com.example.notes.Notes. The XML comment has to survive saving.
	 */
	public static final String CONFIG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<widget xmlns=\"http://www.w3.org/ns/widgets\" id=\"com.example.notes\" version=\"1.2.0\" versionCode=\"12\">\n"
			+ "    <!-- kept as it is -->\n"
			+ "    <name>Notes</name>\n"
			+ "    <author email=\"dev@example.com\" href=\"http://example.com\">A Developer</author>\n"
			+ "    <preference name=\"android-installLocation\" value=\"preferExternal\"/>\n"
			+ "    <feature name=\"http://api.phonegap.com/1.0/camera\"/>\n"
			+ "</widget>\n";

	/**
	 * Deletes a project of this name together with its files, then creates www/config.xml with the
	 * given text in UTF-8.
	 */
	public static IProject project(String name, String config) throws Exception {
		RunningPlatform.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		project.getFolder("www").create(true, true, null);
		project.getFile("www/config.xml").create(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), true, null);
		return project;
	}

	@Test
	public void readsChangesAndWritesConfigXml() throws Exception {
		IProject project = project("ConfigC7", CONFIG);
		IConfigContainer container = ConfigManager.getService().openConfigContainer(project);
		IWidget widget = container.getConfigModel();
		assertEquals("com.example.notes", widget.getId());
		assertEquals("12", widget.getVersionCode());
		assertEquals("Notes", ((IName) widget.getChild(ConfigFeature.NAME)).get(ConfigFeature.NAME_VALUE));
		IAuthor author = (IAuthor) widget.getChild(ConfigFeature.AUTHOR);
		assertEquals("A Developer / dev@example.com / http://example.com",
				author.getValue() + " / " + author.getEmail() + " / " + author.getHref());
		IPreference preference = widget.getPreferences().get(0);
		assertEquals("android-installLocation=preferExternal", preference.getName() + "=" + preference.getValue());
		assertEquals("http://api.phonegap.com/1.0/camera",
				((IPhonegapFeature) widget.getChildren(ConfigFeature.FEATURE).get(0)).getName());

		widget.setVersion("1.3.0");
		widget.add(ConfigFeature.FEATURE, AvailableFeature.DEVICE.getPhonegapFeature());
		// CONFIG has one preference, so removing index 0 leaves none in the saved file.
		widget.remove(ConfigFeature.PREFERENCE, 0);
		container.save();
		IFile file = project.getFile("www/config.xml");
		String saved = new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(saved.contains("version=\"1.3.0\""), saved);
		assertTrue(saved.contains("<!-- kept as it is -->"), saved);
		assertTrue(saved.contains("<feature name=\"http://api.phonegap.com/1.0/device\"/>"), saved);
		assertTrue(!saved.contains("<preference"), saved);

		// a model connected to a document writes each change into it
		IConfigContainer reopened = ConfigManager.getService().openConfigContainer(file);
		Document document = new Document(saved);
		reopened.connect(document);
		((IName) reopened.getConfigModel().getChild(ConfigFeature.NAME)).set(ConfigFeature.NAME_VALUE, "Notes 2");
		assertTrue(document.get().contains("<name>Notes 2</name>"), document.get());
		// Changes in a connected document do not reach the file until it is saved, so the file
		// still holds the saved text.
		assertEquals(saved, new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8));
	}
}
