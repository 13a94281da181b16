/*
 * Builds the text of a new PHPUnit test suite file from the types chosen on the suite page. It
 * resets the template, sets the file name and the package and superclass, and then adds each type
 * as a test class. Where a type's location relative to the include path is not empty, that path is
 * added too. It completes the template and returns its content, or logs an I/O error and returns
 * an empty string.
 */
package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.ui.wizards.templates.TestSuiteTemplate;

import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.IType;
import org.eclipse.php.internal.ui.preferences.includepath.IncludePathUtils;

public class TestSuiteWizard extends PHPUnitWizard {

	public TestSuiteWizard() {
		super();
		setWindowTitle(PHPUnitMessages.TestSuiteWizard_0);
	}

	@Override
	public void addPages() {
		wizardPage = new TestSuiteWizardPage();
		addPage(wizardPage);
		wizardPage.initializeFromSelection(getSelection());
	}

	@Override
	String getFileContent() {
		TestSuiteTemplate template = new TestSuiteTemplate();
		try {
			template.reset();
			// Unlike the test case wizard, this path comes from the folder's workspace full path,
			// not its location on disk.
			template.setFileName(wizardPage.getFolderName(), wizardPage
					.getSourceFolder().getFullPath()
					.append(wizardPage.getFileName()).toOSString());
			template.setPackage(wizardPage.getPackageName(), wizardPage
					.getSuperClassName(), wizardPage.getSourceFolder()
					.getProject());
			// A null array leaves the suite with no test classes.
			IType[] types = ((TestSuiteWizardPage) wizardPage).getTypes();
			// add test classes
			if (types != null)
				for (int i = 0; i < types.length; i++) {
					template.addTestClass(types[i].getElementName());
					// add path
					IPath fullPath = IncludePathUtils.getRelativeLocationFromIncludePath(
							types[i].getScriptProject(), types[i]);
					// An empty relative path is skipped, so the class is still listed but no path
					// is added for it.
					if(!fullPath.isEmpty()){
						template.addRelativePath(fullPath.toOSString());
					}
				}
			template.complete();
			return template.getContent();
		} catch (IOException e) {
			PHPUnitPlugin.logError(e);
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	protected void initPage() {
		setDefaultPageImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("wizban/newsuite_wiz.gif")); //$NON-NLS-1$
	}

}
