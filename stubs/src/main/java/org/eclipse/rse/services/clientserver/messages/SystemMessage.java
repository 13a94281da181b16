/*
 * Stand-in for the Remote System Explorer (RSE) services, which no registry serves: a message shown
 * to the user.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage {

	private final String text;

	public SystemMessage(String text) {
		this.text = text;
	}

	/**
	 * The first line of the message.
	 */
	public String getLevelOneText() {
		return text;
	}
}
