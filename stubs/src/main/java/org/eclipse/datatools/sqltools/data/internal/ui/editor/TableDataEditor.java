/*
 * Stand-in for the Data Tools Platform (DTP) table data editor, which no registry serves: shows the
 * first rows of a table, read through the JDBC connection of its profile. It edits nothing.
 */
package org.eclipse.datatools.sqltools.data.internal.ui.editor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class TableDataEditor extends EditorPart {

	private static final int MAX_ROWS = 500;

	private org.eclipse.swt.widgets.Table grid;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof TableDataEditorInput)) {
			throw new PartInitException("Not a table: " + input); //$NON-NLS-1$
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		grid = new org.eclipse.swt.widgets.Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		grid.setHeaderVisible(true);
		grid.setLinesVisible(true);
		Table table = ((TableDataEditorInput) getEditorInput()).getTable();
		IConnection connection = table.getConnectionProfile().createConnection("java.sql.Connection"); //$NON-NLS-1$
		try {
			if (connection.getConnectException() != null) {
				message(String.valueOf(connection.getConnectException().getMessage()));
				return;
			}
			Connection jdbc = (Connection) connection.getRawConnection();
			String quote = jdbc.getMetaData().getIdentifierQuoteString().trim();
			String name = (table.getSchemaName() == null ? "" : quoted(table.getSchemaName(), quote) + ".") //$NON-NLS-1$ //$NON-NLS-2$
					+ quoted(table.getName(), quote);
			try (Statement statement = jdbc.createStatement()) {
				statement.setMaxRows(MAX_ROWS);
				try (ResultSet rows = statement.executeQuery("SELECT * FROM " + name)) { //$NON-NLS-1$
					int columns = rows.getMetaData().getColumnCount();
					for (int i = 1; i <= columns; i++) {
						new TableColumn(grid, SWT.NONE).setText(rows.getMetaData().getColumnLabel(i));
					}
					while (rows.next()) {
						String[] values = new String[columns];
						for (int i = 1; i <= columns; i++) {
							values[i - 1] = String.valueOf(rows.getString(i));
						}
						new TableItem(grid, SWT.NONE).setText(values);
					}
				}
			}
			for (TableColumn column : grid.getColumns()) {
				column.pack();
			}
		} catch (SQLException e) {
			message(e.getMessage());
		} finally {
			connection.close();
		}
	}

	private static String quoted(String identifier, String quote) {
		return quote + identifier.replace(quote, quote + quote) + quote;
	}

	private void message(String text) {
		new TableColumn(grid, SWT.NONE).setText("Error"); //$NON-NLS-1$
		new TableItem(grid, SWT.NONE).setText(text);
		grid.getColumn(0).pack();
	}

	@Override
	public void setFocus() {
		grid.setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
