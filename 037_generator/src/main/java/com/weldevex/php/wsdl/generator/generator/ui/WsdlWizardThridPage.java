/*
 * Shows a read-only text summary of what the WSDL generator will process, listing the counted
 * input files with their classes and then the output file's path, next to a check box that starts
 * selected. createControl has to run before setVisible or isExportChecked, because both use the
 * widgets it builds. Each time the page is shown, it replaces its configuration with the one held
 * by the enclosing WsdlWizard and rebuilds the summary through buildSummary. getPreviousPage can
 * jump straight back to the first page instead of the page before this one.
 */
package com.weldevex.php.wsdl.generator.generator.ui;

import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.generator.properties.ClassMetaData;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.properties.InputFileProperties;
import com.weldevex.php.wsdl.generator.generator.ui.util.GeneratorPluginImages;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.wizards.BasicPHPWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class WsdlWizardThridPage extends BasicPHPWizardPage {

	/**
	 * Read only by buildSummary. setConfiguration sets it, but setVisible(true) overwrites it with
	 * the wizard's configuration. While it is null the summary is empty.
	 */
	private GeneratorConfiguration generatorConfiguration = null;
	private Text summaryText;
	private Button checkButton;

	/**
	 * Title and description come from the message bundle, and the banner comes from the shared
	 * wizard image descriptor.
	 */
	protected WsdlWizardThridPage(String pageName) {

		super(pageName);
		setTitle(WsdlGeneratorMessages
				.getString("WsdlWizardThridPage.Export_Summary")); //$NON-NLS-1$
		setDescription(WsdlGeneratorMessages.getString("WsdlWizardThridPage.1")); //$NON-NLS-1$
		setImageDescriptor(GeneratorPluginImages.wizardImage);
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = createGridLayout(1);
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setSize(500, 500);

		createSummaryGroup(composite);

		// The box starts selected, and its state is read only through isExportChecked.
		checkButton = new org.eclipse.swt.widgets.Button(composite, SWT.CHECK);
		checkButton.setLayoutData(createGridData(1));
		checkButton.setText(WsdlGeneratorMessages
				.getString("WsdlWizardThridPage.2")); //$NON-NLS-1$
		checkButton.setSelection(true);

		// Registers the composite as the page's control, so the wizard has something to display
		// for this page.
		setControl(composite);
	}

	private void createSummaryGroup(Composite composite) {

		Group summaryGroup = new Group(composite, SWT.NONE);
		summaryGroup.setText(WsdlGeneratorMessages
				.getString("WsdlWizardThridPage.3")); //$NON-NLS-1$
		// FILL_BOTH plus horizontal grab lets the group, and the text area inside it, take up the
		// page space the check box does not use.
		GridData data = createGridData(GridData.FILL_BOTH, 0, 0);
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		summaryGroup.setLayoutData(data);
		summaryGroup.setLayout(createGridLayout(1));
		summaryText = new Text(summaryGroup, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		// Read-only because the content is rebuilt each time the page is shown, so any edit would
		// be lost.
		summaryText.setEditable(false);
		GridData data1 = new GridData(GridData.FILL_BOTH);
		summaryText.setLayoutData(data1);
	}

	/**
	 * Replaces the page status with a freshly created StatusInfo.
	 */
	public void updateOkStatus() {
		updateStatus(new StatusInfo());
	}

	void setConfiguration(GeneratorConfiguration configuration) {

		this.generatorConfiguration = configuration;
	}

	/**
	 * Builds the file section in a separate buffer, because the header wording depends on the file
	 * count, which is known only after the loop. Example: file X holds classes A and B and file Y
	 * is only included, so the count is 2. X gets message 7, then 8 because it has more than one
	 * class, then 10, then indented lines for A and B. Y gets message 5. The header then uses
	 * message 17.
	 */
	private String buildSummary() {
		StringBuffer messagebuffer = new StringBuffer();
		int number_of_files = 0;
		StringBuffer filebuffer = new StringBuffer();
		// A null configuration yields an empty string, so the text area stays blank.
		if (generatorConfiguration == null)
			return messagebuffer.toString();

		ArrayList fileArray = generatorConfiguration.getInputFiles();
		for (int i = 0; i < fileArray.size(); i++) {

			InputFileProperties fileProperties = (InputFileProperties) fileArray
					.get(i);
			ArrayList classArray = fileProperties.getClasses();
			// Files with no classes that are also not included are skipped completely and do not
			// add to the count.
			if (!classArray.isEmpty() || fileProperties.getIncluded()) {

				number_of_files++;
				// Each file section is headed by the InputFileProperties string form followed by a
				// colon.
				filebuffer.append(fileProperties + ":\n"); //$NON-NLS-1$

				// Files counted only because they are included get a single message line and no
				// class list.
				if (classArray.isEmpty()) {
					filebuffer
							.append(WsdlGeneratorMessages
									.getString("WsdlWizardThridPage.5") + "\n"); //$NON-NLS-1$
				} else {
					filebuffer.append(WsdlGeneratorMessages
							.getString("WsdlWizardThridPage.7")); //$NON-NLS-1$
					// Chooses between two messages depending on whether the file has more than one
					// class.
					if (classArray.size() > 1) {
						filebuffer.append(WsdlGeneratorMessages
								.getString("WsdlWizardThridPage.8")); //$NON-NLS-1$
					} else
						filebuffer.append(WsdlGeneratorMessages
								.getString("WsdlWizardThridPage.9")); //$NON-NLS-1$

					filebuffer
							.append(WsdlGeneratorMessages
									.getString("WsdlWizardThridPage.10") + "\n"); //$NON-NLS-1$
					for (int j = 0; j < classArray.size(); j++) {

						ClassMetaData classProperties = (ClassMetaData) classArray
								.get(j);

						// Class names are indented four spaces beneath their file's heading.
						filebuffer.append(("    " + classProperties.getName() + "\n")); //$NON-NLS-1$ 
					}
					// An included file that also has classes gets one more line after its class
					// list.
					if (fileProperties.getIncluded())
						filebuffer
								.append(WsdlGeneratorMessages
										.getString("WsdlWizardThridPage.14") + "\n"); //$NON-NLS-1$

				}
			}
		}

		messagebuffer.append(WsdlGeneratorMessages
				.getString("WsdlWizardThridPage.16")); //$NON-NLS-1$
		// Chooses the header wording depending on whether more than one file was counted.
		if (number_of_files > 1) {
			messagebuffer.append(WsdlGeneratorMessages
					.getString("WsdlWizardThridPage.17")); //$NON-NLS-1$
		} else
			messagebuffer.append(WsdlGeneratorMessages
					.getString("WsdlWizardThridPage.18")); //$NON-NLS-1$

		messagebuffer.append(":" + "\n");		 //$NON-NLS-1$ //$NON-NLS-2$
		messagebuffer.append(filebuffer);
		messagebuffer.append("\n" + WsdlGeneratorMessages.getString("WsdlWizardThridPage.21") + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The summary ends with the full path of the configured output file.
		messagebuffer.append(generatorConfiguration.getOutputFile()
				.getFullPath()
				+ "\n"); //$NON-NLS-1$
		return messagebuffer.toString();
	}

	public void setVisible(boolean visible) {

		if (visible == true) {
			// Refreshes the configuration from the wizard on every show, so the summary reflects
			// edits made on earlier pages.
			generatorConfiguration = ((WsdlWizard) this.getWizard())
					.getConfiguration();
			// The text is set before super.setVisible so the page never appears with stale
			// content.
			summaryText.setText(buildSummary());
		}
		super.setVisible(visible);
	}

	public IWizardPage getPreviousPage() {
		WsdlWizardSecondPage page = (WsdlWizardSecondPage) getWizard()
				.getPage("wsdlWizard.secoundPage"); //$NON-NLS-1$
		// skip back to the first page when the second page is not needed
		if (!page.isRequired(false)) {
			return this.getWizard().getPage("wsdlWizard.firstPage"); //$NON-NLS-1$
		}
		return super.getPreviousPage();
	}

	/**
	 * Valid only after createControl has created the check box.
	 */
	public boolean isExportChecked() {
		return checkButton.getSelection();
	}
}
