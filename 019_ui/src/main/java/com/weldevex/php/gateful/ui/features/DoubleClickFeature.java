/*
 * Double-click action that opens the edit dialog of the instruction under the cursor. Both
 * canExecute and execute climb from the clicked element through its containing shapes until one
 * maps to a business object. They act only when that object is an Instruction for which
 * DetailsDialogFactory has a dialog. The dialog runs inside a recording command on the editing
 * domain's command stack, so its model changes form a single undoable step, and that step is
 * undone if the dialog is cancelled.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.dialogs.DetailsDialog;
import com.weldevex.php.gateful.ui.dialogs.DetailsDialogFactory;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class DoubleClickFeature extends AbstractCustomFeature {

    @Override
	public String getName() {
		return "Edit";
	}
	
	public DoubleClickFeature(IFeatureProvider fp) {
		super(fp);
    }
    
	@Override
    public boolean canExecute(ICustomContext context) {
        PictogramElement element = context.getInnerPictogramElement();
        
        if (element == null) {
        	return false;
        }
        IFeatureProvider fp = getFeatureProvider();
        Object bo = fp.getBusinessObjectForPictogramElement(element);
        // Climbs to the nearest ancestor with a business object; past the diagram the element is
        // null and the climb stops.
        while(bo == null && element != null){
            if(element instanceof Shape){
                Shape shape = (Shape) element;
                element = shape.getContainer();
            } else {
                break;
            }
            bo = fp.getBusinessObjectForPictogramElement(element);
        }
		Instruction instr = null;
        if ((bo instanceof Instruction)) {
			instr = (Instruction) bo;
		}
        else {
        	return false;
        }

		// Enabled only when the factory offers a details dialog for this instruction; otherwise a
		// double-click does nothing.
		if (bo instanceof Instruction && DetailsDialogFactory.hasDialog(getFeatureProvider(), instr, context)) {
			return true;
		} 
		else {
			return false;
		}
    }
    
	@Override
    public void execute(ICustomContext context){
        PictogramElement element = context.getInnerPictogramElement();
        Object bo = getBusinessObjectForPictogramElement(element);
        while(bo == null && element != null){
            if(element instanceof Shape){
                Shape shape = (Shape) element;
                element = shape.getContainer();
            } else {
                break;
            }
            bo = getBusinessObjectForPictogramElement(element);
        }
		Instruction instr = null;
		if (!(bo instanceof Instruction)) {
			return;
		}
		instr = (Instruction) bo;
		final DetailsDialog dialog = DetailsDialogFactory.getDialog(getFeatureProvider(), instr, context);
		TransactionalEditingDomain ed = getDiagramEditor().getEditingDomain();
		CommandStack cmdStack = ed.getCommandStack();
		// A one-element array lets the anonymous command pass the dialog result back out.
		final int[] result = new int[1];
		if (dialog != null) {
			// Edit mode is set here, whereas the create tool opens dialogs from the same factory
			// without it.
			dialog.setEdit(true);
			// Opening the dialog inside a RecordingCommand runs its model changes in a write
			// transaction and records them as one command.
			cmdStack.execute(new RecordingCommand(ed) {
				@Override
				protected void doExecute() {
					result[0] = dialog.open();
				}
			});
			if (result[0] == Window.CANCEL) {
				// On cancel the command just recorded is undone, posted to run later on the UI
				// thread so that the undo comes after the command has finished executing.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						cmdStack.undo();
					}
				});
			}
		}		
	}
}
