/*
 * Builds a JFace table viewer for editable key/value rows and gives subclasses what they need to
 * add name, value and source columns, create rows and remove them. The constructor that takes a
 * Composite creates the viewer, with cell editing and keyboard tabbing. Subclass constructors then
 * call the createXxxColumn methods and attach EditingSupport objects, in that order, because the
 * setters and the resize listener read the column fields. Rows live in the List given to setInput:
 * addParam and removeParam change that list directly, refresh the viewer and call
 * fireInputChanged. The editing supports also call fireInputChanged after each cell edit, so
 * registered listeners hear of every change.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Option;
import com.weldevex.php.testservice.core.Parameter;
import com.weldevex.php.testservice.core.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ISelection;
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
	/**
	 * Starting width in pixels for every column made by createNameColumn, createValueColumn and
	 * createSourceColumn.
	 */
	private static final int DEFAULT_COLUMN_WIDTH = 120;
	/**
	 * Set by the Composite constructor and still null after the no-argument one; every column,
	 * menu and row method goes through it.
	 */
	protected TableViewer paramsViewer;
	protected TableViewerColumn paramName;
	protected TableViewerColumn paramValue;
	protected TableViewerColumn paramSource;

	/**
	 * Rows may be Parameter, Option or RequestParameter objects; any other element throws
	 * IllegalArgumentException, so setInput must only receive lists of these types.
	 */
	public static final class NameLabelProvider extends ColumnLabelProvider {
		public String getText(Object element) {
			if (element instanceof Parameter) {
				Parameter p = (Parameter) element;
				return p.getName();
			} else if (element instanceof Option) {
				Option o = (Option) element;
				return o.getName();
			} else if (element instanceof RequestParameter) {
				RequestParameter o = (RequestParameter) element;
				return o.getName();
			}
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * A Parameter row shows its source here, which is why ParametersTable heads this column
	 * "Source"; Option and RequestParameter rows show their value text.
	 */
	public static final class ValueLabelProvider extends ColumnLabelProvider {
		public String getText(Object element) {
			if (element instanceof Parameter) {
				Parameter p = (Parameter) element;
				return p.getSource().toString();
			} else if (element instanceof Option) {
				Option p = (Option) element;
				return p.getValue();
			} else if (element instanceof RequestParameter) {
				RequestParameter o = (RequestParameter) element;
				return o.getValue();
			}
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Unlike the other providers this one is not static, so it can only be created from a
	 * KeyValueTable instance; Option rows are not handled and throw IllegalArgumentException.
	 */
	public final class SourceLabelProvider extends ColumnLabelProvider {
		public String getText(Object element) {
			if (element instanceof Parameter) {
				Parameter p = (Parameter) element;
				return p.getSource().toString();
			} else if (element instanceof RequestParameter) {
				RequestParameter o = (RequestParameter) element;
				return o.getSource();
			}
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Rows that are not a Parameter get an empty cell rather than an exception.
	 */
	public static final class RequiredColumnLabelProvider extends ColumnLabelProvider {
		public String getText(Object element) {
			if (element instanceof Parameter) {
				Parameter p = (Parameter) element;
				return p.isRequired() ? "required" : "optional";
			}
			return "";
		}
	}
	
	/**
	 * Creates no viewer, so paramsViewer and the column fields stay null until a subclass assigns
	 * them.
	 */
	public KeyValueTable() {
		
	}
	
	/**
	 * Field initializers run before either constructor body, so this list already exists while
	 * createTableViewer runs. Listeners are called in the order they were added, and a listener
	 * added twice is called twice.
	 */
	private List<Listener> inputChangeListeners = new ArrayList<Listener>();
	
	/**
	 * Only the viewer is made here; the subclass adds the columns afterwards.
	 */
	public KeyValueTable(Composite composite) {
		paramsViewer = createTableViewer(composite);
	}

	/**
	 * Requires createNameColumn to have run, otherwise paramName is null.
	 */
	public void setNameColumnWidth(int width) {
		paramName.getColumn().setWidth(width);
	}
	
	public void setValueColumnWidth(int width) {
		paramValue.getColumn().setWidth(width);
	}

	public TableViewer getParamsViewer() {
		return paramsViewer;
	}

	/**
	 * The local paramsViewer hides the field, which is still null while this runs; the constructor
	 * stores the returned viewer.
	 */
	protected TableViewer createTableViewer(Composite details) {
		final TableViewer paramsViewer = new TableViewer(details, SWT.FULL_SELECTION | SWT.BORDER);
		Table table = paramsViewer.getTable();
		table.setHeaderVisible(true);
		table.getHorizontalBar().setVisible(false);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		// Fills the space in both directions and spans two columns of the parent's grid, with a
		// preferred height of 120 pixels.
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.heightHint = 120;
		table.setLayoutData(gd);
				
		paramsViewer.setContentProvider(new ParametersInputProvider());
		
	
		// The focus cell manager tracks and draws the focused cell, which the editor needs for
		// tabbing between cells.
		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(paramsViewer,
				new FocusCellOwnerDrawHighlighter(paramsViewer));
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(paramsViewer){
			// Editing starts on tab traversal, double-click, a single left-button click, Enter, or
			// a programmatic request; a right click selects a row without opening an editor.
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
						|| event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						|| (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION &&
							((MouseEvent)event.sourceEvent).button == 1)// left button click
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR) // press enter
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC //programmatic
						? true
						: false;

			}
		};
		// Lets keys start editing and lets Tab move between editable cells, both within a row and
		// between rows.
		int feature = ColumnViewerEditor.KEYBOARD_ACTIVATION |
			      ColumnViewerEditor.TABBING_HORIZONTAL |
		          ColumnViewerEditor.TABBING_CYCLE_IN_ROW |
		          ColumnViewerEditor.TABBING_VERTICAL;
		TableViewerEditor.create(paramsViewer, focusCellManager, actSupport, feature);
		
		
		// Acts only on two-column tables, where the value column takes whatever width the name
		// column leaves, minus a 25-pixel margin. For example, a 400-pixel table with a 120-pixel
		// name column gives a 255-pixel value column. The column fields are read when the event
		// fires.
		table.addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event event) {
            	int colCount = paramsViewer.getTable().getColumnCount();
            	if(colCount == 2) {
	            	paramValue.getColumn().setWidth(paramsViewer.getTable().getBounds().width - paramName.getColumn().getWidth() - 25);
            	}
            }
        });

		return paramsViewer;
	}

	/**
	 * Must run after the viewer exists; columns appear in the order they are created.
	 */
	protected void createNameColumn(String nameColumnHeader) {
		paramName = new TableViewerColumn(paramsViewer, SWT.NONE);
		paramName.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);
		paramName.getColumn().setText(nameColumnHeader);
		paramName.setLabelProvider(new NameLabelProvider());
	}

	protected void createValueColumn(String valueColumnHeader) {
		paramValue = new TableViewerColumn(paramsViewer, SWT.H_SCROLL | SWT.V_SCROLL);
		paramValue.getColumn().setText(valueColumnHeader);
		paramValue.getColumn().setWidth(DEFAULT_COLUMN_WIDTH);
		paramValue.setLabelProvider(new ValueLabelProvider());
	}

	
	/**
	 * Uses SourceLabelProvider, so the rows must be Parameter or RequestParameter objects.
	 */
	protected void createSourceColumn(String valueColumnHeader) {
		paramSource= new TableViewerColumn(paramsViewer, SWT.H_SCROLL | SWT.V_SCROLL);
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
	 * The list becomes the viewer input and is changed in place by addElement and removeElement,
	 * so it must be modifiable; a fixed-size list from Arrays.asList throws
	 * UnsupportedOperationException on add.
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
	 * Builds a context menu with one add item and one remove item; the add item builds the new row
	 * from defMenuName and defManuVal through createNewObject. It replaces any menu already set on
	 * the table.
	 */
	public void addPopupMenu(final String defMenuName, final String defManuVal, String addLabel, String removeLabel) {
		MenuManager mn = new MenuManager();
		IAction addParamAction = new Action(){
			public void run() {
				addParam(defMenuName, defManuVal);
			}
		};
		addParamAction.setText(addLabel);
		IAction removeParamAction = new Action(){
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
	
	/**
	 * The order matters: the row is first added to the input list, then the viewer is refreshed so
	 * it has a row for the new object, then that row is selected and scrolled into view, which
	 * needs the row to exist, and finally listeners are notified.
	 */
	protected void addParam(String defMenuName, String defMenuVal) {
		Object p = createNewObject(defMenuName, defMenuVal);
		addElement(p);
		paramsViewer.refresh();
		paramsViewer.setSelection(new StructuredSelection(p));
		paramsViewer.getTable().showSelection();
		fireInputChanged();
	}
	
	/**
	 * Casts the viewer input to a List, so the input must be the modifiable list given to
	 * setInput.
	 */
	protected void addElement(Object p) {
		@SuppressWarnings("unchecked")
		List<Object> params = (List<Object>) paramsViewer.getInput();
		params.add(p);
	}
	
	/**
	 * List.remove(Object) drops the first equal element and does nothing when none matches.
	 */
	protected void removeElement(Object p) {
		@SuppressWarnings("unchecked")
		List<Object> params = (List<Object>) paramsViewer.getInput();
		params.remove(p);
	}
	
	/**
	 * Builds the object for a new row; the result must be a type the label providers accept.
	 */
	protected abstract Object createNewObject(String newKey, String defMenuVal);

	/**
	 * Removes only the first selected element; the viewer is created without SWT.MULTI, so at most
	 * one row is normally selected.
	 */
	protected void removeParam() {
		ISelection sel = paramsViewer.getSelection();
		IStructuredSelection ssel = (IStructuredSelection) sel;
		removeElement(ssel.getFirstElement());
		paramsViewer.refresh();
		fireInputChanged();
	}
	
	/**
	 * Sends a new, empty Event to each listener synchronously, in registration order; the
	 * listeners are not told which row changed.
	 */
	protected void fireInputChanged() {
		Event event = new Event();
		for (Listener l : inputChangeListeners) {
			l.handleEvent(event);
		}
	}
	
	public void addInputChangeListener(Listener listener) {
		inputChangeListeners.add(listener);
	}
	
	public void removeInputChangeListener(Listener listener) {
		inputChangeListeners.remove(listener);
	}
}
