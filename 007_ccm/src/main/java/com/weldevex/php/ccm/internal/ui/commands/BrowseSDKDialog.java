/*
 * Dialog that asks the user for an SDK directory for one platform. Typing in the text field and
 * using the browse button both call validate, which enables OK only for a non-empty path that
 * PlatformService accepts. OK starts out disabled. When OK is pressed, the text is copied into
 * location, which getLocation returns after the dialog closes. The dialog also shows the
 * platform's example path and a download link that opens in the external browser.
 */
package com.weldevex.php.ccm.internal.ui.commands;

import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class BrowseSDKDialog extends TitleAreaDialog {

	private Text locationText;
	private Button browseButton;

	private SupportedPlatform platform;
	/**
	 * Set only in okPressed, so it stays null when the dialog is cancelled. getSdkPath relies on
	 * that to detect a cancel.
	 */
	private String location;

	public BrowseSDKDialog(Shell parentShell, SupportedPlatform platform) {
		super(parentShell);
		this.platform = platform;
	}
	
	public String getLocation() {
		return location;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		setMessage(MessageFormat.format(
				Messages.BrowseSDKDialog_Message,
				(platform.getName())));
		setTitle(MessageFormat.format(
				Messages.BrowseSDKDialog_Title,
				(platform.getName())));
		setTitleImage(MobileUI.getDefault().getImageRegistry()
				.get("icons/wizban/android_wiz.png"));
		getShell().setText(
				MessageFormat.format(
						Messages.BrowseSDKDialog_Title,
						(platform.getName())));
		Composite comp = new Composite(composite, SWT.NONE);
		comp.setLayout(new GridLayout(3, false));
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		comp.setLayoutData(layoutData);

		Label dirLabel = new Label(comp, SWT.NONE);
		String labelText = Messages.BrowseSDKDialog_Label;
		dirLabel.setText(labelText);

		locationText = new Text(comp, SWT.BORDER);
		locationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		locationText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});

		browseButton = new Button(comp, SWT.PUSH);
		browseButton.setText(Messages.BrowseSDKDialog_Browse);
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowseFile();
				validate();
			}
		});

		/**
		 * Empty row
		 */
		new Label(comp, SWT.NONE);

		Label examplePathLabel = new Label(comp, SWT.NONE);
		examplePathLabel.setText(MessageFormat.format(
				Messages.BrowseSDKDialog_ExamplePath,
				(platform.getExamplePath())));

		/**
		 * empty rows
		 */
		new Label(comp, SWT.NONE);
		new Label(comp, SWT.NONE);

		// download link
		Link downloadLabel = new Link(comp, SWT.WRAP);
		GridData linkLayoutData = new GridData(SWT.FILL,
				SWT.FILL, false, false);
		linkLayoutData.horizontalSpan = 2;
		downloadLabel.setLayoutData(linkLayoutData);
		downloadLabel.setText(platform.getDownloadMessage());
		// event.text holds the href of the anchor that was clicked in the link text. A malformed
		// URL or a browser failure is logged instead of being shown to the user.
		downloadLabel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				try {
					PlatformUI
					.getWorkbench()
					.getBrowserSupport()
					.getExternalBrowser()
							.openURL(new URL(event.text));
				} catch (PartInitException e) {
					MobileUI.logError(e);
				} catch (MalformedURLException e) {
					MobileUI.logError(e);
				}
			}
		});
		return composite;
	}

	/**
	 * The OK button exists only after super.createContents, so it is disabled here rather than in
	 * createDialogArea.
	 */
	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);

		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return control;
	}

	/**
	 * An empty path or one that PlatformService rejects shows an error message and disables OK.
	 * Any other path clears the error message and enables OK.
	 */
	protected void validate() {
		PlatformService service = new PlatformService(platform);
		if (locationText.getText().isEmpty() || !service.isValidPath(locationText.getText())) {
			setErrorMessage(MessageFormat.format(
					Messages.BrowseSDKDialog_NotValidPath,
					(platform.getName())));
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			setErrorMessage(null);
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}

	/**
	 * A cancelled directory dialog returns null and leaves the text unchanged. Setting the text
	 * also fires the modify listener. The local variable location hides the field of the same
	 * name.
	 */
	protected void handleBrowseFile() {
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		String location = dialog.open();
		if (location != null) {
			locationText.setText(location);
		}
	}
	
	@Override
	protected void okPressed() {
		// The text is read before super.okPressed closes the dialog and disposes its widgets,
		// after which locationText can no longer be read.
		location = locationText.getText();
		super.okPressed();
	}

}
