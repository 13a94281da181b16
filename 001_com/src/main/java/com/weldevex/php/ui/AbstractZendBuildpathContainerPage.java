/*
 * Builds a buildpath container page that shows a label beside a read-only, wrapping text field.
 * The field lists the local filesystem path of each entry in the selected container. initialize
 * must run first, because it stores the script project that createPageContents uses to resolve the
 * container. Both methods leave the page status at OK.
 */
package com.weldevex.php.ui;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.environment.EnvironmentPathUtils;
import org.eclipse.dltk.internal.ui.wizards.buildpath.BuildpathContainerDefaultPage;
import org.eclipse.dltk.ui.dialogs.StatusInfo;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A buildpath container page that shows a label and the local path of the selected container.
 */
public class AbstractZendBuildpathContainerPage extends BuildpathContainerDefaultPage {

	/**
	 * Width hint for the path field, converted to pixels from the dialog font's average character
	 * width.
	 */
	private final static int WIDTH_IN_CHARS = 80;

	/**
	 * Set by initialize and read by createPageContents for the container lookup; null until
	 * initialize runs.
	 */
	private IScriptProject scriptProject;

	/**
	 * Creates the page control: a label with the given text next to a read-only field showing the
	 * container's local path.
	 * 
	 * @param txt
	 */
	public void createPageContents(Composite parent, String txt) {
		Composite result = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		result.setLayout(layout);
		GridData resultData = new GridData();
		resultData.verticalAlignment = GridData.FILL;
		resultData.horizontalAlignment = GridData.FILL;
		result.setLayoutData(resultData);

		final Label label = new Label(result, SWT.LEFT);
		label.setText(txt);
		final GridData gd_label = new GridData();
		gd_label.verticalAlignment = SWT.TOP;
		label.setLayoutData(gd_label);

		final Text text = new Text(result, SWT.WRAP | SWT.READ_ONLY);
		String paths = null;
		try {
			// Resolves the container named by the selected entry's path within this project, then
			// converts each of its entries to a local path in OS form.
			IBuildpathEntry[] entries = DLTKCore.getBuildpathContainer(getSelection().getPath(),
					scriptProject).getBuildpathEntries();
			if (entries != null) {
				for (final IBuildpathEntry entry : entries) {
					IPath path = EnvironmentPathUtils.getLocalPath(entry.getPath());
					// Each path ends in a newline, so two entries give "/a\n/b\n"; paths stays
					// null when there are no entries.
					paths = (paths == null ? "" : paths) + path.toOSString() + "\n"; //$NON-NLS-1$
				}
			}
		} catch (ModelException e) {
			// Do nothing
		}
		// Null here means there were no entries or a ModelException was thrown, and the field is
		// then left empty.
		if (paths != null) {
			text.setText(paths);
		}
		GridData gd = new GridData();
		gd.widthHint = convertWidthInCharsToPixels(WIDTH_IN_CHARS);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		text.setLayoutData(gd);
		text.setBackground(text.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		setControl(result);
		Dialog.applyDialogFont(result);
		updateStatus(StatusInfo.OK_STATUS);
	}

	/**
	 * @see BuildpathContainerDefaultPage#initialize()
	 */
	@Override
	public void initialize(IScriptProject project, IBuildpathEntry[] currentEntries) {
		this.scriptProject = project;
		super.initialize(project, currentEntries);
		// Runs after super.initialize so the page reports OK whatever status the superclass set.
		this.updateStatus(StatusInfo.OK_STATUS);
	}

}
