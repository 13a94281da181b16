package com.weldevex.php.phpunit.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.IType;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.model.PHPUnitSearchEngine;
import com.weldevex.php.phpunit.model.PHPUnitValidator;

/**
 * The page of the New PHPUnit Test Suite wizard: the tests of the source folder's project, all
 * checked at first, to include in the suite.
 */
public class TestSuiteWizardPage extends PHPUnitWizardPage {

	private static final String DEFAULT_SUITE_NAME = "AllTests"; //$NON-NLS-1$

	private CheckboxTableViewer testsViewer;

	/** The tests found in the project, and those chosen. */
	private IType[] tests = new IType[0];
	private IType[] chosen = new IType[0];

	public TestSuiteWizardPage() {
		super("TestSuiteWizardPage"); //$NON-NLS-1$
		setTitle(PHPUnitMessages.TestSuiteWizardPage_Title);
		setDescription(PHPUnitMessages.TestSuiteWizardPage_Description);
		setSuperClass(null); // the default super class until one is chosen
		setClassName(DEFAULT_SUITE_NAME);
	}

	/** The tests to include in the suite. */
	public IType[] getTypes() {
		return chosen.clone();
	}

	@Override
	protected void createTypeControls(Composite composite, int nColumns) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(PHPUnitMessages.TestSuiteWizardPage_Tests);
		label.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false, nColumns, 1));
		testsViewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, nColumns, 1);
		gd.heightHint = convertHeightInCharsToPixels(8);
		testsViewer.getTable().setLayoutData(gd);
		testsViewer.setContentProvider(ArrayContentProvider.getInstance());
		testsViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IType) element).getElementName();
			}
		});
		testsViewer.addCheckStateListener(e -> chooseTests(checkedTests()));
		showTests();
	}

	private IType[] checkedTests() {
		List<IType> result = new ArrayList<IType>();
		for (Object o : testsViewer.getCheckedElements()) {
			result.add((IType) o);
		}
		return result.toArray(new IType[result.size()]);
	}

	/** Sets the tests to include and checks them. */
	void chooseTests(IType[] types) {
		chosen = types.clone();
		StatusInfo status = new StatusInfo();
		if (getSourceFolder() != null) {
			PHPUnitValidator.validateTestSuites(chosen, getSourceFolder().getProject(), false, status);
		}
		nameStatus = status;
		updateStatus(getStatuses());
	}

	/** The tests of the source folder's project whose files are in the source folder. */
	IType[] findTests() {
		IContainer folder = getSourceFolder();
		if (folder == null || !folder.isAccessible()) {
			return new IType[0];
		}
		IScriptProject project = DLTKCore.create(folder.getProject());
		IType[] all = new PHPUnitSearchEngine(project).findAllTests(project, false, null);
		List<IType> result = new ArrayList<IType>();
		for (IType type : all == null ? new IType[0] : all) {
			IResource resource = type.getResource();
			if (resource == null || folder.getFullPath().isPrefixOf(resource.getFullPath())) {
				result.add(type);
			}
		}
		return result.toArray(new IType[result.size()]);
	}

	private void showTests() {
		tests = findTests();
		if (testsViewer != null && !testsViewer.getTable().isDisposed()) {
			testsViewer.setInput(tests);
			testsViewer.setAllChecked(true);
		}
		chooseTests(tests);
	}

	/** Checks the file name in the folder, and lists the tests of the folder once a new one is set. */
	@Override
	protected void validateSourceFolder() {
		IContainer before = getSourceFolder();
		super.validateSourceFolder();
		validateFileName();
		if (before != getSourceFolder()) {
			showTests();
		}
	}

	@Override
	protected void onSourceFolderChanged() {
		// the tests are listed again by validateSourceFolder, once the folder is set
	}

	@Override
	protected IType browseSuperClass() {
		if (getSourceFolder() == null) {
			return null;
		}
		IScriptProject project = DLTKCore.create(getSourceFolder().getProject());
		return chooseSuperClass(new PHPUnitSearchEngine(project).findTestSuites(project, true, null));
	}

	@Override
	protected String getDefaultSuperClassName() {
		return "PHPUnit\\Framework\\TestSuite"; //$NON-NLS-1$
	}

	@Override
	protected String getTemplateName() {
		return "TestSuite"; //$NON-NLS-1$
	}
}
