package com.weldevex.php.platform.core.wsClient.platformWSClient;

/**
 * A value that the server's events can be filtered by (such as a server of a cluster), with its key.
 */
public class FilterOptions {

	/**
	 * Object, so each side keeps whatever XSD type the server sends; callers must check before
	 * casting.
	 */
	private Object key;
	private Object value;

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
