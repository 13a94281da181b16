/*
 * Stand-in for PDT debug UI's "Debugger" page of a PHP server's editor (org.eclipse.php.debug.ui), which
 * no registry serves: the sections that the builders registered at
 * org.eclipse.php.debug.ui.debuggerSettingsSectionBuilders for the server's debugger (attribute
 * debuggerId, else the stand-in's one debugger) build on the server's debugger settings, and a Test
 * button that runs the test of the sections that can test. OK saves the settings.
 */
package org.eclipse.php.internal.debug.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.debugger.DebuggerSettingsKind;
import org.eclipse.php.internal.debug.core.debugger.DebuggerSettingsWorkingCopy;
import org.eclipse.php.internal.debug.ui.Logger;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class DebuggerCompositeFragment extends CompositeFragment {

	private final List<IDebuggerSettingsSection> sections = new ArrayList<IDebuggerSettingsSection>();
	private DebuggerSettingsWorkingCopy settings;

	public DebuggerCompositeFragment(Composite parent, IControlHandler controlHandler, boolean isForEditing) {
		super(parent, controlHandler, isForEditing);
		setDisplayName("Debugger"); //$NON-NLS-1$
		setLayout(new GridLayout(2, false));
	}

	public String getId() {
		return "org.eclipse.php.debug.ui.debuggerCompositeFragment"; //$NON-NLS-1$
	}

	/** Builds the sections for the server set as the page's data. */
	@Override
	public void setData(Object data) {
		super.setData(data);
		if (!(data instanceof Server) || settings != null) {
			return;
		}
		Server server = (Server) data;
		String debuggerId = server.getAttribute("debuggerId", PHPDebugPlugin.getCurrentDebuggerId()); //$NON-NLS-1$
		settings = new DebuggerSettingsWorkingCopy(server.getUniqueId(), DebuggerSettingsKind.PHP_SERVER);
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.php.debug.ui.debuggerSettingsSectionBuilders")) { //$NON-NLS-1$
			if (debuggerId.equals(element.getAttribute("debuggerId"))) { //$NON-NLS-1$
				try {
					sections.add(((ZendDebuggerSettingsSectionBuilder) element.createExecutableExtension("class")) //$NON-NLS-1$
							.build(this, this, settings));
				} catch (CoreException e) {
					Logger.logException(e);
				}
			}
		}
		Button test = new Button(this, SWT.PUSH);
		test.setText("Test Debugger"); //$NON-NLS-1$
		test.setEnabled(sections.stream().anyMatch(IDebuggerSettingsSection::canTest));
		test.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			for (IDebuggerSettingsSection section : sections) {
				if (section.canTest()) {
					section.performTest();
				}
			}
		}));
		layout(true, true);
	}

	public boolean performOk() {
		for (IDebuggerSettingsSection section : sections) {
			if (!section.performOK()) {
				return false;
			}
		}
		if (settings != null) {
			settings.save();
		}
		return true;
	}

	@Override
	public boolean performCancel() {
		sections.forEach(IDebuggerSettingsSection::performCancel);
		return true;
	}
}
