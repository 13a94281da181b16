package com.weldevex.php.phpunit.ui.wizards.templates;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.IModelElement;

/**
 * A test case file: a test class named after the test that requires the file of the element it
 * tests. Values: TestName, MasterElementName, MasterElementVar, RequireOnce.
 */
public abstract class TestCaseTemplate extends TestTemplate {

	/** Sets the values of the tested element (a class or a function; may be null) and the test. */
	protected void setMasterElement(IModelElement element, String testName) {
		setValue("TestName", testName == null ? "" : testName); //$NON-NLS-1$ //$NON-NLS-2$
		String name = element == null ? "" : element.getElementName(); //$NON-NLS-1$
		setValue("MasterElementName", name); //$NON-NLS-1$
		setValue("MasterElementVar", name.isEmpty() ? "object" //$NON-NLS-1$ //$NON-NLS-2$
				: Character.toLowerCase(name.charAt(0)) + name.substring(1));
		String require = null;
		IResource resource = null;
		for (IModelElement e = element; resource == null && e != null; e = e.getParent()) {
			resource = e.getResource();
		}
		if (resource != null) {
			require = requirePath(resource.getLocation() != null ? resource.getLocation() : resource.getFullPath());
		}
		setValue("RequireOnce", require == null ? "" : "require_once " + require + ";\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** Makes the content of the test of element, named testName. */
	public void generate(IModelElement element, String testName, IProject project) {
		if (project != null) {
			this.project = project;
		}
		setMasterElement(element, testName);
		complete();
	}
}
