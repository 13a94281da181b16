/*
 * Toolbar or menu action with a help label and icon that, when run, passes its stored string to
 * Program.launch.
 */
package com.weldevex.php.ccm.internal.ui.actions;

import com.weldevex.php.ccm.ui.MobileUI;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.program.Program;

public class HelpAction extends Action {

	private final String helpContextID;

	public HelpAction(String helpContextID) {
		this.helpContextID = helpContextID;
		setText(Messages.HelpAction_Label);
		setToolTipText(Messages.HelpAction_Label);
		setImageDescriptor(MobileUI.getImageDescriptor("icons/obj16/help.gif")); //$NON-NLS-1$
	}

	public void run() {
		// Program.launch opens the string with the operating system's handler for it, so the value
		// must be something the system can open, such as a URL.
		Program.launch(helpContextID);
	}

}
