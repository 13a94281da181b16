/*
 * Provides an editable JFace table of named rows whose input is a mutable List held by the viewer.
 * The constructor with a Composite builds the viewer. Subclasses must then call the create*Column
 * methods before using the width, text or editing-support setters, which dereference those
 * columns, and must supply createNewObject for new rows. The popup menu's add and remove actions
 * edit the input list in place, refresh the viewer and notify registered listeners, which
 * editing-support classes also notify after cell edits.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.Option;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;

public abstract class KeyValueTable {

	private static final int DEFAULT_COLUMN_WIDTH = 120;

	protected TableViewer paramsViewer;
	protected TableViewerColumn paramName;
	protected TableViewerColumn paramValue;
	protected TableViewerColumn paramSource;

	/**
	 * Shows the name of a Parameter, Option or RequestParameter row; any other element type throws
	 * IllegalArgumentException.
	 */
	public static final class NameLabelProvider extends ColumnLabelProvider {
		
		public String getText(Object element) {
			if(element instanceof Parameter){
				Parameter p = (Parameter) element;
				return p.getName();
			} else if(element instanceof Option){
				Option o = (Option) element;
				return o.getName();
			} else if(element instanceof RequestParameter){
				RequestParameter o = (RequestParameter) element;
				return o.getName();
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * For a Parameter this shows its source literal, for Option and RequestParameter their value;
	 * other types throw IllegalArgumentException.
	 */
	public static final class ValueLabelProvider extends ColumnLabelProvider {
		
		public String getText(Object element) {
			if(element instanceof Parameter){
				Parameter p = (Parameter) element;
				return p.getSource().getLiteral();
			} else if(element instanceof Option){
			    Option p = (Option) element;
			    return p.getValue();
			} else if(element instanceof RequestParameter){
				RequestParameter o = (RequestParameter) element;
				return o.getValue();
			} else {
				throw new IllegalArgumentException();
			}
		}
	}


	/**
	 * Not static, unlike the other providers, so it can only be created from a KeyValueTable
	 * instance, as createSourceColumn does.
	 */
	public final class SourceLabelProvider extends ColumnLabelProvider {
		
		public String getText(Object element) {
			if(element instanceof Parameter){
				Parameter p = (Parameter) element;
				return p.getSource().getLiteral();
			} else if(element instanceof RequestParameter){
				RequestParameter o = (RequestParameter) element;
				return o.getSource();
			} else {
				throw new IllegalArgumentException();
			}
		}
	}

	/**
	 * Returns "required" or "optional" for a Parameter and an empty string for any other element
	 * instead of throwing.
	 */
	public static final class RequiredColumnLabelProvider extends ColumnLabelProvider {
		
		public String getText(Object element) {
			if(element instanceof Parameter){
				Parameter p = (Parameter) element;
				return p.isRequired() ? "required" : "optional"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Notified in registration order by fireInputChanged; the same listener can be registered
	 * twice since this is a plain list.
	 */
	private List<Listener> inputChangeListeners = new ArrayList<Listener>();
	
	/**
	 * Leaves paramsViewer null; a subclass using this constructor must set it itself before any
	 * other method.
	 */
	public KeyValueTable() {
		
	}

	public KeyValueTable(Composite composite) {
		paramsViewer = createTableViewer(composite);
	}

	public void setNameColumnWidth(int width){
		paramName.getColumn().setWidth(width);
	}
	
	public void setValueColumnWidth(int width){
		paramValue.getColumn().setWidth(width);
	}

	public TableViewer getParamsViewer() {
		return paramsViewer;
	}

	protected TableViewer createTableViewer(Composite details) {
		TableViewer paramsViewer = new TableViewer(details, SWT.BORDER
				| SWT.FULL_SELECTION);

		Table table = paramsViewer.getTable();
		table.setHeaderVisible(true);
		table.getHorizontalBar().setVisible(false);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Span of two grid cells with a 120-pixel height hint; the GridData assumes the parent
		// uses a GridLayout.
		gd.horizontalSpan = 2;
		gd.heightHint = 120;
		table.setLayoutData(gd);

		paramsViewer.setContentProvider(new ParametersInputProvider());

		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(
				paramsViewer,
				new FocusCellOwnerDrawHighlighter(paramsViewer));

		// Editing starts on double click, keyboard traversal, a single left click (button 1),
		// Enter, or a programmatic request; everything else is ignored.
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(
				paramsViewer) {
			protected boolean isEditorActivationEvent(
					ColumnViewerEditorActivationEvent event) {
				if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						|| event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
						|| (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION && ((MouseEvent) event.sourceEvent).button == 1)
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR)
						|| (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC))
					return true;
				return false;
			}
		};

		// editor feature flags (tabbing and keyboard activation)
		TableViewerEditor.create(paramsViewer, focusCellManager, actSupport, 58);

		// Only with exactly two columns does the value column take the remaining width: a
		// 400-pixel table with a 120-pixel name column gives 400 - 120 - 25 = 255. The listener
		// reads the paramName and paramValue fields, so both must exist by the time the table is
		// resized.
		table.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				int colCount = paramsViewer.getTable().getColumnCount();
				if (colCount == 2)
					paramValue.getColumn().setWidth(paramsViewer.getTable().getBounds().width
							- paramName.getColumn().getWidth()
							- 25);
			}
		});
		return paramsViewer;
	}

	/**
	 * Each create*Column call appends a column, so the order of these calls sets the column order;
	 * each column starts DEFAULT_COLUMN_WIDTH (120) pixels wide.
	 */
	protected void createNameColumn(String nameColumnHeader) {
		paramName = new TableViewerColumn(paramsViewer, SWT.NONE);
		paramName.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);
		paramName.getColumn().setText(nameColumnHeader);
		paramName.setLabelProvider(new NameLabelProvider());
	}

	protected void createValueColumn(String valueColumnHeader) {
		paramValue = new TableViewerColumn(paramsViewer, SWT.H_SCROLL
				| SWT.V_SCROLL);
		paramValue.getColumn().setText(valueColumnHeader);
		paramValue.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);
		
		paramValue.setLabelProvider(new ValueLabelProvider());
	}

	protected void createSourceColumn(String valueColumnHeader) {
		paramSource = new TableViewerColumn(paramsViewer, SWT.H_SCROLL
				| SWT.V_SCROLL);
		paramSource.getColumn().setText(valueColumnHeader);
		paramSource.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);

		paramSource.setLabelProvider(new SourceLabelProvider());
	}
	

	public void setNameColumnText(String text) {
		paramName.getColumn().setText(text);
	}

	public void setValueColumnText(String text) {
		paramValue.getColumn().setText(text);
	}

	/**
	 * The list is kept as the viewer input and later cast to List and changed in place by
	 * addElement and removeElement, so it must be mutable.
	 */
	public void setInput(List<?> headers) {
		getParamsViewer().setInput(headers);
	}

	public void setNameColumnEditingSupport(EditingSupport editingSupport) {
		paramName.setEditingSupport(editingSupport);
	}

	public void setValueColumnEditingSupport(EditingSupport editingSupport) {
		paramValue.setEditingSupport(editingSupport);
	}

	/**
	 * Installs a context menu with two actions: add creates a row named defMenuName plus a number
	 * with value defManuVal, and remove deletes the first selected row.
	 */
	public void addPopupMenu(final String defMenuName,
			final String defManuVal, String addLabel, String removeLabel) {
		MenuManager mn = new MenuManager();

		IAction addParamAction = new Action() {
			public void run() {
			    addParam(defMenuName, defManuVal);
			}
		};
		addParamAction.setText(addLabel);

		IAction removeParamAction = new Action() {
			public void run() {
				removeParam();
			}
		};
		removeParamAction.setText(removeLabel);

		mn.add(addParamAction);
		mn.add(removeParamAction);

		Table table = paramsViewer.getTable();
		Menu menu = mn.createContextMenu(table);
		table.setMenu(menu);
	}

	protected void addParam(String defMenuName, String defMenuVal) {
		Object[] objs = ((IStructuredContentProvider) paramsViewer
				.getContentProvider()).getElements(paramsViewer.getInput());
		// New row names number from the current row count plus one: with two rows and prefix
		// "Header" the new row is named "Header3"; no check is made for an existing row of that
		// name.
		int i = objs.length + 1;
		String name = defMenuName + i;
		
		Object p = createNewObject(name, defMenuVal);
		addElement(p);

		// Refresh comes before setSelection so the new element already has a table item to select
		// and scroll to.
		paramsViewer.refresh();
		paramsViewer.setSelection(new StructuredSelection(p));
		paramsViewer.getTable().showSelection();
		
		fireInputChanged();
	}

	protected void addElement(Object p) {
		List params = (List) paramsViewer.getInput();
		params.add(p);
	}

	protected void removeElement(Object p) {
		List params = (List) paramsViewer.getInput();
		params.remove(p);
	}

	protected abstract Object createNewObject(String newKey, String defMenuVal);


	/**
	 * Removes only the first selected element; with an empty selection getFirstElement returns
	 * null and the list is asked to remove null.
	 */
	protected void removeParam() {
		ISelection sel = paramsViewer.getSelection();
		IStructuredSelection ssel = (IStructuredSelection) sel;
		removeElement(ssel.getFirstElement());
		paramsViewer.refresh();
		
		fireInputChanged();
	}

	/**
	 * Each listener gets the same freshly created Event with no fields set; called after the input
	 * list or a row has changed.
	 */
	protected void fireInputChanged() {
		Event event = new Event();
		for(Listener l : inputChangeListeners){
			l.handleEvent(event);
		}
	}
	
	public void addInputChangeListener(Listener listener){
		inputChangeListeners.add(listener);
	}
	
	public void removeInputChangeListener(Listener listener){
		inputChangeListeners.remove(listener);
	}

	
}
