/*
 * Welcome-page action that opens the server product page externally.
 */
package com.weldevex.php.ui.actions.welcomepage;

public class OpenZendServerPageInZendDotCom extends AbstractOpenLinkAction {
	public OpenZendServerPageInZendDotCom() {
		super("http://www.vendor.example/en/products/server");
	}
}
