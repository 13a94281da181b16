package com.weldevex.php.wsdl.generator.generator.ui.util;

import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.generator.properties.ClassMetaData;
import com.weldevex.php.wsdl.generator.generator.properties.InputFileProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The input files of a configuration (a list, with Add and Remove) and, for the file chosen in the
 * list, its classes and its functions outside classes (a table): a checked class is exported, with the
 * namespace given in its second column; the checked functions row includes the file's functions.
 */
public class ListAndTableGroup extends Composite {

	private static final String NAMESPACE = "namespace"; //$NON-NLS-1$

	private ArrayList inputFiles = new ArrayList();
	private final ListViewer listViewer;
	CheckboxTableViewer tableViewer;
	/** The rows of the table: the chosen file's classes, then its functions row. */
	List tableInput;
	private InputFileProperties shownFile;
	private final List checkStateListeners = new ArrayList();
	private final List tableChangedListeners = new ArrayList();

	public ListAndTableGroup(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(3, false));
		setLayoutData(new GridData(GridData.FILL_BOTH));

		listViewer = new ListViewer(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		listViewer.getList().setLayoutData(new GridData(GridData.FILL_BOTH));
		listViewer.setContentProvider(new ArrayContentProvider());
		listViewer.setLabelProvider(new FileLableProvider(this, null));
		// Each selection change rebuilds the table for the first selected file.
		listViewer.addSelectionChangedListener(event -> new UpdateTableRunnable(this, event).run());

		Composite buttons = new Composite(this, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		button(buttons, "ListAndTableGroup.Add_Button_Lable").addSelectionListener(new SelectionAdapter() { //$NON-NLS-1$
			public void widgetSelected(SelectionEvent e) {
				addFiles();
			}
		});
		button(buttons, "ListAndTableGroup.Remove_Button_Lable").addSelectionListener(new SelectionAdapter() { //$NON-NLS-1$
			public void widgetSelected(SelectionEvent e) {
				removeFiles();
			}
		});

		TableLayoutComposite tableComposite = new TableLayoutComposite(this, SWT.NONE);
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.widthHint = 250;
		tableComposite.setLayoutData(tableData);
		tableComposite.addColumnData(new ColumnWeightData(60));
		tableComposite.addColumnData(new ColumnWeightData(40));
		Table table = new Table(tableComposite, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		new TableColumn(table, SWT.NONE).setText(WsdlGeneratorMessages.getString("ListAndTableGroup.Class_Column")); //$NON-NLS-1$
		new TableColumn(table, SWT.NONE).setText(WsdlGeneratorMessages.getString("ListAndTableGroup.Namespace_Column")); //$NON-NLS-1$
		tableViewer = new CheckboxTableViewer(table);
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setLabelProvider(new WSDLClassesLabelProvider());
		tableViewer.setColumnProperties(new String[] { "class", NAMESPACE }); //$NON-NLS-1$
		StringComboBoxCellEditor namespaceEditor = new StringComboBoxCellEditor(table, new String[0]);
		tableViewer.setCellEditors(new CellEditor[] { null, namespaceEditor });
		tableViewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				// The functions row has no namespace to edit.
				if (NAMESPACE.equals(property) && !(element instanceof NoneClassFunctionDummy)) {
					// The choices are refreshed each time editing starts: "" plus every namespace
					// already used in the table.
					namespaceEditor.setItems(usedNamespaces());
					return true;
				}
				return false;
			}

			public Object getValue(Object element, String property) {
				return ((ClassMetaData) element).getNamespace();
			}

			public void modify(Object element, String property, Object value) {
				// JFace may pass the table Item instead of the row.
				ClassMetaData row = (ClassMetaData) (element instanceof Item ? ((Item) element).getData() : element);
				// A null value is stored as the empty namespace.
				row.setNamespace(value == null ? "" : value.toString()); //$NON-NLS-1$
				tableViewer.update(row, null);
				fireTableChanged(row);
			}
		});
		tableViewer.addCheckStateListener(this::checked);
	}

	private static Button button(Composite parent, String key) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(WsdlGeneratorMessages.getString(key));
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}

	public void addCheckStateListener(ICheckStateListener listener) {
		checkStateListeners.add(listener);
	}

	public void addListTableChangedListener(IListTableChangedListener listener) {
		tableChangedListeners.add(listener);
	}

	/** Shows the files (the list is kept, not copied) and the classes of the first. */
	public void setInputFiles(ArrayList files) {
		inputFiles = files;
		listViewer.setInput(files());
		// With no file there is nothing to select, so the table is cleared directly.
		if (files.isEmpty()) {
			new UpdateTableRunnable(this, new SelectionChangedEvent(listViewer,
					StructuredSelection.EMPTY)).run();
		} else {
			// Selecting the first file fires the selection listener, which fills the table.
			listViewer.setSelection(new StructuredSelection(files().get(0)));
		}
	}

	public ArrayList getInputFiles() {
		return inputFiles;
	}

	/** Whether a class, or the functions of a file, of any input file is checked. */
	public boolean hasCheckedItems() {
		for (Iterator i = inputFiles.iterator(); i.hasNext();) {
			InputFileProperties input = (InputFileProperties) i.next();
			// An input counts when it has a chosen class or its functions are included, whichever
			// file is shown.
			if (!input.getClasses().isEmpty() || input.getIncluded()) {
				return true;
			}
		}
		return false;
	}

	/** Shows the classes and functions of the file chosen in the list, checked as its input says. */
	void updateTable(Object file) {
		// A file that is not among the inputs gives null here, no model and so no rows.
		shownFile = input((IFile) file);
		tableInput = new ArrayList();
		List checked = new ArrayList();
		PHPFileData fileData = shownFile == null ? null
				: PHPWorkspaceModelManager.getInstance().getModelForFile(shownFile.getFile(), true);
		PHPClassData[] classes = fileData == null ? new PHPClassData[0] : fileData.getClasses();
		for (int i = 0; i < classes.length; i++) {
			ClassMetaData row = new ClassMetaData(classes[i], ""); //$NON-NLS-1$
			// The lookup goes by ClassMetaData.equals. A match is replaced by the stored row, so
			// the chosen namespace is shown and edits reach the input.
			int chosen = shownFile.getClasses().indexOf(row);
			row = chosen < 0 ? row : (ClassMetaData) shownFile.getClasses().get(chosen);
			tableInput.add(row);
			if (chosen >= 0) {
				checked.add(row);
			}
		}
		if (fileData != null && fileData.getFunctions().length > 0) {
			// The functions row comes last, and only when the file has functions outside classes.
			ClassMetaData row = new NoneClassFunctionDummy(this, fileData, ""); //$NON-NLS-1$
			tableInput.add(row);
			if (shownFile.getIncluded()) {
				checked.add(row);
			}
		}
		tableViewer.setInput(tableInput);
		tableViewer.setCheckedElements(checked.toArray());
	}

	private void checked(CheckStateChangedEvent event) {
		ClassMetaData row = (ClassMetaData) event.getElement();
		if (row instanceof NoneClassFunctionDummy) {
			// The functions row only toggles whether the file's functions are included.
			shownFile.setIncluded(event.getChecked());
		} else if (event.getChecked()) {
			shownFile.addClass(row.getClassData(), row.getNamespace());
		} else {
			// Removal goes by ClassMetaData.equals, so the row need not be the stored object.
			shownFile.getClasses().remove(row);
		}
		// Listeners run after the input has been updated.
		for (Iterator i = checkStateListeners.iterator(); i.hasNext();) {
			((ICheckStateListener) i.next()).checkStateChanged(event);
		}
		fireTableChanged(row);
	}

	private void fireTableChanged(Object data) {
		ListTableChangedEvent event = new ListTableChangedEvent(this, data);
		for (Iterator i = tableChangedListeners.iterator(); i.hasNext();) {
			((IListTableChangedListener) i.next()).tableChanged(event);
		}
	}

	/** Asks for PHP files of the workspace that are not in the list yet, and adds them. */
	private void addFiles() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(),
				new BaseWorkbenchContentProvider());
		dialog.setTitle(WsdlGeneratorMessages.getString("ListAndTableGroup.Add_Dialog_Title")); //$NON-NLS-1$
		dialog.setMessage(WsdlGeneratorMessages.getString("ListAndTableGroup.Add_Dialog_Message")); //$NON-NLS-1$
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		// Files already in the list are not offered.
		dialog.addFilter(new NotUsedPHPFileFilter(files()));
		// OK is enabled only when something is chosen and every choice is a file, which keeps the
		// result below non-empty.
		dialog.setValidator(selection -> new Status(
				selection.length > 0 && Arrays.stream(selection).allMatch(IFile.class::isInstance)
						? IStatus.OK : IStatus.ERROR,
				"com.weldevex.php.wsdl.generator", "")); //$NON-NLS-1$ //$NON-NLS-2$
		if (dialog.open() != Window.OK) {
			return;
		}
		Object[] result = dialog.getResult();
		for (int i = 0; i < result.length; i++) {
			// New inputs start with their functions excluded and no classes chosen.
			inputFiles.add(new InputFileProperties((IFile) result[i], false, "", new ArrayList())); //$NON-NLS-1$
		}
		listViewer.setInput(files());
		// Selecting the last added file shows its table.
		listViewer.setSelection(new StructuredSelection(result[result.length - 1]));
		fireTableChanged(result);
	}

	private void removeFiles() {
		for (Iterator i = ((IStructuredSelection) listViewer.getSelection()).iterator(); i.hasNext();) {
			// A file without an input gives null, and removing null changes nothing.
			inputFiles.remove(input((IFile) i.next()));
		}
		// Shows the rest again and selects the first remaining file, or clears the table.
		setInputFiles(inputFiles);
		for (Iterator i = checkStateListeners.iterator(); i.hasNext();) {
			((ICheckStateListener) i.next()).checkStateChanged(new CheckStateChangedEvent(tableViewer, null, false));
		}
		fireTableChanged(null);
	}

	private List files() {
		List files = new ArrayList();
		for (Iterator i = inputFiles.iterator(); i.hasNext();) {
			files.add(((InputFileProperties) i.next()).getFile());
		}
		return files;
	}

	private InputFileProperties input(IFile file) {
		for (Iterator i = inputFiles.iterator(); i.hasNext();) {
			InputFileProperties input = (InputFileProperties) i.next();
			// Inputs are matched by file; the first match is returned.
			if (input.getFile().equals(file)) {
				return input;
			}
		}
		return null;
	}

	private String[] usedNamespaces() {
		List namespaces = new ArrayList();
		// "" comes first so that a class can be left without a namespace.
		namespaces.add(""); //$NON-NLS-1$
		for (Iterator i = tableInput.iterator(); i.hasNext();) {
			String namespace = ((ClassMetaData) i.next()).getNamespace();
			if (!namespaces.contains(namespace)) {
				namespaces.add(namespace);
			}
		}
		return (String[]) namespaces.toArray(new String[namespaces.size()]);
	}

	/**
	 * Label provider showing the full path of files.
	 */
	static class FileLableProvider extends LabelProvider {
		final ListAndTableGroup group;

		private FileLableProvider(ListAndTableGroup group) {
			super();
			this.group = group;
		}

		@Override
		public String getText(Object element) {
			// Files are labelled by their full workspace path, which keeps files with the same name in
			// different folders apart. Other elements get the default label.
			if (element instanceof IFile) {
				return ((IFile) element).getFullPath().toString();
			}
			return super.getText(element);
		}

		/**
		 * The second argument is ignored. This constructor only delegates to the private one.
		 */
		FileLableProvider(ListAndTableGroup group, FileLableProvider provider) {
			this(group);
		}
	}

	/**
	 * Handles selection event.
	 */
	static class UpdateTableRunnable implements Runnable {
		final ListAndTableGroup group;
		private final SelectionChangedEvent event;

		UpdateTableRunnable(ListAndTableGroup group, SelectionChangedEvent event) {
			this.group = group;
			this.event = event;
		}

		public void run() {
			// The cast assumes the viewer reports a structured selection.
			Object firstElement = ((IStructuredSelection) event.getSelection())
					.getFirstElement();
			// An empty selection clears the table. tableInput is reset to null and passed to the
			// viewer, so no rows from the previous element stay visible.
			if (firstElement == null) {
				group.tableInput = null;
				group.tableViewer.setInput(group.tableInput);
				return;
			}
			group.updateTable(firstElement);
		}
	}

	/**
	 * Class which represents group of non class functions.
	 */
	static class NoneClassFunctionDummy extends ClassMetaData {
		private PHPFileData file;
		final ListAndTableGroup group;

		public NoneClassFunctionDummy(ListAndTableGroup group, PHPClassData klass, String fileName) {
			super(klass, fileName);
			this.group = group;
		}

		/**
		 * No class data goes to the superclass. This instance stands for the file's functions outside
		 * any class, and getFunctions reads them from fileData.
		 */
		public NoneClassFunctionDummy(ListAndTableGroup group, PHPFileData fileData, String fileName) {
			super(null, fileName);
			this.group = group;
			this.file = fileData;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof NoneClassFunctionDummy) {
				// Two instances are equal only when the file data they wrap is equal. The klass
				// constructor leaves file unset.
				if (((Object) file).equals(((NoneClassFunctionDummy) obj).file)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public String getName() {
			return WsdlGeneratorMessages.getString("ListAndTableGroup.Non_Class_Function");
		}

		@Override
		public String getParentName() {
			// Functions outside a class have no parent, so the parent name is always empty.
			return "";
		}

		@Override
		public PHPFunctionData[] getFunctions() {
			return file.getFunctions();
		}

		@Override
		public PHPClassData getClassData() {
			// Always null, matching the null class data this type passes to its superclass.
			return null;
		}

		@Override
		public String toString() {
			return getName();
		}
	}

	/**
	 * Listener for list and table change events.
	 */
	public interface IListTableChangedListener {
		/**
		 * Receives the event that carries the changed data.
		 */
		void tableChanged(ListTableChangedEvent event);
	}

	public static class ListTableChangedEvent {
		/**
		 * Event data.
		 */
		private Object data;
		final ListAndTableGroup group;

		/**
		 * Data is stored as given, null included, and getData returns it unchanged.
		 */
		public ListTableChangedEvent(ListAndTableGroup group, Object data) {
			this.group = group;
			this.data = data;
		}

		public Object getData() {
			return data;
		}
	}

	public static class ListTableEventListener {
		private Class type;
		private Object value;
		final ListAndTableGroup group;

		/**
		 * Pairs a type with a value. Both are kept as given, and no method here changes them.
		 */
		public ListTableEventListener(ListAndTableGroup group, Class type, Object value) {
			this.group = group;
			this.type = type;
			this.value = value;
		}

		/**
		 * Type to which event is applied.
		 */
		public Class getType() {
			return type;
		}

		/**
		 * Event value.
		 */
		public Object getValue() {
			return value;
		}
	}
}
