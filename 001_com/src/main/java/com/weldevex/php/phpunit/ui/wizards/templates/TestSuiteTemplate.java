package com.weldevex.php.phpunit.ui.wizards.templates;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A test suite file: a suite class, named after the file, that requires the files of its tests
 * and adds each test class. Blocks "require" (value RequirePath) and "test" (value TestClass) are
 * written once per file and class; the value SuiteName is the class name.
 */
public class TestSuiteTemplate extends TestTemplate {

	/**
	 * The template is read from this bundle's resources, as a path relative to the bundle root.
	 */
	private static final String TEMPLATE_PATH = "resources/templates/PHPUnitSuite.tpl.php"; //$NON-NLS-1$

	@Override
	public String getTemplatePath() {
		return TEMPLATE_PATH;
	}

	@Override
	public void reset() throws java.io.IOException {
		super.reset();
		// The require and test blocks are cut out of the input so that each add call can append
		// one more copy of them.
		extractBlock("input", "require", "require_compiled"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		extractBlock("input", "test", "test_compiled"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Cleared so that a reset suite holds no requires or tests from the previous file.
		setValue("require", ""); //$NON-NLS-1$ //$NON-NLS-2$
		setValue("test", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The suite class takes the file's name without its extension. */
	@Override
	public void setFileName(String folderName, String filePath) {
		super.setFileName(folderName, filePath);
		// For "/p/tests/AllTests.php" the suite is AllTests; lastSegment gives null for a path
		// with no segments, hence the check below.
		String name = filePath == null ? "" : new Path(filePath).removeFileExtension().lastSegment(); //$NON-NLS-1$
		setValue("SuiteName", name == null ? "" : name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void addTestClass(String className) {
		setValue("TestClass", className); //$NON-NLS-1$
		compile("test_compiled", "test", true); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Requires the file of a test, given relative to the project (its include path): the suite
	 * writes it relative to its own folder.
	 */
	public void addRelativePath(String path) {
		IPath target = new Path(path);
		// A relative target is joined to the project's location when the file lies under it, else
		// to its workspace path, so that requirePath compares two paths of one form.
		if (!target.isAbsolute() && filePath != null && project != null) {
			IPath location = project.getLocation();
			target = (location != null && location.isPrefixOf(new Path(filePath)) ? location : project.getFullPath()).append(target);
		} else if (!target.isAbsolute() && filePath != null && new Path(filePath).segmentCount() > 1) {
			// With no project, the first segment of the file path is taken as the root:
			// "/p/tests/AllTests.php" and "lib/A.php" give "/p/lib/A.php".
			target = new Path(filePath).uptoSegment(1).append(target).makeAbsolute();
		}
		setValue("RequirePath", requirePath(target)); //$NON-NLS-1$
		compile("require_compiled", "require", true); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
