/*
 * Asks the server, through the SOAP proxy, to turn debugging of one recorded event on or off. The
 * session and process ids arrive as strings and are converted to BigInteger only when execute
 * runs.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;

import java.math.BigInteger;
import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

public class DebugEventWSOperation extends PlatformWSOperation {

	private String sessionId = null; 
	
	private String eventName = null;
	
	private String processId = null;
	
	private boolean enabled = false;
	
	private boolean result = false;

	public DebugEventWSOperation(String _opName, String serverSessionId, String event, String process, boolean enabled) {
		name = _opName;
		sessionId = serverSessionId;
		eventName = event;
		 processId = process;
		 this.enabled = enabled;
	}
	
	@Override
	public int execute(PlatformSoapClientProxy proxy) throws AxisFault,
			PlatformWSException, RemoteException {
		// Both ids must be decimal integer strings, or new BigInteger throws
		// NumberFormatException; a null id throws NullPointerException before the proxy is called.
		proxy.debugEvent(new BigInteger(sessionId), eventName, new BigInteger(processId), enabled);
		return STATUS_OK;
	}

	@Override
	public Object getResult() {
		return new Boolean(result);
	}

	@Override
	public void reset() {

	}

}
