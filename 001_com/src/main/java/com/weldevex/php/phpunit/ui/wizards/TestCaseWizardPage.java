package com.weldevex.php.phpunit.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.wizards.fields.DialogField;
import org.eclipse.php.internal.ui.wizards.fields.IDialogFieldListener;
import org.eclipse.php.internal.ui.wizards.fields.IStringButtonAdapter;
import org.eclipse.php.internal.ui.wizards.fields.LayoutUtil;
import org.eclipse.php.internal.ui.wizards.fields.StringButtonDialogField;
import org.eclipse.swt.widgets.Composite;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.PHPUnitPlugin;
import com.weldevex.php.phpunit.model.PHPUnitSearchEngine;
import com.weldevex.php.phpunit.model.PHPUnitValidator;
import com.weldevex.php.phpunit.ui.ElementSelectionDialog;

/**
 * The page of the New PHPUnit Test Case wizard: the class (or function) to test, taken from the
 * selection or chosen, and the test class, named after it with "Test" appended.
 */
public class TestCaseWizardPage extends PHPUnitWizardPage {

	private static final String TEST_SUFFIX = "Test"; //$NON-NLS-1$

	private final StringButtonDialogField elementField;

	/** The class or function to test; null for none. */
	private IModelElement selectedElement;

	public TestCaseWizardPage() {
		super("TestCaseWizardPage"); //$NON-NLS-1$
		setTitle(PHPUnitMessages.TestCaseWizardPage_Title);
		setDescription(PHPUnitMessages.TestCaseWizardPage_Description);
		setSuperClass(null); // the default super class until one is chosen
		ElementFieldAdapter adapter = new ElementFieldAdapter();
		elementField = new StringButtonDialogField(adapter);
		elementField.setDialogFieldListener(adapter);
		elementField.setLabelText(PHPUnitMessages.TestCaseWizardPage_Element);
		elementField.setButtonLabel(PHPUnitMessages.PHPUnitWizardPage_2);
	}

	/** Takes the element to test from the selection and names the test after it. */
	@Override
	public Object initializeFromSelection(IStructuredSelection selection) {
		Object result = super.initializeFromSelection(selection);
		IModelElement element = getTypeFromSelection(selection);
		if (element == null && selection != null && selection.getFirstElement() instanceof IMethod) {
			element = (IMethod) selection.getFirstElement();
		}
		setSelectedElement(element);
		return result;
	}

	/** The class or function to test (a source module stands for its first class); null for none. */
	public IModelElement getSelectedElement() {
		return selectedElement;
	}

	/** The name of the test class. */
	public String getTestName() {
		return getClassName();
	}

	void setSelectedElement(IModelElement element) {
		if (element instanceof ISourceModule) {
			try {
				IType[] types = ((ISourceModule) element).getTypes();
				element = types.length > 0 ? types[0] : null;
			} catch (ModelException e) {
				PHPUnitPlugin.logError(e);
				element = null;
			}
		}
		if (!(element instanceof IType) && !(element instanceof IMethod)) {
			element = null;
		}
		selectedElement = element;
		if (element != null) {
			elementField.setText(element.getElementName());
			setClassName(element.getElementName() + TEST_SUFFIX);
		}
	}

	@Override
	protected void createTypeControls(Composite composite, int nColumns) {
		elementField.doFillIntoGrid(composite, nColumns);
		LayoutUtil.setWidthHint(elementField.getTextControl(null), getFieldWidth());
	}

	/** Resolves the element text to a class of the source folder's project. */
	void validateElement() {
		StatusInfo status = new StatusInfo();
		String text = elementField.getText().trim();
		if (selectedElement == null || !selectedElement.getElementName().equals(text)) {
			IProject project = getSourceFolder() != null ? getSourceFolder().getProject() : null;
			IModelElement element = text.isEmpty() ? null
					: PHPUnitValidator.resolveModelElement(text, project, false, IModelElement.TYPE, status);
			selectedElement = element instanceof IType ? element : null;
		}
		nameStatus = status;
		updateStatus(getStatuses());
	}

	/** The classes of the project that can be tested: no interfaces, abstract classes or tests. */
	IType[] testableClasses() {
		List<IType> result = new ArrayList<IType>();
		if (getSourceFolder() == null) {
			return new IType[0];
		}
		IScriptProject project = DLTKCore.create(getSourceFolder().getProject());
		PHPUnitSearchEngine engine = new PHPUnitSearchEngine(project);
		for (ISourceModule module : project.getSourceModules()) {
			try {
				for (IType type : module.getTypes()) {
					int flags = type.getFlags();
					if (!PHPFlags.isInterface(flags) && !PHPFlags.isAbstract(flags) && !engine.isTestCase(type)) {
						result.add(type);
					}
				}
			} catch (ModelException e) {
				PHPUnitPlugin.logError(e);
			}
		}
		return result.toArray(new IType[result.size()]);
	}

	void browseElement() {
		ElementSelectionDialog dialog = new ElementSelectionDialog(getShell(), testableClasses());
		dialog.setTitle(PHPUnitMessages.TestCaseWizardPage_Choose);
		dialog.setMessage(PHPUnitMessages.TestCaseWizardPage_Choose);
		if (dialog.open() == Window.OK && dialog.getFirstResult() instanceof IType) {
			setSelectedElement((IType) dialog.getFirstResult());
		}
	}

	@Override
	protected IType browseSuperClass() {
		if (getSourceFolder() == null) {
			return null;
		}
		IScriptProject project = DLTKCore.create(getSourceFolder().getProject());
		return chooseSuperClass(new PHPUnitSearchEngine(project).findTestClasses(project, true, null));
	}

	@Override
	protected void onSourceFolderChanged() {
		// the element is looked up again in the new project when its text changes
	}

	@Override
	protected String getDefaultSuperClassName() {
		return "PHPUnit\\Framework\\TestCase"; //$NON-NLS-1$
	}

	@Override
	protected String getTemplateName() {
		return "TestCase"; //$NON-NLS-1$
	}

	/** Browses for and follows the edits of the element field. */
	private class ElementFieldAdapter implements IStringButtonAdapter, IDialogFieldListener {
		public void changeControlPressed(DialogField field) {
			browseElement();
		}

		public void dialogFieldChanged(DialogField field) {
			validateElement();
		}
	}
}
