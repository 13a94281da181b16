/*
 * Shows a dialog for adding Cordova plugins, either several chosen from a list of core plugins or
 * one given by a repository URL, and hands them back as ICordovaPlugin values. createDialogArea
 * builds the URL section, then the core list, and selects the core option. Radio clicks and URL
 * edits rerun validate, which sets or clears the error message. The overridden setErrorMessage
 * keeps Add enabled only while no error is shown. On Add, okPressed builds plugins from whichever
 * option is selected and stores them in result, which callers read through getResult once the
 * dialog closes.
 */
package com.weldevex.php.ccm.internal.ui.dialogs;

import com.weldevex.php.ccm.core.config.CorePlugin;
import com.weldevex.php.ccm.core.cordova.ICordovaPlugin;
import com.weldevex.php.ccm.core.cordova.ProjectUtils;
import com.weldevex.php.ccm.internal.ui.editors.FeaturesContentProvider;
import com.weldevex.php.ccm.internal.ui.editors.FeaturesLabelProvider;
import com.weldevex.php.ccm.ui.MobileUI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddPluginsDialog extends TitleAreaDialog {

	private List defaultList;
	private Text repositoryUrl;
	private Button defaultButton;
	private Button thirdPartyButton;
	private CorePlugin[] defaultPlugins;
	private ListViewer defaultListViewer;
	private Label repositoryLabel;

	/**
	 * Stays null until Add is pressed, so a cancelled dialog leaves it null.
	 */
	private ICordovaPlugin[] result;

	public AddPluginsDialog(Shell parentShell, CorePlugin[] allCore) {
		super(parentShell);
		// The array is stored as given and later passed straight to the list viewer as its input.
		defaultPlugins = allCore;
		setTitleImage(MobileUI.getDefault().getImage(
				"icons/wizban/add_plugin_wiz.png")); //$NON-NLS-1$
	}

	/**
	 * Returns null when the dialog was cancelled or closed without pressing Add.
	 */
	public ICordovaPlugin[] getResult() {
		return result;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(Messages.AddPluginsDialog_Title);
		getShell().setText(Messages.AddPluginsDialog_Title);
		setMessage(Messages.AddPluginsDialog_Description);
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container
				.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The URL section is created first, so in the two-column grid the third-party option and
		// its field sit above the core option and its list.
		createThirdPartySection(container);
		createCoreSection(container);

		// This matches the core radio being preselected in createCoreSection. validate then finds
		// third-party unselected and clears any error.
		enableDefaultSection(true);
    	enableThirdPartySection(false);
    	validate();

		return area;
	}

    private void createCoreSection(Composite container) {
    	
		defaultButton = new Button(container, SWT.RADIO);
		defaultButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 2, 1));
		defaultButton.setText(Messages.AddPluginsDialog_CoreLabel);
		defaultButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				enableDefaultSection(true);
				enableThirdPartySection(false);
				// Clears a URL error set earlier and enables Add again.
				validate();
			}
			
		});
		// Core is the default choice, and okPressed uses this radio's state to decide which
		// section supplies the result.
		defaultButton.setSelection(true);

		defaultListViewer = new ListViewer(container, SWT.MULTI | SWT.BORDER
				| SWT.V_SCROLL);

		defaultList = defaultListViewer.getList();
		// The list spans both columns, grows with the dialog and stays at least 150 pixels tall.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.minimumHeight = 150;
		defaultList.setLayoutData(gd);

		defaultListViewer.setContentProvider(new FeaturesContentProvider());
		defaultListViewer.setLabelProvider(new FeaturesLabelProvider());
		// getCorePlugins later turns only the CorePlugin elements of the selection into plugins.
		defaultListViewer.setInput(defaultPlugins);
		
	}

	private void createThirdPartySection(Composite container) {
		thirdPartyButton = new Button(container, SWT.RADIO);
		thirdPartyButton.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 2, 1));
		thirdPartyButton.setText(Messages.AddPluginsDialog_ThirdPartyLabel);
		thirdPartyButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				enableDefaultSection(false);
				enableThirdPartySection(true);
				validate();
			}

		});
		
		repositoryLabel = new Label(container, SWT.NONE);
		repositoryLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		repositoryLabel.setText(Messages.AddPluginsDialog_RepositoryLabel);

		repositoryUrl = new Text(container, SWT.BORDER);
		repositoryUrl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		// Each edit reruns validate, so the error message and the Add button follow the URL as it
		// is typed.
		repositoryUrl.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
	}

	/**
	 * Only disables the list; its selection is kept but ignored while the third-party option is
	 * chosen.
	 */
	protected void enableDefaultSection(boolean enabled) {
		defaultList.setEnabled(enabled);
	}

	protected void enableThirdPartySection(boolean enabled) {
		repositoryUrl.setEnabled(enabled);

	}

	@Override
	protected void okPressed() {
		// The choice follows the radio, not which field holds content. For example, with core
		// selected, any text typed in the URL field is ignored.
		if (defaultButton.getSelection()) {
			result = getCorePlugins();
		} else {
			result = getThirdPartyPlugin();
		}
		super.okPressed();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				Messages.AddPluginsDialog_AddLabel, true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Only the third-party option is checked. Blank or whitespace-only text gives the empty-URL
	 * error, and text java.net.URL cannot parse, such as "repo" with no protocol, gives the
	 * invalid-URL error. Anything else, and any state with core selected, clears the error.
	 */
	private void validate() {
		if (thirdPartyButton.getSelection()) { // url must be valid in this case
			String url = repositoryUrl.getText();
			if (url.trim().isEmpty()) {
				setErrorMessage(Messages.AddPluginsDialog_EmptyUrlError);
				return;
			}
			try {
				new URL(url);
			} catch (MalformedURLException e) {
				setErrorMessage(Messages.AddPluginsDialog_InvalidUrlError);
				return;
			}
		}
		setErrorMessage(null);
	}

	/**
	 * Add is enabled only while no error is shown; the button does not exist yet when the dialog
	 * area is made.
	 */
	@Override
	public void setErrorMessage(String newErrorMessage) {
		super.setErrorMessage(newErrorMessage);
		Button add = getButton(IDialogConstants.OK_ID);
		if (add != null)
			add.setEnabled(newErrorMessage == null);
	}

	/**
	 * Passes the raw, untrimmed text; Add was only enabled if validate accepted that text as a
	 * URL.
	 */
	private ICordovaPlugin[] getThirdPartyPlugin() {
		return new ICordovaPlugin[] { ProjectUtils
				.createCordovaPlugin(repositoryUrl.getText()) };
	}

	/**
	 * Each selected CorePlugin becomes a plugin built from its label. With nothing selected this
	 * returns an empty array, and Add still closes the dialog.
	 */
	private ICordovaPlugin[] getCorePlugins() {
		IStructuredSelection selection = (IStructuredSelection) defaultListViewer
				.getSelection();
		java.util.List<ICordovaPlugin> result = new ArrayList<ICordovaPlugin>();
		for (Object element : selection.toArray()) {
			if (element instanceof CorePlugin) {
				result.add(ProjectUtils
						.createCordovaPlugin(((CorePlugin) element).getLabel()));
			}
		}
		return result.toArray(new ICordovaPlugin[result.size()]);
	}

}
