package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Shows the test-service view for a selected Route or Resource.
 */
public class TestRouteFeature extends AbstractCustomFeature {
	
	public TestRouteFeature(IFeatureProvider fp) {
		super(fp);
    }
	
	@Override
    public boolean hasDoneChanges() {
        // Showing a view changes no model, so nothing goes onto the command stack.
        return false;
    }

	@Override
    public boolean canExecute(ICustomContext context) {
        PictogramElement[] pes = context.getPictogramElements();
        if (pes == null || pes.length == 0) {
        	return false;
        }
        // Only the first selected element is checked.
        PictogramElement pe = pes[0];
		Object bo = getBusinessObjectForPictogramElement(pe);
		if (bo instanceof Route || bo instanceof Resource)
			return true;
		return false;
    }
	
	@Override
	public String getName() {
		return "Test Service";
	}
	
	@Override
	public String getImageId() {
		return "icons/full/obj16/lrun_obj.gif";
	}
	
	@Override
    public void execute(ICustomContext context){
		// The view opens regardless of which route was selected; no selection is passed to it.
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			activePage.showView("com.weldevex.php.gateful.ui.views.testService");
		} catch (PartInitException e) {
			// A view that fails to open is only logged.
			Activator.log(e);
		}
	        
	}

}
