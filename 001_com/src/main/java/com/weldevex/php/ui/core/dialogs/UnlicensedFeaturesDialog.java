/*
 * Lists features that are not licensed in a two-column table and offers a Register button next to
 * OK. A TableViewer takes the feature array as input, with content and label providers that are
 * given this dialog. A check box below the table gets a RegisterButtonListener. Register closes
 * the dialog and runs RegisterAction in the active workbench window.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.actions.RegisterAction;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public class UnlicensedFeaturesDialog extends Dialog {

	/**
	 * This ID is one above JFace's CLIENT_ID (1024), so it cannot clash with the standard button
	 * IDs.
	 */
	private static final int REGISTER_BUTTON_ID = 1025;
	private UnlicensedFeature[] licenses;

	public UnlicensedFeaturesDialog(Shell parentShell, UnlicensedFeature[] licenses) {
		super(parentShell);
		// A null array fails at once, while an empty array just gives an empty table.
		Assert.isNotNull(licenses);
		this.licenses = licenses;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, REGISTER_BUTTON_ID, PHPUIMessages.getString("UnlicensedFeaturesDialog.5"), false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The cast relies on the base Dialog giving its area a GridLayout; both margins become 10
		// pixels.
		Composite container = (Composite) super.createDialogArea(parent);
		((GridLayout) container.getLayout()).marginHeight = 10;
		((GridLayout) container.getLayout()).marginWidth = 10;
		getShell().setText(PHPUIMessages.getString("UnlicensedFeaturesDialog.0"));
		new Label(container, SWT.NONE).setText(PHPUIMessages.getString("UnlicensedFeaturesDialog.1"));
		Table table = new Table(container,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// The size is set in character units: 10 rows high and 45 characters wide, which matches
		// the column widths of 35 plus 10.
		gd.heightHint = convertHeightInCharsToPixels(10);
		gd.widthHint = convertWidthInCharsToPixels(45);
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn col = new TableColumn(table, SWT.NONE);
		col.setText(PHPUIMessages.getString("UnlicensedFeaturesDialog.2"));
		col.setWidth(convertWidthInCharsToPixels(35));
		col = new TableColumn(table, SWT.NONE);
		col.setText(PHPUIMessages.getString("UnlicensedFeaturesDialog.3"));
		col.setWidth(convertWidthInCharsToPixels(10));
		col.setAlignment(SWT.CENTER);
		TableViewer viewer = new TableViewer(table);
		viewer.setContentProvider(new UnlicensedContentProvider(this));
		viewer.setLabelProvider(new EntryLabelProvider(this));
		viewer.setInput(licenses);
		Button button = new Button(container, SWT.CHECK);
		button.setText(PHPUIMessages.getString("UnlicensedFeaturesDialog.4"));
		button.addSelectionListener(new RegisterButtonListener(this, button));
		return container;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// The dialog closes before the action runs. If the license flag is still false afterwards,
		// the method returns and the base handler is skipped. OK and every other ID go straight to
		// the base handler.
		if (buttonId == REGISTER_BUTTON_ID) {
			RegisterAction action = new RegisterAction();
			action.init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
			this.close();
			action.run(null);
			if (!LicenseFlags.isLicensed) {
				return;
			}
		}
		super.buttonPressed(buttonId);
	}
}
