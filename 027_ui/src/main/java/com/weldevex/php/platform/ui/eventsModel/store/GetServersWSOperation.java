/*
 * Fetches the server map from the proxy and exposes it through getResult. The map is null until
 * execute has run, and each execute replaces it.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;

import java.rmi.RemoteException;
import java.util.HashMap;

import org.apache.axis.AxisFault;

public class GetServersWSOperation extends PlatformWSOperation {

	private HashMap serverMap;
	
	public GetServersWSOperation(String _opName) {
		name = _opName;
	}
	
	@Override
	public int execute(PlatformSoapClientProxy proxy) throws AxisFault,
			PlatformWSException, RemoteException {
		serverMap = proxy.getServers();
		return STATUS_OK;
	}

	@Override
	public Object getResult() {
		return serverMap;
	}

	@Override
	public void reset() {

	}

}
