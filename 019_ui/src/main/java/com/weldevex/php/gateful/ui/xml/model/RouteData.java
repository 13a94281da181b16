package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Binding class for Route definitions
 *
 */
@XmlRootElement(name = "route")
public class RouteData extends ResourceData {
    
	private String methods;
	/**
	 * This field shadows the authenticate field in ResourceData, and the overridden accessors only
	 * use this one; the attribute is bound once, through the inherited property.
	 */
	private Boolean authenticate;

    @Override
	public Boolean getAuthenticate() {
		return authenticate;
	}
    
    @Override
    @XmlTransient
	public void setAuthenticate(Boolean authenticate) {
		this.authenticate = authenticate;
	}

	public String getMethods() {
		return this.methods;
	}

	@XmlAttribute
	public void setMethods(String methods) {
		this.methods = methods;
	}

	@Override
	public boolean equals(Object obj){
		if( !(obj instanceof RouteData)) {
			return false;
		}
		RouteData other = (RouteData) obj;
		// The methods value is compared unguarded and is added to the inherited checks.
		// Authenticate is compared by Boolean identity, the same way as in ResourceData.
		if( !url.equals(other.getUrl()) || 
				!methods.equals(other.getMethods()) ||
				!dispatch.equals(other.getDispatch()) ||
				(validators != null && !validators.equals(other.getValidate())) ||
				 authenticate != other.getAuthenticate() ||
				(parameter != null && !parameter.equals(other.getParameter())) ){
			return false;
		}
		return true;
		
	}

}
