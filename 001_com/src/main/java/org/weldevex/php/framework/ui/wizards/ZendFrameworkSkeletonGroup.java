/*
 * Places three radio fields (empty, sample and full) in an SWT group on the page. When a radio
 * becomes selected, its FieldListener notifies the group's Observers with the matching
 * SkeletonMode; this is how the basic wizard's update method learns the mode. SAMPLE is selected
 * initially. The class also acts as a SelectionListener that opens the PHP project layout
 * preference page, and it offers factories for a status listener and a version configuration
 * block.
 */
package org.weldevex.php.framework.ui.wizards;

import java.util.Observable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dltk.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.dltk.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.dltk.internal.ui.wizards.dialogfields.SelectionButtonDialogField;
import org.eclipse.php.internal.ui.PHPUIMessages;
import org.eclipse.php.internal.ui.preferences.IStatusChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.preferences.IWorkbenchPreferenceContainer;
import org.weldevex.php.framework.FrameworkMessages;

/**
 * Group for choosing a skeleton of the project
 */
public class ZendFrameworkSkeletonGroup extends Observable 
implements SelectionListener {

	private final SelectionButtonDialogField emptyButton;

	private final SelectionButtonDialogField sampleButton;

	private final SelectionButtonDialogField fullButton;
	
	/**
	 * The page supplies the grid layout helper used here and the shell for the preference dialog.
	 */
	private ZendFrameworkProjectWizardBasePage page;

	private Group group;
	
	/**
	 * Creates a skeleton group for Zend Framework projects
	 * 
	 * @param parent parent widget
	 * @param page calling page
	 */
	public  ZendFrameworkSkeletonGroup(Composite parent,ZendFrameworkProjectWizardBasePage page) {
		super();
		this.page = page;
		emptyButton = new SelectionButtonDialogField(SWT.RADIO);
		emptyButton.setLabelText(FrameworkMessages.LayoutGroup_Skeleton_1);
		sampleButton = new SelectionButtonDialogField(SWT.RADIO);
		sampleButton
				.setLabelText(FrameworkMessages.LayoutGroup_Skeleton_2);
		fullButton = new SelectionButtonDialogField(SWT.RADIO);
		fullButton.setLabelText(FrameworkMessages.LayoutGroup_Skeleton_3);
		// The initial selection is made before any listeners are attached, so no notification
		// fires for the SAMPLE default.
		sampleButton.setSelection(true);
		emptyButton.setSelection(false);
		fullButton.setSelection(false);


		group = new Group(parent, SWT.NONE);
		group.setFont(parent.getFont());
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(page.initGridLayout(new GridLayout(3, false), true));
		group.setText(PHPUIMessages.LayoutGroup_OptionBlock_Title);
		
		// The group's grid has three columns. The empty radio is filled with a span of 3, and the
		// sample and full radios with a span of 2 each.
		emptyButton.doFillIntoGrid(group, 3);
		sampleButton.doFillIntoGrid(group, 2);
		fullButton.doFillIntoGrid(group, 2);

		emptyButton
		.setDialogFieldListener(new FieldListener(this,
				SkeletonMode.EMPTY));
		sampleButton
				.setDialogFieldListener(new FieldListener(this,
						SkeletonMode.SAMPLE));
		fullButton
		.setDialogFieldListener(new FieldListener(this,
				SkeletonMode.FULL));	
	}

	/**
	 * Creates the status listener. The listener will be notified when status has been changed.
	 * @return instance of {@link IStatusChangeListener}
	 */
	protected IStatusChangeListener createStatusListener() {
		// The returned listener ignores every status change.
		return new IStatusChangeListener() {
			public void statusChanged(IStatus status) {
			}
		};
	}

	/**
	 * Creates the ZendFramework configuration block
	 * @return instance of {@link ZendFrameworkVersionConfigurationBlock}
	 */
	protected ZendFrameworkVersionConfigurationBlock createVersionConfigurationBlock(
			IStatusChangeListener statusListener,
			final IProject currentProject,
			IWorkbenchPreferenceContainer container) {
		return new ZendFrameworkVersionConfigurationBlock(
				statusListener, currentProject, container);
	}

	/**
	 * Method to set the group either visible, or not
	 * @param visibile When <b>true</b>, the group is shown, else hidden
	 */
	public void setGroupVisible(boolean visibile) {
		group.setVisible(visibile);
	}

	/**
	 * A normal selection and a default selection both open the same preference dialog.
	 */
	public void widgetSelected(SelectionEvent e) {
		widgetDefaultSelected(e);
	}

	/**
	 * Opens the PHP project layout preference page.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		// The id is used both as the page to open and as the only entry in the displayed-page
		// filter, with no data passed.
		String id = "org.eclipse.php.ui.preferences.PHPProjectLayoutPreferencePage"; //$NON-NLS-1$
		PreferencesUtil.createPreferenceDialogOn(page.getShell(),
				id, new String[] { id }, null).open();
	}

	public enum SkeletonMode {
		EMPTY, SAMPLE, FULL;
	}

	/**
	 * dialogFieldChanged fires both when a radio is selected and when it is deselected. Only the
	 * newly selected radio notifies observers. For example, clicking FULL while SAMPLE is selected
	 * notifies nothing for SAMPLE and sends FULL once.
	 */
	final static class FieldListener implements IDialogFieldListener {
		private final SkeletonMode mode;
		final ZendFrameworkSkeletonGroup group;

		public FieldListener(final ZendFrameworkSkeletonGroup group, final SkeletonMode mode) {
			this.group = group;
			this.mode = mode;
		}

		public void dialogFieldChanged(DialogField field) {
			if (((SelectionButtonDialogField) field).isSelected()) {
				// Observable.notifyObservers does nothing unless the changed flag is set, and it
				// clears that flag after notifying, so setChanged is needed on every selection.
				group.setChanged();
				group.notifyObservers(mode);
			}
		}

	}

}
