/*
 * Fills the Test Service view from a selected route or resource so that it can be tried over HTTP.
 * execute opens or shows the view and hands it a WebService built by toWebService. That WebService
 * carries the deployed base URL from the plugin's target mapper, the route name, the HTTP methods
 * and the request parameters found in the editor's project. The action reports no diagram changes.
 */
package com.weldevex.php.gateful.ui.features;

import com.weldevex.php.gateful.ui.Activator;
import com.weldevex.php.gateful.ui.editor.GatefulEditor;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;
import com.weldevex.php.gateful.ui.parameters.RequestParametersFinder;
import com.weldevex.php.testservice.core.HttpMethod;
import com.weldevex.php.testservice.core.Parameter;
import com.weldevex.php.testservice.core.ParameterSource;
import com.weldevex.php.testservice.core.WebService;
import com.weldevex.php.testservice.ui.TestServiceViewPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.custom.AbstractCustomFeature;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Shows the test-service view for a selected Route or Resource, filled with it.
 */
public class TestRouteFeature extends AbstractCustomFeature {
	
	public TestRouteFeature(IFeatureProvider fp) {
		super(fp);
    }
	
	@Override
    public boolean hasDoneChanges() {
        return false;
    }

	@Override
    public boolean canExecute(ICustomContext context) {
        // Only the first selected element decides, and an empty selection disables the action.
        PictogramElement[] pes = context.getPictogramElements();
        if (pes == null || pes.length == 0) {
        	return false;
        }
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
		// The selected route fills the Test Service view: its URL, methods and request parameters.
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			// showView opens the view when needed and brings it forward, returning the part so
			// that it can be filled.
			TestServiceViewPart view = (TestServiceViewPart) activePage.showView(TestServiceViewPart.ID);
			// Uses the same first selected element that canExecute checked.
			view.setWebService(toWebService((Resource) getBusinessObjectForPictogramElement(context.getPictogramElements()[0])));
		} catch (PartInitException e) {
			Activator.log(e);
		}
	}

	/**
	 * The route at the URL it is deployed at, with the methods that a route lists (a resource takes
	 * any) and the request parameters found for it.
	 */
	private WebService toWebService(Resource route) {
		WebService ws = new WebService();
		ws.setBaseUrl(Activator.getDefault().getTargetMapper().getTargetUrl(route));
		ws.setRoute(route.getName());
		List<HttpMethod> methods = new ArrayList<HttpMethod>();
		// A route's methods form a comma-separated list, while a resource contributes none.
		// Example: "GET, POST" splits into "GET" and " POST", which are trimmed to GET and POST.
		for (String method : route instanceof Route ? ((Route) route).getMethods().split(",") : new String[0]) {
			try {
				// valueOf needs an exact constant name, so any other text throws and is skipped.
				methods.add(HttpMethod.valueOf(method.trim()));
			} catch (IllegalArgumentException e) {
				// not a method that the view sends
			}
		}
		// When no usable method remains, as for a resource or an unrecognised list, every
		// HttpMethod is offered.
		ws.setMethods(methods.isEmpty() ? HttpMethod.values() : methods.toArray(new HttpMethod[methods.size()]));
		// Parameters are searched for in the project of the file that the diagram editor has open.
		RequestParameters found = new RequestParametersFinder(route, ((GatefulEditor) getDiagramEditor()).getFile().getProject()).findAll();
		List<Parameter> params = new ArrayList<Parameter>();
		for (RequestParameter p : found.getAll()) {
			Parameter param = new Parameter();
			param.setName(p.getName());
			param.setRequired(p.isRequired());
			// A parameter in both lists counts as a route parameter, and one in neither counts as
			// a body parameter.
			param.setSource(found.getRouteParameters().contains(p) ? ParameterSource.ROUTE
					: found.getQueryParameters().contains(p) ? ParameterSource.QUERY : ParameterSource.BODY);
			params.add(param);
		}
		ws.setParams(params.toArray(new Parameter[params.size()]));
		return ws;
	}

}
