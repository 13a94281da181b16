/*
 * Binds a resource element: url and dispatchable attributes, an optional authenticate flag,
 * validate children and a parameters block. RouteData extends it and reads the protected fields in
 * its own equality check.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Binding class for generic resource 
 *
 */
@XmlRootElement(name = "resource")
public class ResourceData {
	
	protected String url;
	protected String dispatch;
	/**
	 * Read and written through getValidate, so each entry appears as a validate element.
	 */
	protected List<ValidateData> validators = new ArrayList<ValidateData>();
	
	/**
	 * Each entry becomes a parameter element inside one parameters element; the binding sits on
	 * the field because the getter is transient.
	 */
	@XmlElementWrapper(name="parameters")
	protected List<ParameterData> parameter = new ArrayList<ParameterData>();

	/**
	 * Boxed so that an absent authenticate attribute stays null instead of false.
	 */
	private Boolean authenticate;

	@XmlTransient
	public List<ParameterData> getParameter() {
		return parameter;
	}

	public void setParameter(List<ParameterData> parameter) {
		this.parameter = parameter;
	}
	
	public Boolean getAuthenticate() {
		return authenticate;
	}
	
	@XmlAttribute(required = false)
	public void setAuthenticate(Boolean authenticate) {
		this.authenticate = authenticate;
	}

	public List<ValidateData> getValidate() {
		return validators;
	}

	public void setValidate(List<ValidateData> validators) {
		this.validators = validators;
	}

	@XmlAttribute
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDispatch() {
		return dispatch;
	}

	@XmlAttribute(name="dispatchable")
	public void setDispatch(String dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof ResourceData)) {
			return false;
		}
		ResourceData other = (ResourceData) obj;
		// When the argument is a RouteData, getAuthenticate returns the route's own field, not the
		// one declared here.
		if( !url.equals(other.getUrl()) || 
				!dispatch.equals(other.getDispatch()) || 
				(validators != null && !validators.equals(other.getValidate())) ||
				authenticate != other.getAuthenticate() ||
				(parameter != null && !parameter.equals(other.getParameter()))){
			return false;
		}
		return true;
		
	}

}
