/*
 * Stand-in for PDT debug UI's debugger tab of a PHP launch (org.eclipse.php.debug.ui), which no
 * registry serves: the listener through which its debugger's section tells it of a change.
 */
package org.eclipse.php.internal.debug.ui.launching;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public abstract class AbstractPHPLaunchConfigurationDebuggerTab extends AbstractLaunchConfigurationTab {

	/** Updates the launch dialog when a control of the section changes. */
	public class WidgetListener implements ModifyListener, SelectionListener {
		public void modifyText(ModifyEvent e) {
			updateLaunchConfigurationDialog();
		}

		public void widgetSelected(SelectionEvent e) {
			updateLaunchConfigurationDialog();
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}
}
