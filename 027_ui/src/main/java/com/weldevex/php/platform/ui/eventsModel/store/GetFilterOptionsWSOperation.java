/*
 * Fetches the filter options for one named service and keeps them as a FilterOptions array for
 * getResult. Nothing is stored until execute runs, so getResult returns null before then.
 */
package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;
import com.weldevex.php.platform.core.wsClient.platformWSClient.FilterOptions;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

public class GetFilterOptionsWSOperation extends PlatformWSOperation {

	private String serviceName;
	
	private FilterOptions[] filterOptions;
	
	public GetFilterOptionsWSOperation(String opName, String service) {
		name = opName;
		serviceName = service;
	}

	@Override
	public int execute(PlatformSoapClientProxy proxy) throws AxisFault,
			PlatformWSException, RemoteException {
		// The proxy's reply is cast to FilterOptions[]; any other runtime type throws
		// ClassCastException.
		filterOptions = (FilterOptions[])proxy.getFilterOptions(serviceName);
		return STATUS_OK;
	}

	@Override
	public Object getResult() {
		return filterOptions;
	}

	@Override
	public void reset() {

	}

}
