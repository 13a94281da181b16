/*
 * Wizard page for creating a PHP view-helper file. It extends the PHP file creation page, points
 * the container at a view helpers folder when the project has one, and adds prefix and helper-name
 * fields below the inherited controls. Each edit to those fields copies the text into the public
 * prefix and helperName fields and calls updateFileNameAndStatus, which derives the file name from
 * the helper name or reports an error when either field is empty. createControl must let the
 * superclass build fileText and the page control before it adds anything.
 */
package org.weldevex.php.framework.ui.wizards.page;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.php.internal.ui.wizards.PHPFileCreationWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

public class ViewHelperCreationWizardPage extends PHPFileCreationWizardPage {

	private static final String DEFAULT_PREFIX = "Zend_View_Helper";
	private static final String DEFAULT_HELPER_NAME = "MyHelper";
	
	
	/**
	 * Kept in step with the prefix field by its modify listener; both fields start at the
	 * defaults, so they are non-empty before any edit.
	 */
	public String prefix = DEFAULT_PREFIX;
	public String helperName = DEFAULT_HELPER_NAME;
	
	
	/**
	 * Constructor.
	 * 
	 * @param selection
	 */
	public ViewHelperCreationWizardPage(ISelection selection) {
		super(selection);
		
		setTitle(FrameworkMessages.NewViewHelperWizard_0);
		setDescription(FrameworkMessages.NewViewHelperWizard_1);
		setImageDescriptor(FrameworkPluginImages.modelWizardIcon);
	}

	
	/**
	 * Creates the controls for this wizard page.
	 * @param parent the parent control
	 */
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		
		// The file name is disabled because updateFileNameAndStatus derives it from the helper
		// name rather than letting it be typed.
		fileText.setEnabled(false);
		// This only works after super.createControl, because the container field exists only then.
		setContainerName(getViewHelperFolderPath());
		
		// The control built by the superclass is reused as the parent, so the new label and field
		// rows are added to its layout.
		Composite container = (Composite) getControl();
		
		Label label = new Label(container, SWT.NULL);
		label.setText(FrameworkMessages.ViewHelperCreationWizardPage_prefix);
		
		
		final Text prefixText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		prefixText.setLayoutData(gd);
		prefixText.setText(DEFAULT_PREFIX);
		prefixText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				prefix = prefixText.getText();
				updateFileNameAndStatus();
			}
			
		});
		
		
		label = new Label(container, SWT.NULL);
		label.setText(FrameworkMessages.ViewHelperCreationWizardPage_name);
		
		final Text nameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		nameText.setLayoutData(gd);
		nameText.setText(DEFAULT_HELPER_NAME);
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				helperName = nameText.getText();
				updateFileNameAndStatus();
			}
		});
		
		// Run once so the file box reflects the defaults; with "MyHelper" it shows "MyHelper.php"
		// before the user types anything.
		updateFileNameAndStatus();
		nameText.setSelection(0);
	}


	/**
	 * The prefix only takes part in the empty check and never in the file name; for example, a
	 * prefix of "X" and a name of "Foo" give "Foo.php", while an empty prefix sets the error and
	 * leaves the file text as it was.
	 */
	protected void updateFileNameAndStatus() {
		if (helperName.length() == 0 || prefix.length() == 0) {
			updateStatus(FrameworkMessages.NewViewHelperWizard_2);
		} else {
			fileText.setText(helperName + ".php"); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Returns the view helpers folder path, or the container name if no such
	 * folder is found.
	 */
	private String getViewHelperFolderPath() {
		IProject project = getProject();
		if (project == null) {
			return getContainerName();
		}
		// The modular layout is checked first, then the plain one; the first accessible folder
		// wins and is returned as a full workspace path with OS separators.
		IFolder folder = project.getFolder("application/default/views/helpers");
		if (folder != null && folder.isAccessible()) {
			return folder.getFullPath().toOSString();
		}
		folder = project.getFolder("application/views/helpers");
		if (folder.isAccessible()) {
			return folder.getFullPath().toOSString();
		}
		// With neither folder present, the page keeps whatever container it already had.
		return getContainerName();
	}
}
