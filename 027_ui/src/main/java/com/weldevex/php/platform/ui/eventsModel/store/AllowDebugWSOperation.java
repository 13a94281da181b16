/*
 * Switches debugging on or off for one server and session through the SOAP proxy, with the
 * direction fixed by the mode flag given at construction. The proxy's reply is kept and returned
 * by getResult after execute has run.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

public class AllowDebugWSOperation extends PlatformWSOperation {

	/**
	 * True requests enableDebug and false requests disableDebug.
	 */
	private boolean enabled = false;
	
	private String serverName;
	
	private String sessionKey;
	
	/**
	 * Holds what the last proxy call returned; null until execute runs.
	 */
	private Object result;
	
	public AllowDebugWSOperation(String _opName, String  serverName, String  _sessionyKey, boolean mode) {
		name = _opName;
		enabled = mode;
		this.serverName = serverName;
		sessionKey = _sessionyKey;
	}

	@Override
	public int execute(PlatformSoapClientProxy proxy) throws AxisFault,
			PlatformWSException, RemoteException {
		if(enabled) {
			result = proxy.enableDebug(serverName, sessionKey);
			if (!ZPlatformStoreController.debugMode)
				return STATUS_OK;
		}
		result = proxy.disableDebug(serverName, sessionKey);
		return STATUS_OK;
	}

	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public void reset() {

	}

}
