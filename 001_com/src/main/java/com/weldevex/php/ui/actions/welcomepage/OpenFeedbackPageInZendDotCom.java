/*
 * Welcome-page action that opens the support-center feedback page externally.
 */
package com.weldevex.php.ui.actions.welcomepage;

public class OpenFeedbackPageInZendDotCom extends AbstractOpenLinkAction {
	public OpenFeedbackPageInZendDotCom() {
		super("http://www.vendor.example/en/support-center/studio");
	}
}
