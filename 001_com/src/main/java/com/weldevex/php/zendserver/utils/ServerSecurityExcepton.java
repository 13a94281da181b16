/*
 * Checked exception carrying only a message; readToken throws it when a response's status is "0".
 */
package com.weldevex.php.zendserver.utils;

public class ServerSecurityExcepton extends Exception {
	public ServerSecurityExcepton(String msg){
		super(msg);
	}
}
