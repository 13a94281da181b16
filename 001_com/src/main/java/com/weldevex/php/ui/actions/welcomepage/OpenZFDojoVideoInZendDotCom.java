/*
 * Welcome-page action that opens the framework-Dojo integration video externally.
 */
package com.weldevex.php.ui.actions.welcomepage;

public class OpenZFDojoVideoInZendDotCom extends AbstractOpenLinkAction {
	public OpenZFDojoVideoInZendDotCom() {
		super("http://files.vendor.example/videos/framework-dojo-integration/");
	}
}
