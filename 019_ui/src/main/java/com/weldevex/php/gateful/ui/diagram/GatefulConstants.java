/*
 * Holds the labels and option lists the diagram editor shows. The string constants serve as names
 * for the create features, and each getter returns a new array on every call, so callers may
 * change what they receive without affecting later calls.
 */
package com.weldevex.php.gateful.ui.diagram;

public class GatefulConstants {
	
	public static final String AUTHORIZE = "Authorize";
	
	public static final String AUTHENTICATE = "Authenticate";
	
	public static final String INITIALIZE = "Initialize";
	
	public static final String ROUTES = "Routes";
	
	public static final String ROUTE = "Route";

	public static final String RPCSERVICE =	"RPC Service";
	
	public static final String RESTRESOURCE = "RESTful Service" ;

	public static final String FILTER = "Filter";

	public static final String VALIDATE = "Validation";

	public static final String CALLBACK = "Callback";

	public static final String RENDER = "Render";

	public static String[] getHTTPMethods() {
		// All eight HTTP verbs a route may use, while getResourceMethods below offers the four
		// used for RESTful resources.
		return new String[] {"GET", "POST", "DELETE", "PUT", "PATCH", "HEAD", "OPTIONS", "TRACE"};
	}

	public static String[] getResourceMethods() {
		return new String[] {"GET", "POST", "PUT", "DELETE"};
	}
	
	public static String[] getAuthMethods() {
		return new String[] {"HTTP Basic/Digest", "Token Authentication"};
	}
	
	public static String[] getAuthProviders() {
		return new String[] {"db", "in-memory"};
	}
	
	public static String[] getDbDriverOptions() {
		// Option keys for a database auth provider, in the order they are listed.
		return new String[] {"driver", "hostname", "database", "username", "password", "port", "tableName", "identityColumn", "credentialColumn", "roleColumn", "charset"};
	}
	
	public static String[] getSupportedDrivers() {
		return new String[] {"Pdo_Mysql", "Pdo_Sqlite", "Pdo_Pgsql", "Mysqli", "Pgsql", "Sqlsrv"};
	}
}
