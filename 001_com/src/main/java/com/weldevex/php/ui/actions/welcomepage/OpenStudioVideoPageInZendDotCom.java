/*
 * Welcome-page action that opens the studio videos page externally.
 */
package com.weldevex.php.ui.actions.welcomepage;

public class OpenStudioVideoPageInZendDotCom extends AbstractOpenLinkAction {
	public OpenStudioVideoPageInZendDotCom() {
		super("http://www.vendor.example/en/products/studio/videos");
	}
}
