package com.weldevex.php.platform.core.wsClient;

import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;
import com.weldevex.php.platform.core.wsClient.platformWSClient.FilterOptions;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * The SOAP client of the platform server's web services (RPC, SOAP encoding, namespace
 * {@value #NAMESPACE}), which it reaches at the given address with the user name and password as HTTP
 * basic authentication. An error that the server answers is a {@link PlatformWSException}; one of the
 * connection or the HTTP transport is an {@link AxisFault}.
 */
public class PlatformSoapClientProxy {

	public static final String NAMESPACE = "urn:platform"; //$NON-NLS-1$

	private static final QName EVENT_DETAILS = new QName(NAMESPACE, "EventDetails"); //$NON-NLS-1$
	private static final QName EVENT_DETAILS_ARRAY = new QName(NAMESPACE, "ArrayOfEventDetails"); //$NON-NLS-1$
	private static final QName FILTER_OPTIONS = new QName(NAMESPACE, "FilterOptions"); //$NON-NLS-1$
	private static final QName FILTER_OPTIONS_ARRAY = new QName(NAMESPACE, "ArrayOfFilterOptions"); //$NON-NLS-1$

	private final URL url;
	private final String user;
	private final String password;
	/**
	 * One Service serves every call; each invoke builds its own Call from it, so parameters and
	 * return types set for one operation never carry over to the next.
	 */
	private final Service service = new Service();

	public PlatformSoapClientProxy(String url, String user, String password) throws MalformedURLException {
		// The address is parsed here, so a malformed one fails when the proxy is constructed
		// rather than at the first call.
		this.url = new URL(url);
		this.user = user;
		this.password = password;
	}

	public String getVersion() throws PlatformWSException, RemoteException {
		return (String) invoke("getVersion", XMLType.XSD_STRING); //$NON-NLS-1$
	}

	/** The number of events that pass the filters (a map of filter name to value or values). */
	public Integer getEventsCount(HashMap filters) throws PlatformWSException, RemoteException {
		return (Integer) invoke("getEventsCount", XMLType.XSD_INT, "filters", filters); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The events that pass the filters, from the start (from 0) in the order of the sort field. */
	public EventDetails[] getEvents(HashMap filters, BigInteger start, BigInteger count, String sortField,
			boolean descending) throws PlatformWSException, RemoteException {
		return (EventDetails[]) invoke("getEvents", EVENT_DETAILS_ARRAY, "filters", filters, "start", start, "count", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				count, "sortField", sortField, "descending", descending); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The values of the filter of the name. */
	public FilterOptions[] getFilterOptions(String filterName) throws PlatformWSException, RemoteException {
		return (FilterOptions[]) invoke("getFilterOptions", FILTER_OPTIONS_ARRAY, "filterName", filterName); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public HashMap getServers() throws PlatformWSException, RemoteException {
		return (HashMap) invoke("getServers", XMLType.SOAP_MAP); //$NON-NLS-1$
	}

	public Boolean enableDebug(String serverName, String sessionKey) throws PlatformWSException, RemoteException {
		return (Boolean) invoke("enableDebug", XMLType.XSD_BOOLEAN, "serverName", serverName, "sessionKey", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				sessionKey);
	}

	public Boolean disableDebug(String serverName, String sessionKey) throws PlatformWSException, RemoteException {
		return (Boolean) invoke("disableDebug", XMLType.XSD_BOOLEAN, "serverName", serverName, "sessionKey", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				sessionKey);
	}

	/**
	 * Asks the server to run the event's request again under the debugger, which is to connect back
	 * to one of the hosts at the port.
	 */
	public void debugEvent(BigInteger eventId, String debugHosts, BigInteger debugPort, boolean encrypted)
			throws PlatformWSException, RemoteException {
		invokeEventAction("debugEvent", eventId, debugHosts, debugPort, encrypted); //$NON-NLS-1$
	}

	/** As {@link #debugEvent}, under the profiler. */
	public void profileEvent(BigInteger eventId, String debugHosts, BigInteger debugPort, boolean encrypted)
			throws PlatformWSException, RemoteException {
		invokeEventAction("profileEvent", eventId, debugHosts, debugPort, encrypted); //$NON-NLS-1$
	}

	/** As {@link #debugEvent}, to show the source of the event's script in the IDE. */
	public void showEventSource(BigInteger eventId, String debugHosts, BigInteger debugPort, boolean encrypted)
			throws PlatformWSException, RemoteException {
		invokeEventAction("showEventSource", eventId, debugHosts, debugPort, encrypted); //$NON-NLS-1$
	}

	private void invokeEventAction(String operation, BigInteger eventId, String debugHosts, BigInteger debugPort,
			boolean encrypted) throws PlatformWSException, RemoteException {
		invoke(operation, XMLType.AXIS_VOID, "eventId", eventId, "debugHosts", debugHosts, "debugPort", debugPort, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"encrypted", encrypted); //$NON-NLS-1$
	}

	/**
	 * Calls the operation with the named arguments (name, value, name, value...) and returns its
	 * result of the given type.
	 */
	private Object invoke(String operation, QName returnType, Object... namedArguments)
			throws PlatformWSException, RemoteException {
		Call call;
		try {
			// A new Call each time because addParameter adds to the call's parameter list; reusing
			// a Call would send the earlier operation's parameters as well.
			call = (Call) service.createCall();
		} catch (javax.xml.rpc.ServiceException e) {
			// Turned into an AxisFault so that callers see a failure to create the call as a
			// transport error.
			throw AxisFault.makeFault(e);
		}
		call.setTargetEndpointAddress(url);
		call.setOperationName(new QName(NAMESPACE, operation));
		call.setUsername(user);
		call.setPassword(password);
		// The mappings must be registered on each new Call, or the bean and array results could
		// not be deserialized into EventDetails and FilterOptions.
		call.registerTypeMapping(EventDetails.class, EVENT_DETAILS, BeanSerializerFactory.class,
				BeanDeserializerFactory.class);
		call.registerTypeMapping(EventDetails[].class, EVENT_DETAILS_ARRAY, ArraySerializerFactory.class,
				ArrayDeserializerFactory.class);
		call.registerTypeMapping(FilterOptions.class, FILTER_OPTIONS, BeanSerializerFactory.class,
				BeanDeserializerFactory.class);
		call.registerTypeMapping(FilterOptions[].class, FILTER_OPTIONS_ARRAY, ArraySerializerFactory.class,
				ArrayDeserializerFactory.class);
		// The arguments come as name, value pairs: ("start", s, "count", c) gives arguments [s,
		// c], with the name of argument i at 2i and its value at 2i + 1. An odd trailing name is
		// dropped by the division.
		Object[] arguments = new Object[namedArguments.length / 2];
		for (int i = 0; i < arguments.length; i++) {
			arguments[i] = namedArguments[2 * i + 1];
			// The XML type follows the value's runtime class, so a null value such as a null
			// sortField is declared as xsd:string.
			call.addParameter((String) namedArguments[2 * i], typeOf(arguments[i]), ParameterMode.IN);
		}
		// Compared by identity, so only these constants get an array class; an equal QName built
		// elsewhere falls to the last branch.
		if (returnType == EVENT_DETAILS_ARRAY) {
			call.setReturnType(returnType, EventDetails[].class);
		} else if (returnType == FILTER_OPTIONS_ARRAY) {
			call.setReturnType(returnType, FilterOptions[].class);
		} else {
			call.setReturnType(returnType);
		}
		try {
			return call.invoke(arguments);
		} catch (AxisFault fault) {
			// a fault that the server sent has no cause and no HTTP error code
			if (fault.detail == null && fault.lookupFaultDetail(Constants.QNAME_FAULTDETAIL_HTTPERRORCODE) == null) {
				// The server's fault string becomes the message; any other fault, with a cause or
				// an HTTP error code, is rethrown as the transport error it is.
				throw new PlatformWSException(fault.getFaultString());
			}
			throw fault;
		}
	}

	private static QName typeOf(Object argument) {
		if (argument instanceof HashMap) {
			return XMLType.SOAP_MAP;
		}
		if (argument instanceof BigInteger) {
			return XMLType.XSD_INTEGER;
		}
		if (argument instanceof Boolean) {
			return XMLType.XSD_BOOLEAN;
		}
		// Every other value, null and Integer included, is sent as xsd:string.
		return XMLType.XSD_STRING;
	}
}
