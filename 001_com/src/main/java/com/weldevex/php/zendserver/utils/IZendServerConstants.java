/*
 * String constants shared through this interface: keys for the server port, password, URLs and
 * enabled flag, the two boolean literals, and a server path.
 */
package com.weldevex.php.zendserver.utils;

import com.weldevex.php.zendserver.core.Activator;

public interface IZendServerConstants {
	
	final String FALSE_VALUE = "false"; //$NON-NLS-1$
	final String TRUE_VALUE = "true"; //$NON-NLS-1$

	final String KEY_DEFAULT_PORT = "zendserver_default_port"; //$NON-NLS-1$
	
	/**
	 * Unlike the literal constants, this value comes from Activator at run time, when the
	 * interface is first initialized.
	 */
	final String ACTIVATOR_VALUE = Activator.getServerPortCode();

	final String KEY_PASSWORD = "zendserver_password"; //$NON-NLS-1$
	final String KEY_USER_DEFAULT_URL = "zendserver_userdefaulturl"; //$NON-NLS-1$
	final String ZEND_SERVER_PATH = "/ZendServer"; //$NON-NLS-1$
	final String KEY_DEFAULT_URL = "zendserver_defaulturl"; //$NON-NLS-1$
	final String KEY_ENABLED = "zendserver_enabled"; //$NON-NLS-1$
}
