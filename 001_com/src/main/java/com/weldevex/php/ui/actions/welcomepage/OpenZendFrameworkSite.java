/*
 * Welcome-page action that opens the framework's home site externally.
 */
package com.weldevex.php.ui.actions.welcomepage;

public class OpenZendFrameworkSite extends AbstractOpenLinkAction {
	public OpenZendFrameworkSite() {
		super("http://framework.vendor.example/");
	}
}
