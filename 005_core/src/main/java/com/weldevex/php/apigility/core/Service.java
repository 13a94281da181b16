package com.weldevex.php.apigility.core;

import org.eclipse.dltk.core.ISourceModule;

/**
 * A REST or RPC service of an Apigility project, as its module's config declares it.
 */
public class Service {

	public enum Type {
		REST, RPC
	}

	/**
	 * A field of the service's input filter.
	 */
	public static class Field {
		private final String name;
		/**
		 * Whether the input filter requires this field.
		 */
		private final boolean required;

		public Field(String name, boolean required) {
			this.name = name;
			this.required = required;
		}

		public String getName() {
			return name;
		}

		public boolean isRequired() {
			return required;
		}
	}

	/**
	 * The module config source that declares the service.
	 */
	private ISourceModule moduleConfig;
	private Type type;
	private String apiName;
	private String serviceName;
	private String routeName;
	private String route;
	private String[] methods;
	private Field[] fields;

	public ISourceModule getModuleConfig() {
		return moduleConfig;
	}

	public void setModuleConfig(ISourceModule moduleConfig) {
		this.moduleConfig = moduleConfig;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String[] getMethods() {
		// Returns the array itself; changing it changes the service.
		return methods;
	}

	/**
	 * Stores the given array, not a copy.
	 */
	public void setMethods(String[] methods) {
		this.methods = methods;
	}

	public Field[] getFields() {
		return fields;
	}

	/**
	 * Stores the given array, not a copy; each field's required flag comes from the input filter.
	 */
	public void setFields(Field[] fields) {
		this.fields = fields;
	}
}
