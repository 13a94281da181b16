/*
 * Lists the eight HTTP request methods a web service can accept.
 */
package com.weldevex.php.testservice.core;

public enum HttpMethod {
	GET,
	POST,
	PATCH,
	PUT,
	DELETE,
	HEAD,
	OPTIONS,
	TRACE
}
