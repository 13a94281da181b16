/*
 * Lets a user enter a serial number and user name, and applies the serial number as a license. OK
 * starts disabled, and updateOkButton enables it only for a non-empty trimmed serial number.
 * createDialogArea adds an input area with two text fields and two links, then an info area of
 * caption and value labels. On OK the trimmed serial number becomes a LicenseKey applied through
 * the default LicensePolicy; a failure shows its message and keeps the dialog open.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.core.core.key.LicenseKey;
import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.ZendPhpUiPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.ui.wizards.fields.LayoutUtil;
import org.eclipse.php.internal.ui.wizards.fields.StringDialogField;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class SerialNumberDialog extends TitleAreaDialog {

	private static DateFormat dateFormat = DateFormat
			.getDateInstance(DateFormat.LONG);
	
	/**
	 * Base URL of the banner icon folder, looked up once at class load; Bundle.getEntry gives null
	 * when the entry is absent, and loadImage then returns null.
	 */
	private static URL iconBaseUrl = null;
	static {
		iconBaseUrl = ZendPhpUiPlugin.getDefault().getBundle()
				.getEntry("/icons/full/wizban/"); //$NON-NLS-1$
	}
	
	private Label keyLabel;
	private Label keyValueLabel;
	private Label nameLabel;
	private Label nameValueLabel;
	private Label companyLabel;
	private Link purchaseLink;
	private Link buyLink;
	private StringDialogField serialNumberField;
	StringDialogField userNameField;
	private Label dateLabel;
	private Label dateValueLabel;

	public SerialNumberDialog(Shell shell) {
		super(shell);
		setTitle(PHPUIMessages.getString("SerialNumberDialog.0")); //$NON-NLS-1$
		setTitleImage(loadImage("license_key_wiz.gif")); //$NON-NLS-1$
		setHelpAvailable(false);
	}

	/**
	 * OK is disabled here because getButton(0) only returns the button once the bar is built; it
	 * stays off until updateOkButton runs.
	 */
	@Override
	protected Control createButtonBar(Composite parent) {
		Composite res = (Composite) super.createButtonBar(parent);
		disableOkButton();
		return res;
	}

	/**
	 * Controls fill the two-column grid in creation order, so after keyLabel spans a full row,
	 * nameLabel sits beside keyValueLabel, companyLabel beside nameValueLabel and dateLabel beside
	 * dateValueLabel; reordering any creation step shifts these pairs.
	 */
	private void createInfoArea(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 400;
		gridData.verticalIndent = 10;
		gridData.horizontalIndent = 20;
		composite.setLayoutData(gridData);

		Label separator = new Label( composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData newData = new GridData();
		newData.horizontalSpan = 3;
		newData.grabExcessHorizontalSpace = true;
		newData.horizontalAlignment = SWT.FILL;
		separator.setLayoutData(newData);

		keyLabel = new Label(composite, SWT.NONE);
		keyLabel.setText(PHPUIMessages.getString("SerialNumberDialog.8")); //$NON-NLS-1$
		newData = new GridData();
		newData.horizontalSpan = 2;
		keyLabel.setLayoutData(newData);

		nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(PHPUIMessages.getString("SerialNumberDialog.9")); //$NON-NLS-1$
		newData = new GridData();
		newData.horizontalIndent = 30;
		nameLabel.setLayoutData(newData);
		
		keyValueLabel = new Label(composite, SWT.NONE);
		newData = new GridData();
		newData.grabExcessHorizontalSpace = true;
		newData.horizontalAlignment = SWT.FILL;
		keyValueLabel.setLayoutData(newData);

		companyLabel = new Label(composite, SWT.NONE);
		companyLabel.setText(PHPUIMessages.getString("SerialNumberDialog.11")); //$NON-NLS-1$
		newData = new GridData();
		newData.horizontalIndent = 30;
		companyLabel.setLayoutData(newData);

		nameValueLabel = new Label(composite, SWT.NONE);
		newData = new GridData();
		newData.grabExcessHorizontalSpace = true;
		newData.horizontalAlignment = SWT.FILL;
		nameValueLabel.setLayoutData(newData);

		dateLabel = new Label(composite, SWT.NONE);
		dateLabel.setText(PHPUIMessages.getString("SerialNumberDialog.18")); //$NON-NLS-1$
		newData = new GridData();
		newData.horizontalIndent = 30;
		dateLabel.setLayoutData(newData);

		dateValueLabel = new Label(composite, SWT.NONE);
		newData = new GridData();
		newData.grabExcessHorizontalSpace = true;
		newData.horizontalAlignment = SWT.FILL;
		dateValueLabel.setLayoutData(newData);

		separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		newData = new GridData();
		newData.horizontalSpan = 3;
		newData.grabExcessHorizontalSpace = true;
		newData.horizontalAlignment = SWT.FILL;
		separator.setLayoutData(newData);
	}

	/**
	 * Title and message are set here, when the title area exists. The returned composite is left
	 * empty: both areas are added to parent itself, after it, so they stack beneath it.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite parentComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		parentComposite.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.verticalIndent = 10;
		gridData.horizontalIndent = 20;
		parentComposite.setLayoutData(gridData);

		getShell().setText(PHPUIMessages.getString("SerialNumberDialog.14")); //$NON-NLS-1$
		setTitle(PHPUIMessages.getString("SerialNumberDialog.14")); //$NON-NLS-1$
		setMessage(PHPUIMessages.getString("SerialNumberDialog.15")); //$NON-NLS-1$

		createInputArea(parent);
		createInfoArea(parent);
		return parentComposite;

	}

	private void createInputArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		// Sets up font metrics for this dialog's dialog-unit conversions, based on parent's font.
		initializeDialogUnits(parent);

		GridData gridData = new GridData();
		gridData.widthHint = 400;
		gridData.verticalIndent = 10;
		gridData.horizontalIndent = 20;
		composite.setLayoutData(gridData);

		serialNumberField = new StringDialogField();
		serialNumberField.setLabelText(PHPUIMessages.getString("SerialNumberDialog.1")); //$NON-NLS-1$
		// Edits of the serial number go to a DialogFieldRefreshListener, and edits of the user
		// name to a DialogFieldUpdateListener; each is given this dialog.
		serialNumberField.setDialogFieldListener(new DialogFieldRefreshListener(this));
		serialNumberField.doFillIntoGrid(composite, 2);
		LayoutUtil.setHorizontalGrabbing(serialNumberField.getTextControl(null));
		serialNumberField.setFocus();
		
		userNameField = new StringDialogField();
		userNameField.setLabelText(PHPUIMessages.getString("SerialNumberDialog.2")); //$NON-NLS-1$
		userNameField.setDialogFieldListener(new DialogFieldUpdateListener(this));
		userNameField.doFillIntoGrid(composite, 2);
		LayoutUtil.setHorizontalGrabbing(userNameField.getTextControl(null));
		
		Label fillerLabel = new Label(composite, SWT.NONE);
		fillerLabel.setData(gridData);
				
		// buyLink starts hidden while purchaseLink is shown; each passes clicks to its own
		// listener built with this dialog.
		buyLink = new Link(composite, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		buyLink.setLayoutData(gridData);
		buyLink.setText(PHPUIMessages.getString("SerialNumberDialog.16")); //$NON-NLS-1$
		buyLink.setVisible(false);
		buyLink.addSelectionListener(new BuySerialLinkListener(this));
		
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		purchaseLink = new Link(composite, SWT.NONE);
		purchaseLink.setLayoutData(gridData);
		purchaseLink.setText(PHPUIMessages.getString("SerialNumberDialog.4")); //$NON-NLS-1$
		purchaseLink.addSelectionListener(new ActivateSerialLinkListener(this));
	}

	/**
	 * Trimmed, so input of only spaces counts as empty for updateOkButton and the key is built
	 * without padding.
	 */
	public String getSerialNumber() {
		return this.serialNumberField.getText().trim();
	}

	public String getUserName() {
		return this.userNameField.getText().trim();
	}

	/**
	 * Id 0 is IDialogConstants.OK_ID; getButton returns null before the button bar exists, so this
	 * must run after it is built.
	 */
	private void disableOkButton() {
		getButton(0).setEnabled(false);
	}

	private void clearLabels() {
		keyValueLabel.setText("");
		nameValueLabel.setText("");
		dateValueLabel.setText("");
	}

	/**
	 * An exception from building or applying the key puts its message in the title area and
	 * returns before super.okPressed, so the dialog stays open for another try.
	 */
	protected void okPressed() {
		try {
			LicensePolicy.getDefaultLicensePolicy().applyLicense(new LicenseKey(getSerialNumber()));
		} catch (Exception e) {
			setErrorMessage(e.getMessage());
			return;
		}
		super.okPressed();
	}

	/**
	 * OK is enabled once a serial number is entered.
	 */
	final void updateOkButton() {
		// Example: a serial field of "   " trims to length 0, so OK stays disabled.
		getButton(0).setEnabled(getSerialNumber().length() > 0);
	}
	
	/**
	 * A missing base URL turns into MalformedURLException and a null result. Each successful call
	 * creates a new Image that the caller owns and must dispose.
	 */
	public static Image loadImage(String key) {
		ImageDescriptor imageDescriptor = null;
		try {
			imageDescriptor = ImageDescriptor.createFromURL(resolveIconUrl(
					iconBaseUrl, key));
		} catch (MalformedURLException e) {
			return null;
		}
		return imageDescriptor.createImage();
	}

	/**
	 * Resolution is relative, so key "license_key_wiz.gif" on a base ending in
	 * "/icons/full/wizban/" gives that folder's file; a null base is reported as
	 * MalformedURLException for loadImage's single catch.
	 */
	private static URL resolveIconUrl(URL baseURL, String key)
			throws MalformedURLException {
		if (baseURL == null) {
			throw new MalformedURLException();
		}

		return new URL(baseURL, key);
	}
}
