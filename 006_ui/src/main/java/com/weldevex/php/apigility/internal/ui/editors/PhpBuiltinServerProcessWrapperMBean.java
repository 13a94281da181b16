/*
 * Management interface whose only operation, stop, ends the PHP server.
 */
package com.weldevex.php.apigility.internal.ui.editors;

public interface PhpBuiltinServerProcessWrapperMBean {

	public void stop();

}
