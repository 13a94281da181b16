/*
 * Turns an error code, a server URL and the caller's text into a user-facing message once, in the
 * constructor, and exposes it along with those inputs through read-only getters.
 */
package com.weldevex.php.platform.ui;

import com.weldevex.php.platform.ui.eventsModel.fields.AbstractField;

/**
 * Builds the message shown for a platform web service error code<br>
 */
public class PlatformExceptionHandler {

	/**
	 * Valid codes run from -1 to 5; any other value leaves the built message null.
	 */
	public static final int codeCustomMessage = -1;
	public static final int codeConnectFailed = 0;
	public static final int codeNotInstalled = 1;
	public static final int codeBadCredentials = 2;
	public static final int codeConnectError = 3;
	public static final int codeMisconfigured = 4;
	public static final int codeUnknown = 5;
	
	private String message;
	private int code;
	private boolean recoverable;
	private String url = null;
	private String originalMessage = null;
	
	public PlatformExceptionHandler(String message, String url, boolean r, int code) {
		super();
		this.originalMessage = message;
		this.url = url;
		recoverable = r;
		this.code = code;
		// The message is fixed here, and later reads never rebuild it, since no setter changes the
		// code or the URL.
		buildMessage();
		// keeps the plug-in counter in step with the field counter
		if (AbstractField.counter != 0) {
			PlatformUIPlugin.hitCount++;
		}
	}
	
	private void buildMessage(){
		switch(code){
			case codeCustomMessage:
				// Only the custom code returns the caller's text unchanged; codes 0 to 5 ignore
				// it.
				this.message = originalMessage;
				break;
			// Codes 0 and 3 give the same text, as do 1 and 4, and 2 and 5; a null URL is
			// concatenated as the text null.
			case codeConnectFailed:
				message = PlatformUIMessages.WebServicesMessages_couldNotConnectPrefixMessage + url;
				break;
			case codeNotInstalled:
				message = PlatformUIMessages.WebServicesMessages_notProperlyInstalledMessagePrefix + url +
							PlatformUIMessages.WebServicesMessages_checkPlatformURLMessage +
							  PlatformUIMessages.WebServicesMessages_zendPlatform3Message;
				break;
			case codeBadCredentials:
				message = PlatformUIMessages.WebServicesMessages_wrongUserNamePasswordMessage;
				break;
			case codeConnectError:
				message =  PlatformUIMessages.WebServicesMessages_couldNotConnectPrefixMessage + url;
				break;
			case codeMisconfigured:
				message = PlatformUIMessages.WebServicesMessages_notProperlyInstalledMessagePrefix + url +
							PlatformUIMessages.WebServicesMessages_checkPlatformURLMessage +
							  PlatformUIMessages.WebServicesMessages_zendPlatform3Message;
				break;
			case codeUnknown:
				message = PlatformUIMessages.WebServicesMessages_wrongUserNamePasswordMessage;
				break;
			default:
				break;
		}
	}
	
	public String getMessage() {
		return message;
	}

	public int getCode() {
		return code;
	}

	public String getOriginalMessage() {		
		return originalMessage;
	}

	public String getUrl() {
		return url;
	}

	public boolean isRecoverable() {
		return recoverable;
	}
	
}
