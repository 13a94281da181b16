package com.weldevex.php.ui.wizards.phpElementsWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IType;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the New PHP Class wizard. Modifiers: 0 abstract, 1 final. Options: 0 constructor,
 * 1 destructor, 2 inherited abstract methods, 3 PHPDoc blocks, 4 TODO comments.
 */
public class NewPHPClassPage extends NewPHPTypePage {

	private static final String[] OPTIONS = { "Constructor", "Destructor", "Inherited abstract methods", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Generate PHPDoc blocks", "Add TODO comments" }; //$NON-NLS-1$ //$NON-NLS-2$

	private Text superClassText;
	private Button[] modifiers = new Button[0];
	private IType superClass;

	public NewPHPClassPage() {
		super("New PHP Class"); //$NON-NLS-1$
		// Kind 1 (class) makes the supertype field read "Implements:".
		elementKind = 1;
		setTitle("PHP Class"); //$NON-NLS-1$
		setMessage("Create a new PHP class"); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		// The superclass reads the project's PHP version, which the PHP4 check below relies on.
		super.createControl(parent);
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		createNameArea(comp);
		Composite c2 = new Composite(comp, SWT.NONE);
		c2.setLayout(new GridLayout(3, false));
		c2.setLayoutData(new GridData(GridData.FILL_BOTH));
		createTypeNameField(c2, "Class"); //$NON-NLS-1$
		// Index 0 is abstract and 1 is final, as isChecked and validatePage read them.
		modifiers = new Button[] { new Button(c2, SWT.CHECK), new Button(c2, SWT.CHECK) };
		modifiers[0].setText("abstract"); //$NON-NLS-1$
		modifiers[1].setText("final"); //$NON-NLS-1$
		for (Button b : modifiers) {
			b.addListener(SWT.Selection, e -> validatePage());
		}
		// This filler takes the third column after the two checkboxes, so the superclass field
		// starts a new row.
		new org.eclipse.swt.widgets.Label(c2, SWT.NONE);
		superClassText = field(c2, "Superclass:", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// PHP 4 has no interfaces. Without this field no interface names are read, so none are
		// looked up.
		if (phpVersion != PHPVersion.PHP4) {
			createSuperInterfacesArea(c2);
		}
		createFileArea(c2);
		createNamespaceArea(c2);
		createOptionCheckboxes(c2, OPTIONS);
		setControl(comp);
		// The first validation runs with empty fields, so the page starts incomplete until a type
		// name is entered.
		validatePage();
	}

	public boolean isChecked(int index) {
		// Before createControl there are no buttons, so every index reads as unchecked.
		return index < modifiers.length && !modifiers[index].isDisposed() && modifiers[index].getSelection();
	}

	/** The superclass named on the page; null if none or not found. */
	public IType getSuperClass() {
		return superClass;
	}

	@Override
	protected void validatePage() {
		// This is cleared first, so an erased or unknown name leaves no superclass from an earlier
		// run.
		superClass = null;
		IProject project = getProject();
		String name = superClassText == null || superClassText.isDisposed() ? "" : superClassText.getText().trim(); //$NON-NLS-1$
		// It must be set before super.validatePage, which folds it into the most severe status.
		modifiersStatus = isChecked(0) && isChecked(1) ? StatusInfo.error("A class cannot be both abstract and final") //$NON-NLS-1$
				: new StatusInfo();
		super.validatePage();
		// Without an open project no lookup is made, and superClass stays null.
		if (!name.isEmpty() && project != null && project.isAccessible()) {
			superClass = findType(DLTKCore.create(project), name);
			// The interface error and the superclass error share superTypesStatus, so a missing
			// superclass is reported only when no interface error is already there. It overrides
			// what super.validatePage set.
			if (superClass == null && !superTypesStatus.matches(IStatus.ERROR)) {
				superTypesStatus = StatusInfo.error("Class '" + name + "' not found in the project"); //$NON-NLS-1$ //$NON-NLS-2$
				IStatus status = getMostSevereStatus();
				setPageComplete(false);
				setErrorMessage(status.getMessage());
			}
		}
	}
}
