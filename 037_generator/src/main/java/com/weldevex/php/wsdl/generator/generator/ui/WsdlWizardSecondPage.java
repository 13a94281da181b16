package com.weldevex.php.wsdl.generator.generator.ui;

import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.generator.WsdlTagFactory;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.properties.UnknownTypeSchema;
import com.weldevex.php.wsdl.generator.generator.ui.util.GeneratorPluginImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.php.internal.ui.util.StatusInfo;
import org.eclipse.php.internal.ui.wizards.BasicPHPWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The schema locations of the types that the exported classes use and that are neither XML Schema
 * types nor classes of the input files. Needed only when there are such types.
 */
public class WsdlWizardSecondPage extends BasicPHPWizardPage {

	private static final String LOCATION = "schemaLocation"; //$NON-NLS-1$
	private TableViewer tableViewer;

	protected WsdlWizardSecondPage(String pageName) {
		super(pageName);
		setTitle(WsdlGeneratorMessages.getString("WsdlWizardSecondPage.Page_Title")); //$NON-NLS-1$
		setDescription(WsdlGeneratorMessages.getString("WsdlWizardSecondPage.Page_Message")); //$NON-NLS-1$
		setImageDescriptor(GeneratorPluginImages.wizardImage);
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		String[] columns = { "Type_Column", "Used_Column", "Location_Column" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < columns.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(WsdlGeneratorMessages.getString("WsdlWizardSecondPage." + columns[i])); //$NON-NLS-1$
			// The first column is 150 pixels wide, the others 250.
			column.setWidth(i == 0 ? 150 : 250);
		}
		tableViewer = new TableViewer(table);
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setLabelProvider(new EntryLabelProvider());
		// Only the location column is edited; the other property names just have to differ from
		// it.
		tableViewer.setColumnProperties(new String[] { "name", "type", LOCATION }); //$NON-NLS-1$ //$NON-NLS-2$
		tableViewer.setCellEditors(new CellEditor[] { null, null, new TextCellEditor(table) });
		tableViewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				return LOCATION.equals(property);
			}

			public Object getValue(Object element, String property) {
				// getValue receives the element itself, whereas JFace passes modify the table
				// Item, whose data is the element.
				return ((UnknownTypeSchema) element).getSchemaLocation();
			}

			public void modify(Object element, String property, Object value) {
				UnknownTypeSchema entry = (UnknownTypeSchema) ((Item) element).getData();
				// The location is stored trimmed.
				entry.setSchemaLocation(((String) value).trim());
				tableViewer.update(entry, null);
			}
		});
		setControl(table);
	}

	public void clearStatus() {
		updateStatus(new StatusInfo());
	}

	/** Ends the edit of a schema location, keeping the value typed. */
	public void applyChanges() {
		// An open cell editor would otherwise drop the typed value when the page is left.
		if (tableViewer != null && tableViewer.isCellEditorActive()) {
			tableViewer.applyEditorValue();
		}
	}

	/**
	 * Whether the chosen configuration uses unknown types.
	 * 
	 * @param update whether to look for them again in the configuration's input files first; the
	 *            schema locations already given are kept
	 */
	public boolean isRequired(boolean update) {
		GeneratorConfiguration configuration = ((WsdlWizard) getWizard()).getConfiguration();
		if (configuration == null) {
			return false;
		}
		List entries = configuration.getEntries();
		if (update) {
			// Matching against the old entries relies on UnknownTypeSchema.equals.
			List<UnknownTypeSchema> unknown = WsdlTagFactory.getUnknownTypes(configuration.getInputFiles());
			for (UnknownTypeSchema entry : unknown) {
				// Locations typed earlier carry over to the fresh entries that equal them. Entries
				// for types no longer used are dropped.
				int known = entries.indexOf(entry);
				if (known >= 0) {
					entry.setSchemaLocation(((UnknownTypeSchema) entries.get(known)).getSchemaLocation());
				}
			}
			// The configuration's list is changed in place, so the table, whose input is that
			// list, sees the result.
			entries.clear();
			entries.addAll(unknown);
		}
		return !entries.isEmpty();
	}

	public void setVisible(boolean visible) {
		if (visible) {
			GeneratorConfiguration configuration = ((WsdlWizard) getWizard()).getConfiguration();
			// Without a configuration the table shows no rows.
			tableViewer.setInput(configuration == null ? new ArrayList() : configuration.getEntries());
		}
		super.setVisible(visible);
	}

	private static class EntryLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			UnknownTypeSchema entry = (UnknownTypeSchema) element;
			// Column 0 shows the type name, column 1 where it is used, and any other column the
			// schema location.
			return columnIndex == 0 ? entry.getName() : columnIndex == 1 ? entry.getType() : entry.getSchemaLocation();
		}
	}
}
