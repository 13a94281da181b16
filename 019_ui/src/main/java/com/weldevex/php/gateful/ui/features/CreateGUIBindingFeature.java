/*
 * Context-menu action that opens a dialog for the GUI binding of a Route. It is offered only when
 * the first selected element maps to a Route. On execute it resolves the clicked element, or the
 * nearest containing shape that has a business object, and passes that Route to
 * CreateGUIBindingDialog. The dialog opens over the active workbench window, and the action
 * reports no model changes.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.dialogs.CreateGUIBindingDialog;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;
import com.weldevex.php.gateful.ui.model.gateful.Route;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class CreateGUIBindingFeature  extends AbstractCustomFeature {
	
	public CreateGUIBindingFeature(IFeatureProvider fp) {
		super(fp);
    }
	
	@Override
    public boolean hasDoneChanges() {
        return false;
    }

	@Override
    public boolean canExecute(ICustomContext context) {
        // Only the first selected element is checked, and a missing or empty selection disables
        // the action.
        PictogramElement[] pes = context.getPictogramElements();
        if (pes == null || pes.length == 0) {
        	return false;
        }
        PictogramElement pe = pes[0];
		Object bo = getBusinessObjectForPictogramElement(pe);
		return bo instanceof Route;
    }
	
	@Override
	public String getName() {
		return "Get GUI Binding";
	}
	
	@Override
	public String getImageId() {
		return "icons/html5.png";
	}
	
	@Override
    public void execute(ICustomContext context){
        PictogramElement element = context.getInnerPictogramElement();
        Object bo = getBusinessObjectForPictogramElement(element);
        // Walks up through shape containers until an element has a business object; past the
        // diagram the element is null and the walk stops.
        while(bo == null && element != null){
            if(element instanceof Shape){
                Shape shape = (Shape) element;
                element = shape.getContainer();
            } else {
                break;
            }
            bo = getBusinessObjectForPictogramElement(element);
        }
		Route instr = null;
        // Only a Route opens the dialog; any other business object ends the action.
        if ((bo instanceof Route)) {
			instr = (Route) bo;
		}
        else {
        	return;
        }
        // The dialog is parented to the active workbench window's shell, so it opens over the
        // editor.
        Shell workbench = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		CreateGUIBindingDialog dialog = new CreateGUIBindingDialog(workbench);
		dialog.setRoute(instr);
		dialog.open();
	}

}
