/*
 * Shows a dialog for editing the global settings of one GeneratorConfiguration: the target
 * namespace, RPC or document style, literal or encoded use, and the default schema. The caller
 * must pass the configuration through setConfiguration before opening, because createContents
 * fills the widgets from it. Each edit to the two text fields runs validateInput, which shows an
 * error and disables OK while a required field is blank. okPressed writes the trimmed values back
 * into the same configuration object.
 */
package com.weldevex.php.wsdl.generator.generator.ui;

import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class GlobalSettingsDialog extends TitleAreaDialog {

	private GeneratorConfiguration configuration;
	
	private Text namespaceText;
	Text defaultSchemaText;

	private Button rpcButton;
	private Button documentButton;
	private Button literalButton;
	private Button encodingButton;
	Button defaultSchemaButton;
	
	
	protected GlobalSettingsDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Called by the base class while it builds the contents; places the naming group above the
	 * binding group in a single-column grid.
	 */
	protected Control createDialogArea(Composite parent) {
		
		Composite mainComp = new Composite(parent, SWT.NONE);
		mainComp.setLayout(new GridLayout(1, true));
		createNamespaceGroup(mainComp);
		createBindingGroup(mainComp);
		
		return mainComp;
	}
	private void createNamespaceGroup(Composite parent){
		org.eclipse.swt.widgets.Group namingGroup = new org.eclipse.swt.widgets.Group(parent, SWT.NONE);
		namingGroup.setLayout(new GridLayout(2, false));
		namingGroup.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Naming_Convention_Title"));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		namingGroup.setLayoutData(data);
		
		Label label = new Label(namingGroup, SWT.LEFT);
		label.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Namespace_Title"));
		
		namespaceText = new Text(namingGroup, SWT.SINGLE | SWT.BORDER);
		namespaceText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
		});
		data = new GridData(GridData.FILL_HORIZONTAL);
		namespaceText.setLayoutData(data);
	}		
	/**
	 * The RPC and document radio buttons share one composite and the literal and encoding buttons
	 * another, so SWT treats each pair as its own radio set. The separator spans all three columns
	 * of the first grid.
	 */
	private void createBindingGroup(Composite parent){
		org.eclipse.swt.widgets.Group bindingGroup = new org.eclipse.swt.widgets.Group(parent, SWT.SHADOW_IN);
		bindingGroup.setLayout(new GridLayout(1, true));
		bindingGroup.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Binding_Options_Title"));
		
		Composite styleComp = new Composite(bindingGroup, SWT.NONE);
		styleComp.setLayout(new GridLayout(3, true));
		
		rpcButton = new Button(styleComp, SWT.RADIO);
		rpcButton.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.RPC_Option"));
		documentButton = new Button(styleComp, SWT.RADIO);
		documentButton.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Document_Option"));
		
		Label sep = new Label(styleComp, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		sep.setLayoutData(data);
		
		Composite encodingComp = new Composite(bindingGroup, SWT.NONE);
		encodingComp.setLayout(new GridLayout(1, true));
		data = new GridData(GridData.FILL_BOTH);
		encodingComp.setLayoutData(data);
		
		literalButton = new Button(encodingComp, SWT.RADIO);
		literalButton.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Literal_Option"));
		
		encodingButton = new Button(encodingComp, SWT.RADIO);
		encodingButton.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Encoding_Option"));
		
		defaultSchemaButton = new Button(encodingComp, SWT.CHECK);
		defaultSchemaButton.setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Default_Schema_Option"));
		// Ticking fills the schema field with the SOAP encoding URL, which also runs validateInput
		// through the field's modify listener. Unticking makes the field editable again and keeps
		// whatever text it already holds.
		defaultSchemaButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e) {
				if(defaultSchemaButton.getSelection()) {
					defaultSchemaText.setEditable(false);
					defaultSchemaText.setText(GeneratorConfiguration.SOAP_ENCODING_URL);
					if(WsdlWizardFirstPage.flag == 0) return;
				}
				defaultSchemaText.setEditable(true);				
			}
			
		});
		
		// The checkbox listener above reads this field only when an event fires, and by then the
		// field has been created.
		defaultSchemaText = new Text(encodingComp, SWT.SINGLE | SWT.BORDER);
		defaultSchemaText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				validateInput();
			}
		});
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalIndent = 20;
		defaultSchemaText.setLayoutData(data);
	}
	public void setConfiguration(GeneratorConfiguration configuration){
		this.configuration = configuration;
	}
	/**
	 * Needs a configuration whose namespace and default schema are not null, since both are used
	 * directly. For example, a default schema equal to SOAP_ENCODING_URL ticks the checkbox and
	 * makes the field read-only. Each setText here fires validateInput.
	 */
	private void populateFields(){
		namespaceText.setText(configuration.getNamespace());
		boolean rpc = configuration.getRpc();
		rpcButton.setSelection(rpc);
		documentButton.setSelection(!rpc);
		boolean encoded = configuration.getEncoded();
		encodingButton.setSelection(encoded);
		literalButton.setSelection(!encoded);
		String defSchema = configuration.getDefaultSchema();
		boolean defEncoding = defSchema.equals(GeneratorConfiguration.SOAP_ENCODING_URL); 
		defaultSchemaButton.setSelection(defEncoding);
		defaultSchemaText.setEditable(!defEncoding);
		defaultSchemaText.setText(defSchema);
	}
	/**
	 * Only rpcButton and encodingButton are read, since each radio pair has just two options and
	 * the other button is their opposite.
	 */
	protected void okPressed() {
		configuration.setNamespace(namespaceText.getText().trim());
		configuration.setRpc(rpcButton.getSelection());
		configuration.setEncoded(encodingButton.getSelection());
		configuration.setDefaultSchema(defaultSchemaText.getText().trim());
		super.okPressed();
	}
    /**
     * Builds the message from the two blank-field checks, namespace first, and enables OK only
     * when neither applies. For example, a namespace of "  " trims to "" and disables OK.
     * getButton needs the button bar to exist already.
     */
    final void validateInput() {
        String errorMessage = null;
        if (namespaceText.getText().trim().equals("")) {
        	errorMessage = WsdlGeneratorMessages.getString("GlobalSettingsDialog.Namespace_Error_Message");
        }
        if(defaultSchemaText.getText().trim().equals("")) {
        	String str = WsdlGeneratorMessages.getString("GlobalSettingsDialog.Encoding_Error_Message");
        	if(errorMessage == null) {
        		errorMessage = str;
        		if(WsdlWizardFirstPage.flag != 0) errorMessage += "\n" + str;
        	}
        	else errorMessage += "\n" + str;
        }
		setErrorMessage(errorMessage);
		getButton(IDialogConstants.OK_ID).setEnabled(errorMessage == null);
    }
	/**
	 * The base createContents builds both the dialog area and the button bar, so the widgets and
	 * the OK button exist before populateFields runs. The later setErrorMessage(null) clears any
	 * message that filling the fields produced, but OK keeps the state validateInput gave it.
	 */
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		contents.getShell().setText(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Global_Settings_Title"));
		setTitle(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Global_Settings_Title"));
		setMessage(WsdlGeneratorMessages.getString("GlobalSettingsDialog.Global_Settings_Dialog_Message"));
		populateFields();
		setErrorMessage(null);
		return contents;
	}
}
