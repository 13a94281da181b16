package com.weldevex.php.wysiwyg.web.ui.css;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.wysiwyg.internal.ui.RemoveSelectorAction;

import org.eclipse.jface.text.Document;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclaration;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.junit.jupiter.api.Test;

/**
 * The Outline's selector buttons of a CSS editor: the rule that the selector dialog gives is added
 * as one undoable change, and a declaration is removed with its line.
 */
class CSSStyleHelperTest {

	@Test
	void addsARuleAndRemovesADeclaration() {
		String sheet = "h1 {\n\tcolor: #993300;\n\tmargin: 0;\n}\n";
		Document text = new Document(sheet);
		CSSModelImpl model = new CSSModelImpl(text, null);
		ICSSStyleSheet styles = (ICSSStyleSheet) model.getDocument();

		// The new rule goes at the end of the sheet, with one tab line ready for a declaration.
		CSSStyleHelper.addStyleRule(styles, "div.offer");
		assertEquals(sheet + "div.offer {\n\t\n}\n", text.get());
		// One undo on the model's undo manager removes the whole rule, so the addition must be one
		// change.
		model.getUndoManager().undo();
		assertEquals(sheet, text.get());

		ICSSStyleRule h1 = (ICSSStyleRule) styles.getCssRules().item(0);
		// The declaration goes with its tab and line break, leaving no blank line.
		RemoveSelectorAction.removeDeclItem(((ICSSStyleDeclaration) h1.getStyle()).getDeclItemNode("margin"));
		assertEquals("h1 {\n\tcolor: #993300;\n}\n", text.get());
	}
}
