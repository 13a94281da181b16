package com.weldevex.php.phpunit.ui.wizards.templates;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPElementData;
import com.weldevex.php.ui.wizards.phpElementsWizard.templates.PHPElementTemplate;

/**
 * Base of the PHPUnit file templates. The template file (from this bundle's resources/templates)
 * uses the blocks and placeholders of {@link PHPElementTemplate}; the wizards set the values
 * (file, package, super class...), then {@link #complete()} fills the file's text.
 * Values: FileName, FolderName, PackageName, SuperClass.
 */
public abstract class TestTemplate extends PHPElementTemplate {

	/** A switch shared by the templates (flipped by the function template under a static switch). */
	public static boolean templateFlag;

	/**
	 * Null until complete() runs, and again after reset().
	 */
	private String content;

	/** The workspace project the file is made for; may be null. */
	protected IProject project;

	/** The location (or workspace path) of the file being made, in the OS form; may be null. */
	protected String filePath;

	/**
	 * Reads the template file from the bundle holding this template's class (outside OSGi: from the
	 * class path, then from the thread's context class loader).
	 */
	@Override
	public void prepare() throws IOException {
		// getBundle gives null outside OSGi, and getEntry looks only in the bundle itself, not in
		// its imports.
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		URL url = bundle != null ? bundle.getEntry(getTemplatePath()) : null;
		if (url == null) {
			url = getClass().getClassLoader().getResource(getTemplatePath());
		}
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		if (url == null && context != null) {
			url = context.getResource(getTemplatePath());
		}
		if (url == null) {
			throw new IOException("Template not found: " + getTemplatePath()); //$NON-NLS-1$
		}
		try (InputStream in = url.openStream()) {
			// Line ends become "\n" whatever the template file was saved with.
			setValue("input", new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\n")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** Reads the template again and forgets the content made before. */
	public void reset() throws IOException {
		// The template is read before anything is cleared, so a failed read keeps the state of the
		// previous file.
		prepare();
		content = null;
		project = null;
		filePath = null;
		setValue("RequireOnce", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param folderName the name of the folder the file goes to
	 * @param filePath the location of the file to make
	 */
	public void setFileName(String folderName, String filePath) {
		this.filePath = filePath;
		setValue("FolderName", folderName == null ? "" : folderName); //$NON-NLS-1$ //$NON-NLS-2$
		// Only the last segment, e.g. "FooTest.php".
		setValue("FileName", filePath == null ? "" : new Path(filePath).lastSegment()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param packageName the @package of the PHPDoc
	 * @param superClassName the class that the test extends
	 * @param project the project of the new file
	 */
	public void setPackage(String packageName, String superClassName, IProject project) {
		this.project = project;
		setValue("PackageName", packageName == null ? "" : packageName); //$NON-NLS-1$ //$NON-NLS-2$
		setValue("SuperClass", superClassName == null ? "" : superClassName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void addTemplateVariable(String name, String value) {
		setValue(name, value);
	}

	/** Fills the template with the values set, giving the file's content. */
	public void complete() {
		compile("input", "output", false); //$NON-NLS-1$ //$NON-NLS-2$
		content = getBlock("output"); //$NON-NLS-1$
	}

	@Override
	public String getContent() {
		return content;
	}

	/** The element wizards' data does not describe a test: the content is the one completed. */
	@Override
	public String generateContent(NewPHPElementData data) {
		return getContent();
	}

	/**
	 * The path of target as PHP writes it in a require_once of the file being made: relative to
	 * the file's folder (after __DIR__) when both are known, else target as given.
	 */
	protected String requirePath(IPath target) {
		// Null for a null or empty target.
		if (target == null || target.isEmpty()) {
			return null;
		}
		// Paths.relativize throws IllegalArgumentException when one path is absolute and the other
		// is not, so both must agree. A file "/p/tests/AllTests.php" and a target "/p/lib/A.php"
		// give __DIR__ . '/../lib/A.php'.
		if (filePath != null && target.isAbsolute() == new Path(filePath).isAbsolute()) {
			IPath from = new Path(filePath).removeLastSegments(1);
			String rel = Paths.get(from.toString()).relativize(Paths.get(target.toString())).toString()
					.replace('\\', '/');
			return "__DIR__ . '/" + rel + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return "'" + target.toString() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
