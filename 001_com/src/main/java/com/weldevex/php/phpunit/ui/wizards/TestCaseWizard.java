/*
 * Builds the text of a new PHPUnit test file. addPages creates the page and seeds it from the
 * current selection, and getFileContent later picks the function template or the class template
 * depending on whether the page's selected element is a method. Both paths reset their template
 * and fill in the file name and the package and superclass settings from the page, using the
 * inherited wizardPage field. On an I/O or model error they log it and return an empty string
 * instead of content.
 */
package com.weldevex.php.phpunit.ui.wizards;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.ui.wizards.templates.TestCaseClassTemplate;
import com.weldevex.php.phpunit.ui.wizards.templates.TestCaseFunctionTemplate;

import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.core.compiler.PHPFlags;

public class TestCaseWizard extends PHPUnitWizard {

	public TestCaseWizard() {
		super();
		setWindowTitle(PHPUnitMessages.TestCaseWizard_0);
	}

	@Override
	public void addPages() {
		wizardPage = new TestCaseWizardPage();
		addPage(wizardPage);
		// The page is added before it is seeded, so it belongs to this wizard when it reads the
		// selection.
		wizardPage.initializeFromSelection(getSelection());
	}

	String createClassContent() {
		TestCaseClassTemplate template = new TestCaseClassTemplate();
		try {
			TestCaseWizardPage page = (TestCaseWizardPage) wizardPage;
			template.reset();
			// getFileContent sends method selections elsewhere, so this element is a type or null;
			// with null the test class gets no methods.
			IType selectedClass = (IType) page.getSelectedElement();
			IProject project = page.getSourceFolder().getProject();
			// The full target path is built from the source folder's location on disk with the
			// page's file name appended.
			template.setTestName((IModelElement) selectedClass, page.getTestName(), project);
			template.setFileName(
					page.getFolderName(),
					page.getSourceFolder().getLocation()
							.append(page.getFileName()).toOSString());
			template.setPackage(page.getPackageName(), page.getSuperClassName(), project);
			// set test methods
			if (selectedClass != null) {
				IMethod[] methods = selectedClass.getMethods();
				for (int i = 0; i < methods.length; i++) {
					int methodFlags = methods[i].getFlags();
					// Every method that is neither abstract, private nor protected gets a test
					// entry, and the second argument says whether bit 0x80 of its flags is set.
					if (!PHPFlags.isAbstract(methodFlags)
							&& !PHPFlags.isPrivate(methodFlags)
							&& !PHPFlags.isProtected(methodFlags))
						template.addMethod(methods[i].getElementName(),
								(methodFlags & 0x80) > 0);
				}
			}
			// complete must follow every addMethod call, because getContent reads the finished
			// template.
			template.complete();
			return template.getContent();
		} catch (IOException e) {
			PHPUnitPlugin.logError(e);
		} catch (ModelException e) {
			PHPUnitPlugin.logError(e);
		}
		// Reached only after one of the errors above has been logged.
		return ""; //$NON-NLS-1$
	}

	@Override
	String getFileContent() {
		// if function
		Object element = ((TestCaseWizardPage) wizardPage).getSelectedElement();
		// Any selection that is not a method, null included, goes to the class template.
		if (element instanceof IMethod) {
			return createFunctionContent();
		} else {
			return createClassContent();
		}
	}

	String createFunctionContent() {
		TestCaseFunctionTemplate template = new TestCaseFunctionTemplate();
		try {
			TestCaseWizardPage page = (TestCaseWizardPage) wizardPage;
			template.reset();
			template.setFileName(page.getFolderName(), page.getSourceFolder()
					.getLocation().append(page.getFileName()).toOSString());
			IProject project = page.getSourceFolder().getProject();
			template.setPackage(page.getPackageName(), page.getSuperClassName(), project);

			// generate receives the raw selected element, so the method-specific content is built
			// inside the template.
			template.generate(page.getSelectedElement(), page.getTestName(),
					project);
			return template.getContent();
		} catch (IOException e) {
			PHPUnitPlugin.logError(e);
		}
		return ""; //$NON-NLS-1$
	}

	@Override
	protected void initPage() {
		setDefaultPageImageDescriptor(PHPUnitPlugin
				.getImageDescriptor("wizban/newtest_wiz.gif")); //$NON-NLS-1$
	}
}
