package com.weldevex.php.platform.ui.eventsModel.store;

import com.weldevex.php.platform.core.wsClient.PlatformSoapClientProxy;
import com.weldevex.php.platform.core.wsClient.PlatformWSException;
import com.weldevex.php.platform.core.wsClient.platformWSClient.EventDetails;
import com.weldevex.php.platform.core.wsClient.platformWSClient.FilterOptions;
import com.weldevex.php.platform.ui.Logger;
import com.weldevex.php.platform.ui.PlatformExceptionHandler;
import com.weldevex.php.platform.ui.PlatformUIMessages;
import com.weldevex.php.platform.ui.eventsModel.ModelViewController;
import com.weldevex.php.utils.crypto.InvalidEncryptionPrefixException;
import com.weldevex.php.utils.crypto.ZCrypt;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.SSLHandshakeException;

import org.apache.axis.AxisFault;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.core.manager.ServersManager;

/**
 * Controller used to coordinate the calls to the Zend Platform's Web Services
 * and the dispatch of the result through the ModelViewController to the GUI. It
 * also implements caching of the events returned by the Platform Web Service
 * in order to limit the number of the Web Service call.
 * <br>
 * The cache's logic is as follows:
 * <li> Initially, an attempt is made to locate a range cover the required range.
 * <li> If none exists, a new event range is returned
 *
 */
public class ZPlatformStoreController {

	private int batchSize = 5;
	private int total;
	private int offset;
	private String serverName;
	private String[] filterValues = new String[0];
	private EventsRange currentRange;
	private EventsCache cache = new EventsCache();
	private static ZPlatformStoreController instance = null;
	public static boolean debugMode = false;

	/**
	 * Default constructor 'private' to enforce instantiation only via
	 * getInstance
	 *  
	 */
	private ZPlatformStoreController() {
		super();
	}

	/**
	 * Makes sure only one instance exists at all times (singleton).
	 * @return ZPlatformStoreController
	 */
	public static synchronized ZPlatformStoreController getInstance() {
		if (instance == null) {
			instance = new ZPlatformStoreController();
		}
		return instance;
	}

	/**
	 * Gets an interval of events at the specified location using the specified
	 * Zend Platform.
	 * <br>
	 * This method first checks to see if a cached range covers the requested
	 * range, in order to limit remote calls to the server.
	 * @param serverName : The name of the Zend Platform Server to retrieve the 
	 * events from
	 * @param start : The first event to be retrieved
	 * @return EventsRange : The range of events starting at the given position
	 * @see GetServerEventsWSOperation
	 */
	public EventsRange fetchEvents(String serverName, int start) {
		// A cached range that covers start is reused unless it has been marked stale. Stale or
		// missing ranges cost one remote call.
		EventsRange range = cache.findRange(serverName, start);
		if(range != null && !range.isStale()){
			currentRange = range;
			return range;
		}
		GetServerEventsWSOperation op = new GetServerEventsWSOperation(serverName, start, false);
		EventsRange newRange = (EventsRange) executeOperation(op);
		return newRange;
	}
	/**
	 * Main method for executing remote calls to the Platform using the
	 * specified PlatformWSOperation.
	 * @param op : Corresponds to the operation to be executed
	 * @return Object : The result of the operation (if any)
	 * @see PlatformWSOperation
	 */
	public Object executeOperation(PlatformWSOperation op) {
		// With debugMode on, every notification path below runs in turn instead of stopping at the
		// first one, so all handlers a failure could produce reach the GUI.
		boolean trace = ZPlatformStoreController.debugMode;
		Object retVal = null;
		boolean exceptionFlag = false;
		boolean fireLoginDialog = op.isDebug();
		String name = op.getName();
		// A missing or empty server name returns null before any server lookup or notification.
		if (name == null || name.equals(""))
			return retVal;
		serverName = name;
		Server server = ServersManager.getServer(serverName);
		String url = server.getBaseURL() + server.getAttribute("platform_gui_path", "/ZendPlatform");
		String username = server.getAttribute("platform_username", "");
		String password = "";
		try {
			// If decryption fails, the error is logged and the call goes ahead with an empty
			// password, which leaves the login failure to the server.
			password = ZCrypt.decrypt(server.getAttribute("platform_password", ""));
		} catch (InvalidEncryptionPrefixException e1) {
			Logger.logError(e1);
		}
		PlatformSoapClientProxy ZPSClient;
		try {
			ZPSClient =
				new PlatformSoapClientProxy(url + "/server/WebServices.php", username, password);
		} catch (Exception e) {
			Logger.logError(e);
			// A login-dialog operation gets handler code 3. Without debugMode it returns right
			// away, so the generic handler with code 0 is sent only for other operations.
			if (fireLoginDialog) {
				PlatformExceptionHandler handler =
					new PlatformExceptionHandler(
						e.getMessage(),
						url,
						true,
						3);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if (!trace)
					return null;
			}
			PlatformExceptionHandler handler =
				new PlatformExceptionHandler(
					e.getMessage(),
					url,
					false,
					0);
			ModelViewController.getInstance().notifyWebServiceError(handler);
			return null;
		}
		// Breaking out of "handled" skips the rest of a catch block but still reaches the result
		// processing below, where exceptionFlag makes event operations return null.
		handled: try {
			op.reset();
			op.execute(ZPSClient);
		} catch (AxisFault af) {
			exceptionFlag = true;
			int serverStatus = this.probeWebServices(url);
			// Only when the probe finds nothing wrong, or can't tell, is the fault reported as an
			// operation error. Any other status is reported through reportError instead.
			if (serverStatus == UNKNOWN_STATUS || serverStatus == STATUS_OK) {
				if(fireLoginDialog){
					PlatformExceptionHandler handler =
						new PlatformExceptionHandler(
							af.getMessage(),
							url,
							true,
							4);
						ModelViewController.getInstance().notifyWebServiceError(
							handler);
					if(!trace) break handled;
				}
				PlatformExceptionHandler handler =
					new PlatformExceptionHandler(
						af.getMessage(),
						url,
						false,
						1);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if(trace)
					reportError(url, serverStatus, fireLoginDialog);
			} else {
				reportError(url, serverStatus, fireLoginDialog);
			}
		} catch (PlatformWSException pwse) {
			Logger.logError(pwse);
			exceptionFlag = true;
			int status;
			String errorMessage = pwse.getMessage();
			int serverStatus = this.probeWebServices(url);
			if (serverStatus == UNKNOWN_STATUS || serverStatus == STATUS_OK) {
				// The first matching message decides the status: the must-be-logged text gives 5
				// with a login dialog and 2 without, the no-servers text gives -1, and anything
				// else gives 4 with a dialog or 1 without. Under debugMode the later checks still
				// run and overwrite the earlier choice.
				statusResolved: {
					if (errorMessage.indexOf(PlatformUIMessages.WebServicesMessages_mustBeLoggedMessages) >= 0) {
						if(fireLoginDialog){
							status = 5;
							if(!trace) break statusResolved;
						}
						status = 2;
						if(!trace) break statusResolved;
					}
					if (errorMessage
						.indexOf(PlatformUIMessages.WebServicesMessages_noServersMessage)
						>= 0) {
						status = -1;
						if(!trace) break statusResolved;
					}
					Logger.logError(pwse);
					if(fireLoginDialog){
						status = 4;
						if(trace)
							status = 1;
					}
					else 
						status = 1;
				}
				if(fireLoginDialog){
					PlatformExceptionHandler handler =
						new PlatformExceptionHandler(
							pwse.getMessage(),
							url,
							true,
							status);
					ModelViewController.getInstance().notifyWebServiceError(
						handler);
					if(!trace) break handled;
				}
				PlatformExceptionHandler handler =
					new PlatformExceptionHandler(pwse.getMessage(), url, false, status);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if(trace)
					reportError(url, serverStatus, fireLoginDialog);
			} else {
				//Return the status to the user
				reportError(url, serverStatus, fireLoginDialog);
			}
		}
		catch (RemoteException re) {
			Logger.logError(re);
			exceptionFlag = true;
			int serverStatus = this.probeWebServices(url);
			if (serverStatus == UNKNOWN_STATUS || serverStatus == STATUS_OK) {
				if(fireLoginDialog){
					PlatformExceptionHandler handler =
						new PlatformExceptionHandler(re.getMessage(), url, true, 4);
					ModelViewController.getInstance().notifyWebServiceError(handler);
					if(!trace) break handled;
				}
				PlatformExceptionHandler handler =
					new PlatformExceptionHandler(re.getMessage(), url, false, 1);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if(trace)
					reportError(url, serverStatus, fireLoginDialog);
			} else {
				//Return the status to the user
				reportError(url, serverStatus, fireLoginDialog);
			}
		}
		if (op instanceof GetServerEventsWSOperation) {
			GetServerEventsWSOperation eventsOp = (GetServerEventsWSOperation) op;

			// Offset and total are recorded even when the call failed, so the getters reflect the
			// last attempt, not the last success.
			this.offset = eventsOp.getStart();
			this.total = eventsOp.getTotalEvents();
			if (exceptionFlag) {
				currentRange = null;
				return retVal;
			}
			EventsRange range = (EventsRange) op.getResult();
			retVal = range;
			currentRange = range;
			// Successful event fetches are added to the cache under the server name used for this
			// call.
			cache.addRange(serverName, range);
			FilterOptions[] newServers = eventsOp.getServers();
			// Filter values are replaced only when the response includes server options. Otherwise
			// the previous values stay.
			if (newServers != null) {
				filterValues = new String[newServers.length];
				for (int i = 0; i < newServers.length; i++) {
					filterValues[i] = newServers[i].getValue().toString();
				}
			}
		} else if (op instanceof GetFilterOptionsWSOperation) {
			FilterOptions[] filterOptions = (FilterOptions[]) op.getResult();
			retVal = filterOptions;
			if (filterOptions != null) {
				filterValues = new String[filterOptions.length];
				for (int i = 0; i < filterOptions.length; i++) {
					filterValues[i] = filterOptions[i].getValue().toString();
				}
			}
		} else if (op instanceof GetServersWSOperation) {
			retVal = op.getResult();
		}
		return retVal;
	}

	// Notifies the GUI of the problem reported by the server's status check
	private void reportError(String serverURL, int serverStatus, boolean loginDlg) {
		boolean trace = ZPlatformStoreController.debugMode;
		PlatformExceptionHandler handler;
		String errorMessage =
			PlatformUIMessages.WebServicesMessages_errorMessagePrefix + serverURL + " ";
		// Cases fall through on purpose only when debugMode is on, so one probe result can post
		// every message from its case down to the SSL one. Otherwise the matching case posts one
		// message and returns. UNKNOWN_STATUS and STATUS_OK post nothing.
		switch (serverStatus) {
			case STATUS_NO_PHP5 :
				errorMessage += PlatformUIMessages.WebServicesMessages_notUsingPHP5Message;
				handler =
					new PlatformExceptionHandler(
						errorMessage,
						serverURL,
						loginDlg,
						-1);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if (!trace)
					return;

			case STATUS_LOGIN_REQUIRED :
				errorMessage += PlatformUIMessages.WebServicesMessages_noSOAPExtensionMessage;
				handler =
					new PlatformExceptionHandler(
						errorMessage,
						serverURL,
						loginDlg,
						-1);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if (!trace)
					return;

			case STATUS_NO_SOAP :
				errorMessage += PlatformUIMessages.WebServicesMessages_disabledWebServicesMessages;
				handler =
					new PlatformExceptionHandler(
						errorMessage,
						serverURL,
						loginDlg,
						-1);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if (!trace)
					return;

			case STATUS_DISABLED :
				errorMessage =
					PlatformUIMessages.ZPlatformStoreController_theRequestedURL
						+ serverURL
						+ PlatformUIMessages.ZPlatformStoreController_wasNotFound;
				handler =
					new PlatformExceptionHandler(
						errorMessage,
						serverURL,
						loginDlg,
						-1);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				if (!trace)
					return;

			case STATUS_SSL_ERROR :
				errorMessage =
					PlatformUIMessages.ZPlatformStoreController_verifyIdentity
						+ serverURL
						+ PlatformUIMessages.ZPlatformStoreController_trusted;
				handler =
					new PlatformExceptionHandler(
						errorMessage,
						serverURL,
						loginDlg,
						-1);
				ModelViewController.getInstance().notifyWebServiceError(handler);
				break;
			default :
				break;
		}
	}

	public static final int UNKNOWN_STATUS = -1;
	public static final int STATUS_OK = 0;
	public static final int STATUS_NO_PHP5 = 1;
	public static final int STATUS_LOGIN_REQUIRED = 2;
	public static final int STATUS_NO_SOAP = 3;
	public static final int STATUS_DISABLED = 4;
	public static final int STATUS_SSL_ERROR = 5;
	// Reads the Web Services status reported by the server's check page
	private int probeWebServices(String url) {
		int retVal = UNKNOWN_STATUS;
		try {
			URLConnection conn = new URL(url + "/server/checkWebServices.php").openConnection();
			InputStream stream = null;
			try {
				stream = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				String statusLine = reader.readLine();
				if (statusLine != null) {
					retVal = Integer.parseInt(statusLine);
				}
			} catch (UnknownHostException e) {
				retVal = ZPlatformStoreController.STATUS_DISABLED;
			} catch (FileNotFoundException e) {
				retVal = ZPlatformStoreController.STATUS_DISABLED;
			} catch (SSLHandshakeException e) {
				retVal = ZPlatformStoreController.STATUS_SSL_ERROR;
			}
		} catch (MalformedURLException e1) {
			retVal = ZPlatformStoreController.STATUS_DISABLED;
		} catch (IOException e) {
			Logger.logStatusMessage(
				4,
				PlatformUIMessages.ZPlatformStoreController_IOExceptionMessage
					+ url
					+ "/server/checkWebServices.php");
			Logger.logError(e);
		}
		return retVal;
	}

	public synchronized EventsRange refreshRange(String serverName, boolean sameName, boolean sameOffset, int offset1, int offset2) {
		EventsRange range = null;
		// Both halves reduce to sameName != sameOffset. In that case the server's cached ranges
		// are cleared and events are fetched again from position 0.
		if ((!sameOffset && sameName != sameOffset) || (sameOffset && sameName != sameOffset)) {
			ArrayList ranges = cache.getRanges(serverName);
			if (ranges != null)
				ranges.removeAll(ranges);
			GetServerEventsWSOperation op =
					new GetServerEventsWSOperation(serverName, 0, false);
				range = (EventsRange) executeOperation(op);
		} else if (sameOffset && sameName == sameOffset && offset1 != offset2) {
			range = paginateEvents(serverName, offset2);
		}
		if (range != null) {
			currentRange = range;
			ModelViewController.getInstance().setEvents(range.getEvents());
		}
		return range;
	}

	// Regroups the cached events of the server into ranges of the given size
	public EventsRange paginateEvents(String serverName, int newBatchSize) {
		ArrayList ranges = cache.getRanges(serverName);
		if (ranges == null)
			return null;
		int index = 0;
		int rangeOffset = 0;
		EventDetails[] eve = new EventDetails[newBatchSize];
		ArrayList newStore = new ArrayList();
		Iterator rangeIter = ranges.iterator();
		boolean isStale = false;
		while (rangeIter.hasNext()) {
			EventsRange range = (EventsRange) rangeIter.next();
			EventDetails[] ev = range.getEvents();
			if (range.isStale()) {
				isStale = true;
			}
			for (int i = 0; i < ev.length; i++) {
				// A full batch is flushed only when the next event arrives, so the last batch is
				// always handled after the loop.
				if (index == eve.length) {
					index = 0;
					EventsRange newRange =
						new EventsRange(eve, rangeOffset, System.currentTimeMillis());
					newRange.setStale(isStale);
					newStore.add(newRange);
					eve = new EventDetails[newBatchSize];
					rangeOffset += newBatchSize;
					// A new batch starts with the staleness of the range it continues from. Any
					// stale source range mixed in later marks the whole batch stale.
					isStale = range.isStale();
				}
				eve[index] = ev[i];
				index++;
			}
		}
		// A batch whose last slot is filled is complete and can be stored without a remote call.
		if (eve[0] != null && eve[eve.length - 1] != null) {
			EventsRange range =
				new EventsRange(eve, rangeOffset, System.currentTimeMillis());
			range.setStale(isStale);
			newStore.add(range);
		}
		if (eve[0] != null && eve[eve.length - 1] == null) {
			GetServerEventsWSOperation op =
				new GetServerEventsWSOperation(serverName, rangeOffset, false);
			EventsRange tempRange = (EventsRange) executeOperation(op);
			if (tempRange != null) {
				tempRange.setStale(isStale);
				newStore.add(tempRange);
			}
		}

		// The list is cleared and refilled in place because it is the cache's own list for this
		// server, so the regrouped ranges replace the cached ones directly.
		ranges.removeAll(ranges);
		ranges.addAll(newStore);
		// With no rebuilt range, null is returned. A stale first range is replaced by a fresh fetch
		// from position 0.
		if (ranges.isEmpty())
			return null;
		EventsRange returnRange = (EventsRange) ranges.get(0);
		if (returnRange.isStale()) {
			GetServerEventsWSOperation op =
				new GetServerEventsWSOperation(serverName, 0, false);
			returnRange = (EventsRange) executeOperation(op);
		}
		return returnRange;

	}
	public synchronized EventsRange reloadEvents(String server) {
		ArrayList ranges = cache.getRanges(server);
		if (ranges == null)
			return null;
		// Clearing in place empties this server's cache before the refetch, so the fetch below
		// adds its result to an empty list.
		ranges.removeAll(ranges);
		GetServerEventsWSOperation op = new GetServerEventsWSOperation(server, 0, false);
		executeOperation(op);
		// executeOperation sets currentRange to the fetched range, or to null on failure, so a
		// failed reload returns null and leaves the GUI's events unchanged.
		EventsRange range = getCurrentRange();
		if (range != null) {
			currentRange = range;
			ModelViewController.getInstance().setEvents(range.getEvents());
		}
		return range;
	}
	
	/**
	 * Sets the 'batchSize' attribute.
	 * @param batchSize The 'batchSize' value to set
	 */
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	/**
	 * Returns the 'batchSize' attribute.
	 * @return int The batchSize value
	 */
	public int getBatchSize() {
		return batchSize;
	}

	/**
	 * Returns the 'total' (number of events) attribute. This value holds the total
	 * number of events matching the criteria.
	 * @return int The total number of events in the operation's result
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * Returns the 'offset' attribute. This value holds the position at which the
	 * returned event list begins in the complete list of events.
	 * @return int The 'offset' value
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * Returns the 'serverName' attribute.
	 * @return String The name of the current server
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * @return Returns the currentRange.
	 */
	public EventsRange getCurrentRange() {
		return currentRange;
	}

	/**
	 * @return Returns the filterValues.
	 */
	public String[] getFilterValues() {
		return filterValues;
	}
}
