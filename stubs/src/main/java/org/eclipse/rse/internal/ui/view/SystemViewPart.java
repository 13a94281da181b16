/*
 * Stand-in for the Remote System Explorer's "Remote Systems" view, which no registry serves: lists
 * the hosts of the registry and the filter pools of its subsystem configurations, one a line.
 */
package org.eclipse.rse.internal.ui.view;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.core.model.SystemRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class SystemViewPart extends ViewPart {

	private org.eclipse.swt.widgets.List list;
	private final Runnable listener = () -> {
		if (list != null && !list.isDisposed()) {
			list.getDisplay().asyncExec(this::refresh);
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		list = new org.eclipse.swt.widgets.List(parent, SWT.V_SCROLL);
		SystemRegistry.getInstance().addChangeListener(listener);
		refresh();
	}

	private void refresh() {
		if (list.isDisposed()) {
			return;
		}
		SystemRegistry registry = SystemRegistry.getInstance();
		List<String> lines = new ArrayList<String>();
		for (IHost host : registry.getHosts()) {
			lines.add(host.getSystemProfile().getName() + " / " + host.getAliasName() + " - " + host.getHostName() //$NON-NLS-1$ //$NON-NLS-2$
					+ " (" + host.getSystemType().getLabel() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Only the default private profile's filter pools are listed, flat, unlike RSE's view,
		// which shows them in a tree under each host's subsystems.
		for (ISubSystemConfiguration configuration : registry.getSubSystemConfigurations()) {
			ISystemFilterPool[] pools = configuration
					.getFilterPoolManager(registry.getSystemProfileManager().getDefaultPrivateSystemProfile())
					.getSystemFilterPools();
			for (ISystemFilterPool pool : pools) {
				lines.add("filter pool " + pool.getName() //$NON-NLS-1$
						+ (pool.getOwningParentName() == null ? "" : " of " + pool.getOwningParentName())); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		list.setItems(lines.toArray(new String[lines.size()]));
	}

	@Override
	public void setFocus() {
		list.setFocus();
	}

	@Override
	public void dispose() {
		SystemRegistry.getInstance().removeChangeListener(listener);
		super.dispose();
	}
}
