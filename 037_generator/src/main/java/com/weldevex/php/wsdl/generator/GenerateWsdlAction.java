/*
 * Workbench window action that opens the WSDL wizard: init keeps the window's shell,
 * selectionChanged keeps the latest selection, and run passes both to WsdlWizard.openWizard.
 */
package com.weldevex.php.wsdl.generator;

import com.weldevex.php.wsdl.generator.generator.ui.WsdlWizard;
import com.weldevex.php.wsdl.generator.xmlWriter.xmlTags.BasicTag;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class GenerateWsdlAction implements IWorkbenchWindowActionDelegate {

	private Shell shell;
	private ISelection selection;

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		shell = window.getShell();
	}

	public void run(IAction action) {
		int i = Logger.hitCount;
		
		WsdlWizard wizard = new WsdlWizard();

		IStructuredSelection sel = null;
		// A null or non-structured selection fails this test and is replaced by an empty
		// structured selection, so the wizard always receives one.
		if (selection instanceof IStructuredSelection) {
			sel = (IStructuredSelection) selection;
		} else {
			sel = new StructuredSelection();
		}

		WsdlWizard.openWizard(wizard, shell, sel);
		
		if (i!=0)
		{
			BasicTag.flag = !BasicTag.flag;
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

}
