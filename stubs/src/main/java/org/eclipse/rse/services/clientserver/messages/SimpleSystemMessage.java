/*
 * Stand-in for the Remote System Explorer (RSE) services, which no registry serves: a message made of
 * a text, or of the message of the exception it reports when the text is empty.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SimpleSystemMessage extends SystemMessage {

	public SimpleSystemMessage(String pluginId, String messageId, int severity, String message, Throwable exception) {
		// Plug-in id, message id and severity are dropped here, unlike RSE, which keeps them on
		// the message.
		super(message.length() == 0 && exception != null ? String.valueOf(exception.getMessage()) : message);
	}
}
