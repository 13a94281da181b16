/*
 * Adapts ParametersTable to RequestParameter rows. Their RequestParameters input keeps route,
 * query and body parameters in separate lists. A new row goes into the list that matches its
 * source literal, and removal takes the row out of whichever list holds it.
 */
package com.weldevex.php.gateful.ui.tables;

import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;
import com.weldevex.php.gateful.ui.parameters.RequestParameter;
import com.weldevex.php.gateful.ui.parameters.RequestParameters;

import org.eclipse.swt.widgets.Composite;

public class RequestParametersTable extends ParametersTable {
	
	public RequestParametersTable(Composite composite) {
		
		// The implicit no-argument super constructor builds nothing, so the viewer and columns are
		// created here. Only the name column gets editing support.
		paramsViewer = createTableViewer(composite);
		
		createNameColumn("Name");
		setNameColumnEditingSupport(new RequestParamNameEditingSupport(paramsViewer, this));
		createValueColumn("Value");
		createSourceColumn("Source");
	}
	
	@Override
	protected Object createNewObject(String newKey, String defMenuVal) {

		RequestParameter p = new RequestParameter(newKey, true);
		
		p.setName(newKey);
		p.setRequired(true);
		// Only the three known literals set a source. Any other defMenuVal leaves the source as
		// the RequestParameter constructor set it.
		if (defMenuVal.equals(ParameterSource.ROUTE.getLiteral())) {
			p.setSource(ParameterSource.ROUTE.getLiteral());
		} else if (defMenuVal.equals(ParameterSource.QUERY.getLiteral())) {
			p.setSource(ParameterSource.QUERY.getLiteral());
		} else if (defMenuVal.equals(ParameterSource.BODY.getLiteral())) {
			p.setSource(ParameterSource.BODY.getLiteral());
		}
		
		return p;
	}
	
	@Override
	protected void addElement(Object p) {
		RequestParameters params = (RequestParameters) paramsViewer.getInput();
		RequestParameter rp = (RequestParameter)p;
		if (rp.getSource().equals(ParameterSource.ROUTE.getLiteral())) {
			params.getRouteParameters().add(rp);
		} else if (rp.getSource().equals(ParameterSource.QUERY.getLiteral())) {
			params.getQueryParameters().add(rp);
		} else if (rp.getSource().equals(ParameterSource.BODY.getLiteral())) {
			params.getBodyParameters().add(rp);
		}
	}
	
	@Override
	protected void removeElement(Object p) {
		RequestParameters params = (RequestParameters) paramsViewer.getInput();
		// The element is removed from all three lists, so its current source does not need to be
		// checked.
		params.getRouteParameters().remove(p);
		params.getQueryParameters().remove(p);
		params.getBodyParameters().remove(p);
	}
}
