/*
 * Builds a KeyValueTable for Parameter objects with three columns: an editable name, an editable
 * source chosen from ParameterSource, and a required/optional column. createNewObject makes new
 * rows as required parameters of a given source. Rows can be added and removed in two ways: a
 * context menu on the table, and a toolbar with a drop-down add button. Both pass the placeholder
 * name "param_name" and a source literal to addParam, or call removeParam, and both allow removal
 * only while a row is selected.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.GatefulFactory;
import com.weldevex.php.gateful.ui.model.gateful.Parameter;
import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;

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
	 * HTTP methods named as ones that take body parameters. Arrays.asList returns a fixed-size
	 * list, so calling add or remove on it throws.
	 */
	public List<String> bodyParamAllowedMethods = Arrays.asList("POST", "PUT", "DELETE", "PATCH");
	
	private TableViewerColumn paramRequired;
	
	/**
	 * Builds no widgets, so a subclass such as RequestParametersTable creates the viewer and
	 * columns itself.
	 */
	public ParametersTable() {}
	
	public ParametersTable(Composite composite) {
		
		// paramsViewer is used as soon as super returns, so the KeyValueTable constructor has to
		// have created it by then.
		super(composite);
		
		createNameColumn("Name");
		setNameColumnWidth(120);
		setNameColumnEditingSupport(new ParamNameEditingSupport(paramsViewer, this));
		createValueColumn("Source");
		setValueColumnEditingSupport(new ParamValueEditingSupport(paramsViewer, this));
		setValueColumnWidth(120);
		// The required column has an empty header. It must be created before its editing support
		// is set, because paramRequired is still null until createRequiredColumn runs.
		createRequiredColumn("");
		setParamRequiredColumnEditingSupport(new ParamRequiredEditingSupport(paramsViewer, this));
	}
	
	protected void createRequiredColumn(String requiredColumnHeader) {
		// Adds the third column with a fixed width of 80 pixels. RequiredColumnLabelProvider draws
		// its cells, and editing is attached separately.
		paramRequired = new TableViewerColumn(paramsViewer, SWT.H_SCROLL | SWT.V_SCROLL);
		paramRequired.getColumn().setText(requiredColumnHeader);
		paramRequired.getColumn().setWidth(80);
		paramRequired.setLabelProvider(new RequiredColumnLabelProvider());
	}
	
	public void setParamRequiredColumnEditingSupport(EditingSupport editingSupport) {
		paramRequired.setEditingSupport(editingSupport);
	}
	
	@Override
	protected Object createNewObject(String newKey, String defMenuVal) {

		// The model factory creates the new parameter, which gets the given name, the source whose
		// literal is defMenuVal, and the required flag set to true.
		Parameter p = GatefulFactory.eINSTANCE.createParameter();
		p.setName(newKey);
		p.setSource(ParameterSource.get(defMenuVal));
		p.setRequired(true);
		return p;
	}
	
	public void createParamsPopupMenu() {

		// The three add actions pass the same placeholder name and differ only in the
		// ParameterSource literal they give addParam.
		IAction addUrlAction = new Action() {
			public void run() {
				addParam("param_name", ParameterSource.ROUTE.getLiteral());
			}
		};
		addUrlAction.setText("Add Route Parameter");

		IAction addQueryAction = new Action() {
			public void run() {
				addParam("param_name", ParameterSource.QUERY.getLiteral());
			}
		};
		addQueryAction.setText("Add Query Parameter");

		IAction addBodyAction = new Action() {
			public void run() {
				addParam("param_name", ParameterSource.BODY.getLiteral());
			}
		};
		addBodyAction.setText("Add Request Body Parameter");

		IAction removeParamAction = new Action() {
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
		// This runs each time the menu is about to open, so Remove Parameter is disabled whenever
		// no row is selected.
		mn.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				removeParamAction.setEnabled(!paramsViewer.getSelection().isEmpty());
			}
		});

		Table table = paramsViewer.getTable();
		// The menu is created for the table widget and set as its context menu.
		Menu menu = mn.createContextMenu(table);
		table.setMenu(menu);
	}
	
	
	public final ToolBar createParamsToolbar(Composite comp) {

		// Pop-up menu with the same three add choices as the context menu. The drop-down tool item
		// below opens it.
		final Menu menu = new Menu(comp.getShell(), SWT.POP_UP);

		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Add Route Parameter");
		menuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addParam("param_name", ParameterSource.ROUTE.getLiteral());
			}
		});

		menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Add Query Parameter");
		menuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addParam("param_name", ParameterSource.QUERY.getLiteral());
			}
		});

		menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Add Request Body Parameter");
		menuItem.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addParam("param_name", ParameterSource.BODY.getLiteral());
			}
		});

		final ToolBar toolBar = new ToolBar(comp, SWT.NONE);
		toolBar.setBounds(50, 50, 50, 50);
		final ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
		item.setText("Add Parameter");
		// show the add menu right below the drop-down item
		item.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Example: an item at x=10, y=0 with height 22 gives the toolbar point (10, 22),
				// which toDisplay converts to screen coordinates for setLocation.
				Rectangle rect = item.getBounds();
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = toolBar.toDisplay(pt);
				menu.setLocation(pt.x, pt.y);
				menu.setVisible(true);
			}
		});

		final ToolItem removeitem = new ToolItem(toolBar, SWT.NONE);
		removeitem.setText("Remove");
		// Remove starts disabled. The selection listener below turns it on only while the viewer
		// has a non-empty selection.
		removeitem.setEnabled(false);
		removeitem.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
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
