/*
 * Builds a table with name, value and source columns over a RequestParameters object whose route,
 * query and body lists hold the rows. New parameters are marked required and take their source
 * from the menu value, and addElement files each one into the list for that source. Removal tries
 * all three lists.
 */
package com.weldevex.php.testservice.ui.tables;

import com.weldevex.php.testservice.core.RequestParameter;
import com.weldevex.php.testservice.core.RequestParameters;

import org.eclipse.swt.widgets.Composite;

public class RequestParametersTable extends ParametersTable {
	
	public RequestParametersTable(Composite composite) {
		this.paramsViewer = createTableViewer(composite);
		// The input is set before the columns are made, and addElement and removeElement cast it
		// back to RequestParameters.
		this.paramsViewer.setInput(new RequestParameters());
		createNameColumn("Name");
		setNameColumnEditingSupport(new RequestParamNameEditingSupport(paramsViewer, this));
		createValueColumn("Value");
		createSourceColumn("Source");
	}
	
	protected Object createNewObject(String newKey, String defMenuVal) {
		RequestParameter p = new com.weldevex.php.testservice.core.RequestParameter(newKey, true);
		p.setName(newKey);
		p.setRequired(true);
		// A menu value other than route, query or body sets no source here.
		if ("route".equals(defMenuVal)) {
			p.setSource("route");
		} else if ("query".equals(defMenuVal)) {
			p.setSource("query");
		} else if ("body".equals(defMenuVal)) {
			p.setSource("body");
		}
		return p;
	}
	
	protected void addElement(Object p) {
		RequestParameters params = (RequestParameters) paramsViewer.getInput();
		RequestParameter rp = (RequestParameter) p;
		// A source that matches none of the three values adds the parameter to no list.
		if ("route".equals(rp.getSource())) {
			params.getRouteParameters().add(rp);
		} else if ("query".equals(rp.getSource())) {
			params.getQueryParameters().add(rp);
		} else if ("body".equals(rp.getSource())) {
			params.getBodyParameters().add(rp);
		}
	}
	
	protected void removeElement(Object p) {
		RequestParameters params = (RequestParameters) paramsViewer.getInput();
		// Every list is tried, so the parameter is removed without checking its source.
		params.getRouteParameters().remove(p);
		params.getQueryParameters().remove(p);
		params.getBodyParameters().remove(p);		
	}
}
