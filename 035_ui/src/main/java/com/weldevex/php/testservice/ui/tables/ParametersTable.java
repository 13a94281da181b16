/*
 * Builds the parameter table: each row is a Parameter shown with its name, its source and whether
 * it is required, and all three cells are editable. Rows are added either from a context menu or
 * from a toolbar with a drop-down menu. Both pass the placeholder name "param_name" and a
 * ParameterSource constant's text to addParam, and createNewObject turns that text back into a
 * constant. Both remove the selected row through removeParam. Because the table has three columns,
 * the base class's resize listener leaves the column widths alone.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.Parameter;
import com.weldevex.php.testservice.core.ParameterSource;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ParametersTable extends KeyValueTable {
	/**
	 * A fixed-size list from Arrays.asList: its elements can be replaced, but add and remove throw
	 * UnsupportedOperationException.
	 */
	public List<String> bodyParamAllowedMethods = Arrays.asList("POST", "PUT", "DELETE", "PATCH");
	private TableViewerColumn paramRequired;
	
	/**
	 * Builds no viewer or columns, so paramsViewer and paramRequired stay null; the column, menu
	 * and toolbar methods would throw NullPointerException.
	 */
	public ParametersTable() {
		super();
	}
	
	public ParametersTable(Composite composite) {
		super(composite);
		createNameColumn("Name");
		setNameColumnWidth(120);
		setNameColumnEditingSupport(new ParamNameEditingSupport(paramsViewer, this));
		// ValueLabelProvider shows a Parameter's source, which is what this column holds.
		createValueColumn("Source");
		setValueColumnEditingSupport(new ParamValueEditingSupport(paramsViewer, this));
		setValueColumnWidth(120);
		
		// A third column with an empty header; having three columns turns off the base resize
		// listener's width adjustment.
		createRequiredColumn("");
		setParamRequiredColumnEditingSupport(new ParamRequiredEditingSupport(paramsViewer, this));
	}
	
	protected void createRequiredColumn(String requiredColumnHeader) {
		paramRequired= new TableViewerColumn(paramsViewer, SWT.H_SCROLL | SWT.V_SCROLL);
		paramRequired.getColumn().setText(requiredColumnHeader);
		// Fixed at 80 pixels; RequiredColumnLabelProvider prints "required" or "optional".
		paramRequired.getColumn().setWidth(80);
		paramRequired.setLabelProvider(new RequiredColumnLabelProvider());
	}
	
	
	public void setParamRequiredColumnEditingSupport(EditingSupport editingSupport) {
		paramRequired.setEditingSupport(editingSupport);
	}
	
	
	/**
	 * defMenuVal must be the exact name of a ParameterSource constant, or valueOf throws
	 * IllegalArgumentException. The callers here pass a constant's toString(), which works only
	 * while toString returns the constant's name. New rows start as required.
	 */
	protected Object createNewObject(String newKey, String defMenuVal) {
		Parameter p = new Parameter();
		p.setName(newKey);
		p.setSource(ParameterSource.valueOf(defMenuVal));
		p.setRequired(true);
		return p;
	}
	
	/**
	 * Builds a four-item context menu: three add actions that differ only in the source they pass,
	 * and one remove action. It replaces any menu set by addPopupMenu.
	 */
	public void createParamsPopupMenu() {
		IAction addUrlAction = new Action(){
			public void run() {
				addParam("param_name", ParameterSource.ROUTE.toString());
			}
		};
		addUrlAction.setText("Add Route Parameter");
		IAction addQueryAction = new Action(){
			public void run() {
				addParam("param_name", ParameterSource.QUERY.toString());
			}
		};
		addQueryAction.setText("Add Query Parameter");
		IAction addBodyAction = new Action(){
			public void run() {
				addParam("param_name", ParameterSource.BODY.toString());
			}
		};
		addBodyAction.setText("Add Request Body Parameter");
		final IAction removeParamAction = new Action(){
			public void run() {
				removeParam();
			}
		};
		removeParamAction.setText("Remove Parameter");
		
		MenuManager mn = new MenuManager("#PopupMenu");
		mn.add(addUrlAction);
		mn.add(addQueryAction);
		mn.add(addBodyAction);
		mn.add(removeParamAction);
		
		mn.addMenuListener(new IMenuListener() {
			
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				// Runs each time the menu opens, so Remove is enabled only while a row is
				// selected.
				removeParamAction.setEnabled(!paramsViewer.getSelection().isEmpty());					
			}
		});
		Table table = paramsViewer.getTable();
		Menu menu = mn.createContextMenu(table);
		table.setMenu(menu);
	}
	
	public final ToolBar createParamsToolbar(Composite comp) {
		// An SWT pop-up menu is owned by a shell; its three items mirror the context menu's add
		// actions.
		final Menu menu = new Menu(comp.getShell(), SWT.POP_UP);
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Add Route Parameter");
		menuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addParam("param_name", ParameterSource.ROUTE.toString());
			}
		});
		menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Add Query Parameter");
		menuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addParam("param_name", ParameterSource.QUERY.toString());
			}
		});
		
		menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Add Request Body Parameter");
		menuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addParam("param_name", ParameterSource.BODY.toString());
			}
		});

		final ToolBar toolBar = new ToolBar (comp, 0);
		toolBar.setBounds(50, 50, 50, 50);
		final ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
		item.setText("Add Parameter");
		item.addListener (SWT.Selection, new Listener () {			
			@Override
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				// Any selection on the item, whether on the arrow or the button, opens the menu
				// just below the item. The item's bottom-left corner is converted from toolbar
				// coordinates to screen coordinates; for example, bounds with x=0, y=0 and
				// height=22 give the toolbar point (0, 22).
				Rectangle rect = item.getBounds();
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = toolBar.toDisplay(pt);
				menu.setLocation(pt.x, pt.y);
				menu.setVisible(true);
			}
		});
		
		final ToolItem removeitem = new ToolItem(toolBar, SWT.NONE);
		removeitem.setText("Remove");
		// Starts disabled and is switched by the selection listener below, so it is enabled only
		// while the viewer has a selection.
		removeitem.setEnabled(false);
		removeitem.addListener (SWT.Selection, new Listener () {
			
			@Override
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				removeParam();
			}
		});
		
		paramsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				removeitem.setEnabled(!event.getSelection().isEmpty());
			}
		});
		return toolBar;
	}

}
