/*
 * Root binding for the gateway element: authentication settings, route entries, init callbacks and
 * the response configuration, each read and written through its getter and setter pair.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Binding class to read and write the gateway xml structure
 * (root element of the gateway namespace)
 * 
 */
@XmlRootElement(namespace = "http://www.weldevex.com/gateway/1.0",
                name = "gateway")
public class GatewayData {

	private AuthenticateData auth;
	private List<Object> routes = new ArrayList<Object>();
	private List<InitData> initCallbacks = new ArrayList<InitData>();
	private ResponseData response;

	public AuthenticateData getAuthenticate() {
		return auth;
	}

	public void setAuthenticate(AuthenticateData auth) {
		this.auth = auth;
	}

	/**
	 * Lax any-element binding turns children whose names match a root element known to the
	 * context, such as route, into those objects; other children stay as DOM elements in this
	 * list.
	 */
	@XmlAnyElement(lax=true)
	public List<Object> getRoute() {
		return this.routes;
	}

	public void setRoute(List<Object> routes) {
		this.routes = routes;
	}

	public List<InitData> getInit() {
		return this.initCallbacks;
	}

	public void setInit(List<InitData> inits) {
		this.initCallbacks = inits;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GatewayData)) {
			return false;
		}
		GatewayData other = (GatewayData) obj;
		// Authentication is compared null-aware both ways; routes and response are checked only
		// when present here, and the init callbacks are not compared.
		if( (auth != null && !auth.equals(other.getAuthenticate())) || 
				(other.getAuthenticate() != null && !other.getAuthenticate().equals(auth)) ||
				(routes != null && !routes.equals(other.getRoute())) ||
				(response != null && !response.equals(other.getResponse())) ){
			return false;
		}
		return true;
	}
	
	public ResponseData getResponse() {
		return this.response;
	}
	
	public void setResponse(ResponseData response) {
		this.response = response;
	}

}
