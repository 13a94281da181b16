/*
 * Action that prompts for a selector and adds a style rule for it to the CSS document last passed
 * to setDocument; when that document is not a style sheet, run only logs and returns.
 */
package com.weldevex.php.wysiwyg.internal.ui;

import com.weldevex.php.wysiwyg.ui.Activator;
import com.weldevex.php.wysiwyg.web.ui.css.CSSSelectorDialog;
import com.weldevex.php.wysiwyg.web.ui.css.CSSStyleHelper;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;

public class CreateSelectorAction extends Action {

	private ICSSDocument document;

	public CreateSelectorAction() {
		setId("com.weldevex.php.wysiwyg.css.createSelector");
		setText(UIMessages.getString("CreateSelectorAction.text"));
		setToolTipText(UIMessages.getString("CreateSelectorAction.toolTip"));
		setImageDescriptor(Activator
				.getImageDescriptor("icons/obj16/create_selector.gif"));
	}

	public void setDocument(ICSSDocument document) {
		this.document = document;
	}

	public void run() {
		// A null document is logged here and then also fails the style sheet check below, so it is
		// logged twice before run returns.
		if (document == null) {
			WorkbenchPlugin.log(new Exception("No active CSS document!"));
		}
		if (!(document instanceof ICSSStyleSheet)) {
			// unknown case
			WorkbenchPlugin.log(new Exception("Very strange CSS document!"));
			return;
		}
		ICSSStyleSheet styles = (ICSSStyleSheet) document;

		CSSSelectorDialog dialog = new CSSSelectorDialog(null, styles);
		dialog.open();
		// A cancelled dialog leaves the style sheet unchanged.
		if (!dialog.isCancelled()) {
			final String selectorText = dialog.getSelectorText();
			CSSStyleHelper.addStyleRule(styles, selectorText);
		}
	}

}
