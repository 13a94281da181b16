/*
 * Carries a tunnel-permission request for one server. The constructor captures the operation name,
 * server name, session key and on/off mode, and stores them for execute.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

public class AllowTunnelWSOperation extends PlatformWSOperation {

	/**
	 * Mode chosen by the caller; false unless the constructor passes true.
	 */
	private boolean enabled = false;
	
	private String sessionKey;
	
	private String serverName;
	
	private Object result;
	
	public AllowTunnelWSOperation(String _opName, String  serverName, String  _sessionyKey, boolean mode) {
		name = _opName;
		enabled = mode;
		this.serverName = serverName;
		sessionKey = _sessionyKey;
	}

	@Override
	public int execute(PlatformSoapClientProxy proxy) throws AxisFault,
			PlatformWSException, RemoteException {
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
