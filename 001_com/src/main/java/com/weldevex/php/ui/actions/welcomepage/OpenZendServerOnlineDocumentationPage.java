/*
 * Welcome-page action that opens the online server documentation page externally.
 */
package com.weldevex.php.ui.actions.welcomepage;

public class OpenZendServerOnlineDocumentationPage extends
		AbstractOpenLinkAction {
	public OpenZendServerOnlineDocumentationPage() {
		super("http://files.vendor.example/help/server/server.htm");
	}
}
