/*
 * Base class for the requests sent through PlatformSoapClientProxy. A subclass sets name in its
 * constructor, execute makes the call and stores the reply, and getResult returns that reply
 * afterwards.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

public abstract class PlatformWSOperation {

	protected String name = "";
	
	protected boolean debug = false;
	
	/**
	 * Status codes returned by execute; every subclass shown returns STATUS_OK.
	 */
	protected static final int STATUS_OK = 0;
	
	protected static final int STATUS_WARNING = 1;
	
	protected static final int STATUS_ERROR = 2;
	
	public abstract int execute(PlatformSoapClientProxy proxy) throws AxisFault, PlatformWSException, RemoteException;

	public abstract Object getResult();
	
	public abstract void reset();
	
	public String getName() {
		return name;
	}

	public boolean isDebug() {
		return debug;
	}
}
