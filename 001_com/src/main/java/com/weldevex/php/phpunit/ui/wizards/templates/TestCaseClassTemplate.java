package com.weldevex.php.phpunit.ui.wizards.templates;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IModelElement;

/**
 * The test case of a class: a fixture object of the class made in setUp and one test method per
 * method added. The template's block "method" is written once per method, with the values
 * MethodName, MethodNameCamelized and MethodCall.
 */
public class TestCaseClassTemplate extends TestCaseTemplate {

	private static final String TEMPLATE_PATH = "resources/templates/PHPUnitClassTest.tpl.php"; //$NON-NLS-1$

	@Override
	public String getTemplatePath() {
		return TEMPLATE_PATH;
	}

	@Override
	public void reset() throws java.io.IOException {
		super.reset();
		extractBlock("input", "method", "method_compiled"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		setValue("method", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Sets the class to test (may be null) and the name of the test class. */
	public void setTestName(IModelElement testedClass, String testName, IProject project) {
		if (project != null) {
			this.project = project;
		}
		setMasterElement(testedClass, testName);
	}

	/**
	 * Adds a test of the method. A static method is called on the class, any other on the
	 * fixture object.
	 */
	public void addMethod(String name, boolean isStatic) {
		setValue("MethodName", name); //$NON-NLS-1$
		setValue("MethodNameCamelized", name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1)); //$NON-NLS-1$
		setValue("MethodCall", isStatic ? "{$MasterElementName}::" + name + "(/* parameters */)" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: "$this->{$MasterElementVar}->" + name + "(/* parameters */)"); //$NON-NLS-1$ //$NON-NLS-2$
		compile("method_compiled", "method", true); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The content is made by complete(), after the methods are added. */
	@Override
	public void generate(IModelElement element, String testName, IProject project) {
		setTestName(element, testName, project);
		complete();
	}
}
