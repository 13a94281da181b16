/*
 * Builds the first page of a WSDL generator wizard: a list of saved generator configurations on
 * the left and, on the right, fields for the selected configuration's name, output file and
 * exported files. Configurations are read from XML files in a configs folder under the plugin's
 * state location when the control is created. They are kept in the configurations list that also
 * feeds the list viewer, and saveConfigurations writes them back. Selecting an entry first stores
 * the export choices into the previously selected configuration, then shows the new one and
 * notifies registered selection listeners. Each edit revalidates one field, and the page shows the
 * most severe of the name, file and export statuses.
 */
package com.weldevex.php.wsdl.generator.generator.ui;

import com.weldevex.php.wsdl.generator.GeneratorPlugin;
import com.weldevex.php.wsdl.generator.Logger;
import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.ui.util.GeneratorPluginImages;
import com.weldevex.php.wsdl.generator.generator.ui.util.ListAndTableGroup;
import com.weldevex.php.wsdl.generator.generator.ui.util.ListAndTableGroup.IListTableChangedListener;
import com.weldevex.php.wsdl.generator.generator.ui.util.ListAndTableGroup.ListTableChangedEvent;
import com.weldevex.php.wsdl.generator.xmlWriter.XML;
import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.BasicTag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.util.StatusUtil;
import org.eclipse.php.internal.ui.wizards.BasicPHPWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.xml.sax.SAXException;

/**
 * Suppresses the access-restriction warnings caused by extending and using the internal PHP UI
 * classes.
 */
@SuppressWarnings("restriction")
public class WsdlWizardFirstPage extends BasicPHPWizardPage implements ISelectionChangedListener {
	private ListAndTableGroup exportGroup;
	private Button addButton;
	/**
	 * Enabled again by any edit, add, settings change or file choice; disabled only when removing
	 * the last configuration forces a fresh Config1.
	 */
	Button removeButton;
	Text nameText;
	private Text fileText;
	/**
	 * Raw list of GeneratorConfiguration objects that is also the viewer's input, so changes need
	 * configViewer.refresh() to appear; loading and removal both keep at least one entry in it,
	 * and several places read index 0.
	 */
	ArrayList configurations;
	protected final static String WSDL_EXTENSION = ".wsdl";
	private static final String CONFIG_PREFIX = "Config";
	ListViewer configViewer;
	/**
	 * Configuration whose values fill the right-hand fields; null until the viewer reports its
	 * first selection.
	 */
	GeneratorConfiguration currentConfiguration = null;
	/**
	 * One status per validated field; validate replaces the matching one each time, so an old
	 * error on one field does not linger once that field is fixed.
	 */
	private StatusInfo nameStatus;
	private StatusInfo fileStatus;
	private StatusInfo exportStatus;
	/**
	 * Field selectors for validate; any other value falls to the default case and does nothing.
	 */
	private static final int NAME_FIELD = 1;
	private static final int FILE_FIELD = 2;
	private static final int EXPORT_FIELD = 3;
	/**
	 * Computed once when the class is loaded, from the plugin's state location, and shared by
	 * loading and saving.
	 */
	private static final String configsPath = GeneratorPlugin
			.getInstance().getStateLocation().toString()
			+ File.separator + "configs";
	/**
	 * Lets setVisible resize the wizard shell only on its first call.
	 */
	private boolean firstShow = true;
	private List selectionListeners = new ArrayList();
	public static int flag;
	

	protected WsdlWizardFirstPage(String pageName) {

		super(pageName);
		setTitle(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.Page_Title"));
		setDescription(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.Page_Message"));
		setImageDescriptor(GeneratorPluginImages.wizardImage);
		nameStatus = new StatusInfo();
		fileStatus = new StatusInfo();
		exportStatus = new StatusInfo();
	}

	/**
	 * Configurations must be loaded before the list is built because the viewer takes the list as
	 * its input. The initial selection near the end runs selectionChanged only after the fields
	 * and export group exist, so it can fill them from the first configuration.
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite container = new Composite(parent, SWT.NONE);
		// Four equal columns: the configuration list takes one and the right-hand side spans the
		// other three.
		GridLayout mainLayout = new GridLayout(4, true);
		mainLayout.marginHeight = 0;
		container.setLayout(mainLayout);
		loadConfigurations();
		createConfigurationList(container);
		Composite right = new Composite(container, SWT.NONE);
		GridLayout rightLayout = new GridLayout(1, true);
		rightLayout.marginWidth = 0;
		rightLayout.marginHeight = 0;
		rightLayout.marginBottom = 35;
		right.setLayout(rightLayout);
		GridData rightGD = createGridData(GridData.FILL_BOTH, 0, 0);
		rightGD.horizontalSpan = 3;
		right.setLayoutData(rightGD);
		Group filesGroup = new Group(right, SWT.NONE);
		filesGroup.setLayout(new GridLayout(1, true));
		filesGroup.setLayoutData(createGridData(GridData.FILL_BOTH, 0, 0));
		createFileControls(filesGroup);
		createExportedFilesGroup(filesGroup);
		createGlobalSettingsButton(filesGroup);
		configViewer.setSelection(new StructuredSelection(configurations.get(0)));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"org.weldevex.php.help.generating_wsdl_files");
		setControl(container);
		
		// When the static flag is nonzero, each page creation inverts BasicTag.flag once.
		if(flag!=0 ){
			
			BasicTag.flag=!BasicTag.flag;
		}
	}

	private void createFileControls(Composite parent) {
		Composite fileGroup = new Composite(parent, SWT.NONE);
		GridLayout fileGroupLayout = createGridLayout(1);
		fileGroupLayout.marginWidth = 0;
		fileGroupLayout.marginHeight = 0;
		fileGroup.setLayout(fileGroupLayout);
		GridData fileGroupGD = createGridData(GridData.FILL_HORIZONTAL,
				0, 0);
		fileGroupGD.grabExcessHorizontalSpace = true;
		fileGroup.setLayoutData(fileGroupGD);
		Composite namePart = new Composite(fileGroup, SWT.NONE);
		GridLayout nameLayout = createGridLayout(2);
		nameLayout.marginWidth = 0;
		namePart.setLayout(nameLayout);
		GridData namePartGD = createGridData(GridData.FILL_HORIZONTAL, 0,
				0);
		namePartGD.grabExcessHorizontalSpace = true;
		namePart.setLayoutData(namePartGD);
		Label nameLocationLabel = new Label(namePart, SWT.LEFT);
		nameLocationLabel.setText(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.Configuration_Name_Lable"));
		nameText = new Text(namePart, SWT.BORDER | SWT.SINGLE);
		GridData nameFieldGD = createGridData(GridData.FILL_HORIZONTAL, 0,
				0);
		nameFieldGD.grabExcessHorizontalSpace = true;
		nameText.setLayoutData(nameFieldGD);
		// This listener also fires when showConfiguration fills the field; then the name already
		// equals the text, so only the refresh and validation run and the remove button is left as
		// it is.
		nameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Guards edits made before the viewer has selected any configuration.
				if (currentConfiguration == null) {
					return;
				}
					if (!currentConfiguration.getName().equals(
							nameText.getText())) {
						removeButton.setEnabled(true);
						currentConfiguration.setName(nameText.getText());
					}
				// Refreshes so the list re-reads the label of the renamed entry.
				configViewer.refresh();
				validate(NAME_FIELD);
			}
		});
		Composite fileNamePart = new Composite(fileGroup, SWT.NONE);
		GridLayout fileLayout = createGridLayout(3);
		fileLayout.marginWidth = 0;
		fileNamePart.setLayout(fileLayout);
		GridData fileNamePartGD = createGridData(
				GridData.FILL_HORIZONTAL, 0, 0);
		fileNamePartGD.grabExcessHorizontalSpace = true;
		fileNamePart.setLayoutData(fileNamePartGD);
		Label fileLocationLabel = new Label(fileNamePart, SWT.LEFT);
		fileLocationLabel.setText(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.File_Name_Lable"));
		fileText = new Text(fileNamePart, SWT.BORDER | SWT.SINGLE);
		GridData fileFieldGD = createGridData(GridData.FILL_HORIZONTAL, 0,
				0);
		fileFieldGD.grabExcessHorizontalSpace = true;
		fileText.setLayoutData(fileFieldGD);
		// Read-only, so the text changes only through browseForFile or showConfiguration; each
		// change still triggers file validation.
		fileText.setEditable(false);
		fileText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				validate(FILE_FIELD);
			}
		});

		Button browseButton = new Button(fileNamePart, SWT.PUSH);
		browseButton.setText(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.Browse_Button_Lable"));
		browseButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				browseForFile();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	private void createConfigurationList(Composite parent) {
		Group listGroup = new Group(parent, SWT.NONE);
		listGroup.setLayoutData(createGridData(GridData.FILL_BOTH, 0, 0));
		GridLayout listGroupLayout = createGridLayout(2);
		listGroupLayout.marginHeight = 5;
		listGroupLayout.marginWidth = 5;
		listGroup.setLayout(listGroupLayout);
		configViewer = new ListViewer(listGroup, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		configViewer.setUseHashlookup(true);
		GridData listData = new GridData(GridData.FILL_BOTH);
		listData.horizontalSpan = 2;
		configViewer.getList().setLayoutData(listData);
		configViewer.setContentProvider(new ArrayContentProvider());
		configViewer.setLabelProvider(new LabelProvider());
		configViewer.addSelectionChangedListener(this);
		configViewer.setInput(configurations);
		addButton = new Button(listGroup, SWT.PUSH | SWT.CENTER);
		addButton.setText(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.Add_Button_Lable"));
		addButton.addSelectionListener(new SelectionListener() {

			// Picks the next free numbered name. For Config1, Config3, Config1x and MyConf, only
			// Config1 and Config3 yield numbers, so used is [1, 3] and the new entry is Config4.
			public void widgetSelected(SelectionEvent e) {
				// detect name
				ArrayList<Integer> used = new ArrayList<Integer>();
				Iterator iter = configurations.iterator();
				while (iter.hasNext()) {
					GeneratorConfiguration conf = (GeneratorConfiguration) iter
							.next();
					if (conf.getName().startsWith(CONFIG_PREFIX)) {
						String intPart = conf.getName().substring(
								CONFIG_PREFIX.length());
						Integer val = null;
						// A bare "Config" or a suffix such as "1x" cannot be parsed and is
						// skipped.
						try {
							val = Integer.valueOf(intPart);
						} catch (NumberFormatException ex) {
							// not a numbered name
						}
						if (val != null) {
							used.add(val);
						}
					}
				}
				// The new number is one above the highest in use, so gaps such as Config2 above
				// are not reused; with no numbered names it starts at 1.
				int index = 1;
				if (!used.isEmpty()) {
					Integer[] values = new Integer[used.size()];
					used.toArray(values);
					Arrays.sort(values);
					index = values[values.length - 1].intValue() + 1;
				}
				String name = "Config" + index;
				addNewConfiguration(name);
				removeButton.setEnabled(true);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		removeButton = new Button(listGroup, SWT.PUSH | SWT.CENTER);
		removeButton.setText(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.Remove_Button_Lable"));
		removeButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Removes the first selected element of the list.
				GeneratorConfiguration conf = (GeneratorConfiguration) ((StructuredSelection) configViewer
						.getSelection()).getFirstElement();
				removeConfiguration(conf);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		addButton.setSize(removeButton.getSize());
	}

	private void createExportedFilesGroup(Composite parent) {
		Group ret = new Group(parent, SWT.NONE);
		ret.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout exportGroupLayout = new GridLayout();
		exportGroupLayout.numColumns = 1;
		exportGroupLayout.makeColumnsEqualWidth = true;
		exportGroupLayout.marginWidth = 0;
		exportGroupLayout.marginTop = 5;
		ret.setLayout(exportGroupLayout);
		
		ret.setLayoutData(new GridData(GridData.FILL_BOTH));
		ret.setText(WsdlGeneratorMessages
				.getString("WsdlWizardFirstPage.Exported_Files_Lable"));
		exportGroup = new ListAndTableGroup(ret, SWT.NONE);
		exportGroup
				.addCheckStateListener(new ICheckStateListener() {

					public void checkStateChanged(CheckStateChangedEvent event) {
						validate(EXPORT_FIELD);
					}
				});
		exportGroup
				.addListTableChangedListener(new IListTableChangedListener() {

					public void tableChanged(
							ListTableChangedEvent event) {
						if (!removeButton.getEnabled()) {
							removeButton.setEnabled(true);
						}
					}
				});
	}

	private void createGlobalSettingsButton(Composite globalSettingsGroup) {
		Composite ret = new Composite(globalSettingsGroup, SWT.NONE);
		GridData retData = createGridData(GridData.FILL_HORIZONTAL, 0, 0);
		retData.horizontalAlignment = GridData.END;
		ret.setLayoutData(retData);
		GridLayout retLayout = createGridLayout(1);
		retLayout.marginWidth = 0;
		retLayout.marginHeight = 0;
		ret.setLayout(retLayout);
		Button globalSettingsButton = new Button(ret, SWT.PUSH);
		globalSettingsButton
				.setText(WsdlGeneratorMessages
						.getString("WsdlWizardFirstPage.Global_Settings_Button_Lable"));
		globalSettingsButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		globalSettingsButton.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) {
				GlobalSettingsDialog dialog = new GlobalSettingsDialog(
						getShell());
				dialog.setConfiguration(currentConfiguration);
				if (dialog.open() == Window.OK) {
					if (!removeButton.getEnabled()) {
						removeButton.setEnabled(true);
					}
				}

			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	public void clearStatus() {
		updateStatus(new StatusInfo());
	}

	/**
	 * The index is taken before removal so the neighbour can be selected. With [A, B, C], removing
	 * B (index 1) selects A at index 0, and removing A (index 0) selects B, now at index 0.
	 * Removing the only entry adds and selects a new Config1 and disables removal.
	 */
	protected void removeConfiguration(GeneratorConfiguration conf) {
		int index = configurations.indexOf(conf);
		configurations.remove(conf);
		if (configurations.isEmpty()) {
			addNewConfiguration("Config1");
			removeButton.setEnabled(false);
		}		
		StructuredSelection sel = new StructuredSelection(configurations.get(
				index > 0 ? index - 1 : index));
		configViewer.setSelection(sel);
		configViewer.refresh();
	}

	/**
	 * The new entry is appended, so the last element is the one selected; that selection runs
	 * selectionChanged, which shows it in the fields.
	 */
	private void addNewConfiguration(String conf) {
		createConfiguration(conf);
		configViewer.refresh();
		configViewer.setSelection(new StructuredSelection(configurations
				.get(configurations.size() - 1)));
	}

	/**
	 * Creates a configuration with empty input lists, no output file, an empty string, the SOAP
	 * encoding namespace URI and two true flags, and appends it without refreshing the viewer;
	 * callers do that.
	 */
	private GeneratorConfiguration createConfiguration(String name) {
		GeneratorConfiguration ret = new GeneratorConfiguration(name,
				new ArrayList(), null, "", new ArrayList(), true,
				"http://schemas.xmlsoap.org/soap/encoding/", true);
		configurations.add(ret);
		return ret;
	}

	/**
	 * Saving must come before currentConfiguration is replaced; otherwise the export checkboxes
	 * still showing the old configuration would be lost or stored in the new one.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		saveCurrentSelection();
		StructuredSelection sel = (StructuredSelection) event.getSelection();
		currentConfiguration = (GeneratorConfiguration) sel.getFirstElement();
		showConfiguration(currentConfiguration);
		fireSelectionChanged();
	}

	/**
	 * A null configuration, from an empty selection, falls back to the first entry in the list.
	 */
	private void showConfiguration(GeneratorConfiguration conf) {
		if (conf == null) {
			conf = (GeneratorConfiguration) configurations.get(0);
		}
		exportGroup.setInputFiles(conf.getInputFiles());
		nameText.setText(conf.getName());
		// A configuration without an output file shows an empty path, which file validation
		// reports as an error.
		fileText.setText(conf.getOutputFile() == null ? "" : conf
				.getOutputFile().getFullPath().toString());
		// Posts file validation to the display's queue, so it runs once the current event has
		// finished.
		GeneratorPlugin.getShell().getDisplay().asyncExec(new Runnable() {

			public void run() {
				validate(FILE_FIELD);
			}
		});
	}

	/**
	 * Only the exported-file choices are copied back here; name, output file and namespace are set
	 * on the configuration directly as they are edited.
	 */
	private void saveCurrentSelection() {
		if (currentConfiguration == null) {
			return;
		}
		currentConfiguration.setInputFiles(exportGroup.getInputFiles());
	}

	/**
	 * Each file in the configs folder is parsed as one configuration. Files that fail to read or
	 * parse are logged and skipped, and if none load, a default Config1 is created so the list is
	 * never empty.
	 */
	private void loadConfigurations() {
		configurations = new ArrayList();
		File dir = new File(configsPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File[] files = dir.listFiles();
		for (int j = 0; j < files.length; j++) {
			try {
				configurations.add(XML.readConfiguration(files[j]
						.getAbsolutePath()));
			} catch (IOException e) {
				Logger.logException(e);
			} catch (ParserConfigurationException e) {
				Logger.logException(e);
			} catch (SAXException e) {
				Logger.logException(e);
			}
		}
		if (configurations.isEmpty()) {
			createConfiguration("Config1");
		}
	}

	public void saveConfigurations() {
		File dir = new File(configsPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Every file in the configs directory that the current list did not write is deleted
		// afterwards, so configurations removed on this page also disappear from disk. If any
		// write fails, the old files are kept. Each configuration is stored as "<name>.xml". If
		// two configurations share a name, the later one overwrites the earlier file.
		File[] files = dir.listFiles();
		List written = new ArrayList();
		boolean failed = false;
		Iterator iter = configurations.iterator();
		while (iter.hasNext()) {
			GeneratorConfiguration conf = (GeneratorConfiguration) iter.next();
			String fileName = configsPath + File.separator + conf.getName()
					+ ".xml"; // $NON-NLS-1$
			try {
				XML.writeConfiguration(fileName, conf,
						true);
				// The path is built from configsPath and the file name the same way the directory
				// listing names its entries, so the later contains check can match written files
				// against that listing.
				written.add(new File(fileName));
			} catch (IOException e) {
				failed = true;
				Logger.logException(e);
			}
		}
		if (!failed) {
			for (int j = 0; j < files.length; j++) {
				if (!written.contains(files[j])) {
					files[j].delete();
				}
			}
		}
	}
	
	/**
	 * Needs currentConfiguration to be set. For a result of proj/out, ".wsdl" is appended to give
	 * proj/out.wsdl, the field shows that path and the namespace becomes "out", the file name
	 * without its last extension.
	 */
	final void browseForFile() {
		
		SaveAsDialog dialog = new SaveAsDialog(getShell());
		// On cancel the current file value is only revalidated and the configuration is left
		// unchanged.
		if ( dialog.open() == SaveAsDialog.CANCEL) {
			validate(FILE_FIELD);
			return;
		}
		if (!removeButton.getEnabled()) {
			removeButton.setEnabled(true);
		}
		IPath path = dialog.getResult();
		String pathString = path.toString();
		if( !pathString.endsWith(WSDL_EXTENSION) ){
			pathString=pathString+WSDL_EXTENSION;
			path=new Path(pathString);
		}
		IFile selectedFile = ResourcesPlugin.getWorkspace().getRoot().getFile(
				path);
		currentConfiguration.setOutputFile(selectedFile);
		// Setting the field text fires its modify listener, which validates the new path.
		fileText.setText( path.toString());
		String name = selectedFile.getName();
		int dotPos = name.lastIndexOf('.');
		if (dotPos != -1) {
			name = name.substring(0, dotPos);
		}
		currentConfiguration.setNamespace(name);
		dialog.close();

	}

	/**
	 * Each case rebuilds only its own status and then shows the most severe of all three, so
	 * fixing one field cannot hide another field's error.
	 */
	private void validate(int field) {
		switch (field) {
		case NAME_FIELD:
			nameStatus = new StatusInfo();
			if (nameText.getText().length() == 0) {
				nameStatus.setError(WsdlGeneratorMessages
						.getString("WsdlWizardFirstPage.Config_Name_Error_Message"));
			} else if (isDuplicateName(nameText.getText()))
				nameStatus
						.setError(nameText
								.getText()
								+ WsdlGeneratorMessages
										.getString("WsdlWizardFirstPage.Config_Name_Already_Exists"));
			updateStatus(getMostSevereStatus());
			break;
		case FILE_FIELD:
			fileStatus = new StatusInfo();
			if (fileText.getText().length() == 0) {
				fileStatus.setError(WsdlGeneratorMessages
						.getString("WsdlWizardFirstPage.File_Name_Error_Message"));
			} else {
				// A path the workspace root cannot turn into a file handle throws
				// IllegalArgumentException, which is reported with the same message as a missing
				// project.
				Path p = new Path(fileText.getText());
			
				try {
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(p);
					if (file != null) {
						IProject project = file.getProject();
						if (project == null || !project.exists())
							fileStatus.setError("Project doesn't exist");
					}
				} catch (IllegalArgumentException e) {
					fileStatus.setError("Project doesn't exist");
				}
			}
			
			updateStatus(getMostSevereStatus());
			break;
		case EXPORT_FIELD:
			exportStatus = new StatusInfo();
			// At least one exported item must be checked.
			if (!exportGroup.hasCheckedItems()) {
				exportStatus
						.setError(WsdlGeneratorMessages
								.getString("WsdlWizardFirstPage.No_Class_Error_Message"));
			}
			updateStatus(getMostSevereStatus());
			break;
		default:
			break;
		}

	}

	/**
	 * Looks up the selected configuration and returns true when a different object in the list has
	 * the same name; the comparison is by identity, so the selected entry does not count against
	 * itself.
	 */
	private boolean isDuplicateName(String newName) {
		GeneratorConfiguration currentConfigurationName = (GeneratorConfiguration) ((IStructuredSelection) configViewer
				.getSelection()).getFirstElement();
		Iterator iter = configurations.iterator();
		while (iter.hasNext()) {
			GeneratorConfiguration conf = (GeneratorConfiguration) iter.next();
			if (conf.getName().equals(currentConfigurationName.getName())) {
				if (conf != currentConfigurationName) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The first call sets the shell to 650 by 550 whether or not the page is being shown. Showing
	 * the page runs all three validations so the status matches the current values before any
	 * edit.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (firstShow) {
			getWizard().getContainer().getShell().setSize(650, 550);
			firstShow = false;
		}
		if (visible) {
			validate(NAME_FIELD);
			validate(FILE_FIELD);
			validate(EXPORT_FIELD);
		}
		super.setVisible(visible);
	}

	/**
	 * Combines the three field statuses into the one that StatusUtil ranks most severe.
	 */
	private IStatus getMostSevereStatus() {
		return StatusUtil.getMostSevere(new IStatus[] { nameStatus,
				fileStatus, exportStatus });
	}
	
	public void addSelectionListener(IGeneratorConfigurationSelectionListener listener) {
		selectionListeners .add(listener);
	}

	/**
	 * Listeners get the configuration now selected, which can be null if the viewer's selection is
	 * empty.
	 */
	protected void fireSelectionChanged() {
		Iterator iter = selectionListeners.iterator();
		while (iter.hasNext()) {
			IGeneratorConfigurationSelectionListener listener = (IGeneratorConfigurationSelectionListener) iter.next();
			listener.onConfigurationSelected(currentConfiguration);
		}
	}
	public void removeSelectionListener(IGeneratorConfigurationSelectionListener listener) {
		selectionListeners .remove(listener);
	}
	

	/**
	 * Export choices are saved first so later pages see the current checkboxes. When the second
	 * page reports that it is not required, the wizard jumps straight to the third page.
	 */
	@Override
	public IWizardPage getNextPage() {
		saveCurrentSelection();
		WsdlWizardSecondPage secondPage = (WsdlWizardSecondPage) getWizard()
				.getPage("wsdlWizard.secoundPage");
		if (secondPage.isRequired(true)) {
			return super.getNextPage();
		}else{
			
			return getWizard().getPage("wsdlWizard.thirdPage");
		}
	}
	
	
}
