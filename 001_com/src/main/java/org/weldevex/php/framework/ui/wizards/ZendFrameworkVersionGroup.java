/*
 * Puts the framework version configuration block inside a titled SWT group that fills its parent
 * in the project creation wizards. The constructor builds the group and an inner two-column
 * composite. It then creates the block with a status listener that ignores every change, a project
 * handle from getProject3 and no preference container, and lets the block create its controls.
 * Subclasses can replace the block, the project or the listener through the protected factory
 * methods.
 */
package org.weldevex.php.framework.ui.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.php.internal.ui.preferences.IStatusChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;

/**
 * Group of controls used in the project creation wizards for choosing the
 * Zend Framework version.
 * 
 */
public class ZendFrameworkVersionGroup {

	private Group group;

	private ZendFrameworkVersionConfigurationBlock configurationBlock;

	/**
	 * Creates a group containing the framework version selection.
	 * 
	 * @param composite
	 *            the parent composite
	 */
	public ZendFrameworkVersionGroup(Composite composite) {
		group = new Group(composite, SWT.NONE);
		group.setFont(composite.getFont());
		GridLayout Groups = new GridLayout();
		group.setLayout(Groups);
		GridData layoutData = new GridData(SWT.FILL,
				SWT.FILL, true, true);
		
		group.setLayoutData(layoutData);
		group.setText("Framework Version");

		Composite innerComposite = new Composite(group, SWT.NONE);
		innerComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));
		GridLayout inGroups = new GridLayout(2, false);
		innerComposite.setLayout(inGroups);

		IStatusChangeListener changeListener = createStatusListener();
		// getProject only returns a handle by name, so no workspace project is created here.
		IProject blockProject = getProject3();

		// These factory methods are called from the constructor, so an override runs before a
		// subclass's own fields are initialized.
		configurationBlock = createConfigurationBlock(changeListener,
				blockProject, null);
		configurationBlock.createContents(innerComposite);

	}

	protected ZendFrameworkVersionConfigurationBlock createConfigurationBlock(
			IStatusChangeListener changeListener, IProject blockProject,
			IWorkbenchPreferenceContainer container) {

		return new ZendFrameworkVersionConfigurationBlock(changeListener,
				blockProject, container);

	}

	protected IProject getProject3() {
		return ResourcesPlugin.getWorkspace().getRoot()
				.getProject("DUMMY______________Project"); //$NON-NLS-1$
	}

	protected IStatusChangeListener createStatusListener() {
		return new IgnoringStatusListener(this);
	}

	/**
	 * Only hides or shows the group; the block and its stored value remain.
	 */
	public void setGroupVisible(boolean arg) {
		group.setVisible(arg);
	}

	public void getVersion() {
		configurationBlock.getVersion();
	}

	/**
	 * Discards every status, so validation results from the block never reach the wizard.
	 */
	static class IgnoringStatusListener implements IStatusChangeListener {
		final ZendFrameworkVersionGroup group;

		IgnoringStatusListener(ZendFrameworkVersionGroup group) {
			this.group = group;
		}

		public void statusChanged(IStatus status) {
		}
	}
}
