/*
 * Stand-in for the Data Tools Platform (DTP) Data Source Explorer, which no registry serves: its
 * content and labels. A profile's children are the tables that its JDBC connection lists, or the
 * reason the connection failed.
 */
package org.eclipse.datatools.connectivity.ui.dse;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.ICategory;
import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.ui.PingJob;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;

public class DataSourceContentProvider extends LabelProvider implements ITreeContentProvider, ILabelProvider {

	private Viewer viewer;
	private final Runnable listener = () -> {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed()) {
					viewer.refresh();
				}
			});
		}
	};

	public Object[] getElements(Object input) {
		return ProfileManager.getInstance().getCategories();
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof ProfileManager) {
			return getElements(parent);
		}
		if (parent instanceof ICategory) {
			return ProfileManager.getInstance().getProfilesByCategory(((ICategory) parent).getId());
		}
		if (parent instanceof IConnectionProfile) {
			return tables((IConnectionProfile) parent);
		}
		return new Object[0];
	}

	static Object[] tables(IConnectionProfile profile) {
		List<Object> tables = new ArrayList<Object>();
		IConnection connection;
		try {
			connection = profile.createConnection(PingJob.FACTORY_ID);
		} catch (RuntimeException e) {
			return new Object[] { e.getMessage() };
		}
		try {
			if (connection.getConnectException() != null) {
				return new Object[] { "Could not connect: " + connection.getConnectException().getMessage() }; //$NON-NLS-1$
			}
			try (ResultSet result = ((Connection) connection.getRawConnection()).getMetaData().getTables(null, null, "%", //$NON-NLS-1$
					new String[] { "TABLE" })) { //$NON-NLS-1$
				while (result.next()) {
					tables.add(new Table(profile, result.getString("TABLE_SCHEM"), result.getString("TABLE_NAME"))); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} catch (SQLException e) {
			tables.add(e.getMessage());
		} finally {
			connection.close();
		}
		return tables.toArray();
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof ICategory || element instanceof IConnectionProfile;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof ICategory) {
			return ((ICategory) element).getName();
		}
		if (element instanceof IConnectionProfile) {
			return ((IConnectionProfile) element).getName();
		}
		return String.valueOf(element);
	}

	public void inputChanged(Viewer newViewer, Object oldInput, Object newInput) {
		ProfileManager.getInstance().removeProfileListener(listener);
		viewer = newViewer;
		if (newInput != null) {
			ProfileManager.getInstance().addProfileListener(listener);
		}
	}

	@Override
	public void dispose() {
		ProfileManager.getInstance().removeProfileListener(listener);
		super.dispose();
	}
}
