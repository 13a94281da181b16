/*
 * Stand-in for the Data Tools Platform (DTP) connectivity UI, which no registry serves: the last page
 * of a connection profile wizard, a table of what the profile will hold.
 */
package org.eclipse.datatools.connectivity.internal.ui.wizards;

import org.eclipse.datatools.connectivity.ui.wizards.NewConnectionProfileWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SummaryWizardPage extends WizardPage {

	private final NewConnectionProfileWizard wizard;
	private Table table;

	public SummaryWizardPage(NewConnectionProfileWizard wizard) {
		super("summaryPage"); //$NON-NLS-1$
		this.wizard = wizard;
		setTitle("Summary"); //$NON-NLS-1$
		setDescription("The connection profile to be created"); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		new TableColumn(table, SWT.NONE).setText("Property"); //$NON-NLS-1$
		new TableColumn(table, SWT.NONE).setText("Value"); //$NON-NLS-1$
		setControl(table);
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			table.removeAll();
			for (String[] row : wizard.getSummaryData()) {
				new TableItem(table, SWT.NONE).setText(new String[] { row[0], row[1] == null ? "" : row[1] }); //$NON-NLS-1$
			}
			for (TableColumn column : table.getColumns()) {
				column.pack();
			}
		}
		super.setVisible(visible);
	}
}
