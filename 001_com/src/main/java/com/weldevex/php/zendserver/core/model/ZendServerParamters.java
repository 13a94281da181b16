/*
 * Describes a PHP server entry as either a Zend Server or a tunnel, and builds readable parameter
 * lines from the server's attributes for display. The type given at construction decides which
 * pair of attributes is shown; a type that matches neither gives an empty list.
 */
package com.weldevex.php.zendserver.core.model;

import com.weldevex.php.zendserver.utils.IZendServerConstants;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.php.internal.server.core.Server;

public class ZendServerParamters implements IAdaptable {

	private Server server;

	private ArrayList<String> parameters;

	/**
	 * Type values come from localized messages and are compared with equals, so callers must pass
	 * these same strings for any lines to appear.
	 */
	public static String TYPE_ZEND_SERVER = Messages.ZendServerParamters_0;
	public static String TYPE_TUNNEL = Messages.ZendServerParamters_1;

	private String type;

	public ZendServerParamters(String type, Server server) {
		this.server = server;
		this.type = type;
	}

	public Server getServer() {
		return server;
	}

	public String getType() {
		return type;
	}

	public String[] getParameters() {
		// The list is built on the first call and cached, so later changes to the server's
		// attributes are not shown.
		if (parameters == null) {
			parameters = new ArrayList<String>();
			if (TYPE_ZEND_SERVER.equals(getType())) {
				// Each line is a message label followed by the attribute value, or by the given
				// default when the attribute is unset.
				parameters.add(Messages.ZendServerParamters_2
						+ server.getAttribute(
								"zendserver_defaulturl", //$NON-NLS-1$
								"/ZendServer")); //$NON-NLS-1$
				parameters.add(Messages.ZendServerParamters_3
						+ server.getAttribute(
								"zendserver_default_port", //$NON-NLS-1$
								IZendServerConstants.ACTIVATOR_VALUE));
			}
			if (TYPE_TUNNEL.equals(getType())) {
				parameters.add(Messages.ZendServerParamters_4
						+ server.getAttribute(
								"tunnelReturnHost", "")); //$NON-NLS-1$ //$NON-NLS-2$
				parameters.add(Messages.ZendServerParamters_6
						+ server.getAttribute(
								"autoConnectTunnel", //$NON-NLS-1$
								"")); //$NON-NLS-1$
			}
		}
		// Each call returns a new array, so a caller changing it does not affect the cached list.
		String[] array = new String[parameters.size()];
		parameters.toArray(array);
		return array;
	}

	/**
	 * No adapter is ever offered; every request returns null.
	 */
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		return null;
	}

}
