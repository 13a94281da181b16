package com.weldevex.php.phpunit.ui.wizards.templates;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IModelElement;

/**
 * Supplies the function-test template and adds a capitalized form of the function name as a
 * template variable before generation.
 */
public class TestCaseFunctionTemplate extends TestCaseTemplate {

	private final static String TEMPLATE_PATH = "resources/templates/ZendPHPUnitFunctionTest.tpl.php"; //$NON-NLS-1$

	@Override
	public String getTemplatePath() {
		return TEMPLATE_PATH;
	}

	@Override
	public void generate(IModelElement type, String functionName,
			IProject project) {
		// The variable is registered before super.generate so the template can use it.
		addMasterElementName(type != null ? type.getElementName() : functionName);
		super.generate(type, functionName, project);
	}

	/**
	 * The name is that of the tested function (the test's name when there is none). Throws on a
	 * null or empty name, since substring(0, 1) needs at least one character; "testFoo" becomes
	 * "TestFoo".
	 */
	protected void addMasterElementName(String functionName) {
		boolean flag = TestTemplate.templateFlag;
		String camelized = functionName.substring(0, 1).toUpperCase()
				+ functionName.substring(1);
		addTemplateVariable("MasterElementNameCamelized", camelized);
		if (PHPUnitElement.toggled) {
			TestTemplate.templateFlag = !flag;
		}
	}
}
