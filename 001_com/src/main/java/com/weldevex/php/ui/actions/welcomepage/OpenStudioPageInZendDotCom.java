/*
 * Welcome-page action that opens the studio product page externally.
 */
package com.weldevex.php.ui.actions.welcomepage;

public class OpenStudioPageInZendDotCom extends AbstractOpenLinkAction {
	public OpenStudioPageInZendDotCom() {
		super("http://www.vendor.example/en/products/studio");
	}

}
