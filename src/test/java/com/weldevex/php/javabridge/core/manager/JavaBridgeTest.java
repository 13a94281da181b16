package com.weldevex.php.javabridge.core.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.PhpProjects;
import com.weldevex.php.testing.RunningPlatform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PHP/Java bridge: the Java classes that a PHP project's code makes (new Java("...") or a PHP
 * subclass of Java) come into the project's PHP model from its Java build path, which the project's
 * JRE and Java include path preferences set.
 */
class JavaBridgeTest {

	/**
	 * This is both the preference node and the plug-in id of the bridge's log entries, and
	 * preference keys start with it too.
	 */
	private static final String PREFIX = "com.weldevex.php.javabridge.core"; //$NON-NLS-1$

	/**
	 * One project serves all tests. The include path test clears its preferences at the end so
	 * they do not carry over.
	 */
	private static IProject project;

	@BeforeAll
	static void phpProject() throws Exception {
		RunningPlatform.start();
		project = PhpProjects.create("javabridge");
	}

	@AfterAll
	static void deleteProject() throws Exception {
		project.delete(true, null);
	}

	/**
	 * create fails if the file exists, so each name is written once per project. The full build
	 * brings the file into the model.
	 */
	private static IFile write(String name, String text) throws Exception {
		IFile file = project.getFile(name);
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		return file;
	}

	@Test
	void theJavaObjectsOfAPhpFileBringTheirClassesIntoTheModel() throws Exception {
		// Bridge subclasses Java. NoSuchList has no class on the build path, and String is a class
		// PHP treats as its own.
		IFile file = write("index.php", "<?php\nclass Bridge extends Java {}\n$list = new Java(\"java.util.ArrayList\");\n"
				+ "$map = new Bridge('java.util.HashMap');\n$none = new Java(\"java.util.NoSuchList\");\n$s = new Java(\"java.lang.String\");\n");
		JavaBridgeProjectModel model = JavaBridgeWorkspaceModel.getProjectModel(project);
		String name = file.getFullPath().toString();
		PHPFileData data = model.getUserModel().getFileData(name);

		List<String> classes = new ArrayList<String>();
		Arrays.stream(data.getClasses()).forEach(c -> classes.add(c.getName()));
		// There is one class per Java class made, in order of first use; the missing class and
		// String add none.
		assertEquals(List.of("java.util.ArrayList", "java.util.HashMap"), classes);
		PHPClassData list = data.getClasses()[0];
		// The superclass is Java even for the class made through Bridge.
		assertEquals("Java", list.getSuperClassData().getName());
		// Return types are Java type names, with arrays written with [].
		PHPFunctionData size = Arrays.stream(list.getFunctions()).filter(f -> f.getName().equals("size")).findFirst().get();
		assertEquals("int", size.getReturnType());
		// toArray is overloaded, so the no-argument one is taken.
		PHPFunctionData toArray = Arrays.stream(list.getFunctions())
				.filter(f -> f.getName().equals("toArray") && f.getParameters().length == 0).findFirst().get();
		assertEquals("java.lang.Object[]", toArray.getReturnType());
		assertEquals("java.util.ArrayList", data.getVariablesTypeManager().getVariableTypeName(PHPCodeContext.GLOBAL, "$list"));
		assertEquals("java.util.HashMap", data.getVariablesTypeManager().getVariableTypeName(PHPCodeContext.GLOBAL, "$map"));
		// A variable of a class that cannot be loaded has no type.
		assertNull(data.getVariablesTypeManager().getVariableTypeName(PHPCodeContext.GLOBAL, "$none"));
		assertNull(data.getVariablesTypeManager().getVariableTypeName(PHPCodeContext.GLOBAL, "$s"), "a string is PHP's own");
		// TreeMap is never made in the file.
		assertNotNull(model.getUserModel().getClass(name, "java.util.TreeMap"), "a class not made yet is loaded when asked for");
	}

	@Test
	void classAndPackageNamesAreCompletedFromTheBuildPath() {
		JavaBridgeProjectModel model = JavaBridgeWorkspaceModel.getProjectModel(project);
		// The lower-case "arrayl" still matches: completion ignores case and gives simple names.
		assertTrue(Arrays.asList(model.completeClassNames("java.util.arrayl")).contains("ArrayList"));
		// Only the next package segment is given, so "java.ut" gives "util".
		assertArrayEquals(new String[] { "util" }, model.completePackageNames("java.ut"));
	}

	@Test
	void aClassNameTypedInItsOwnCaseIsCompleted() {
		JavaBridgeProjectModel model = JavaBridgeWorkspaceModel.getProjectModel(project);
		assertTrue(Arrays.asList(model.completeClassNames("java.util.ArrayL")).contains("ArrayList"));
	}

	@Test
	void theProjectsJavaIncludePathAndJreSetItsBuildPath(@TempDir Path jre) throws Exception {
		JavaBridgeProjectModel model = JavaBridgeWorkspaceModel.getProjectModel(project);
		// These are the jars or folders these two classes were loaded from; neither is on the
		// project's build path at first.
		String lang = new File(org.apache.commons.lang.StringUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String codec = new File(org.apache.commons.codec.binary.Hex.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		assertThrows(ClassNotFoundException.class, () -> model.loadClass("org.apache.commons.lang.StringUtils"));
		List<String> logged = new ArrayList<String>();
		// Collects only the bridge's own entries, each of which is expected to carry an exception.
		ILogListener log = (status, plugin) -> {
			if (PREFIX.equals(status.getPlugin())) {
				logged.add(status.getMessage() + ": " + status.getException().getMessage());
			}
		};
		Platform.addLogListener(log);
		IEclipsePreferences preferences = new ProjectScope(project).getNode(PREFIX);
		// The listener is removed right after put, so the entry must be logged while put runs.
		try {
			// Entries are kind:path, separated by ';'. The var: entry names an unknown variable,
			// so it is logged and skipped while the lib: jar is still added.
			preferences.put(PREFIX + ".javabridge_entries", "lib:" + lang + ";var:NO_SUCH_VARIABLE/x.jar");
		} finally {
			Platform.removeLogListener(log);
		}
		assertEquals("org.apache.commons.lang.StringUtils", model.loadClass("org.apache.commons.lang.StringUtils").getName());
		assertEquals(List.of("Invalid Java include path entry: NO_SUCH_VARIABLE/x.jar"), logged);

		// A JRE here is a folder whose lib jars give its classes.
		Files.createDirectories(jre.resolve("lib"));
		Files.copy(Path.of(codec), jre.resolve("lib/codec.jar"));
		preferences.put(PREFIX + ".project_is_default_jre", "false");
		// The JRE is given as name;location.
		preferences.put(PREFIX + ".project_jre", "Codec JRE;" + jre);
		assertEquals("org.apache.commons.codec.binary.Hex", model.loadClass("org.apache.commons.codec.binary.Hex").getName());
		// The project's JRE replaces the default one, so java.util is gone.
		assertThrows(ClassNotFoundException.class, () -> model.loadClass("java.util.ArrayList"), "the project's JRE has no such class");
		preferences.put(PREFIX + ".project_is_default_jre", "true");
		assertEquals("java.util.ArrayList", model.loadClass("java.util.ArrayList").getName());
		// Removes the keys set here from the shared project.
		preferences.clear();
	}
}
