package com.weldevex.php.wysiwyg.css.internal.palette.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.junit.jupiter.api.Test;

/**
 * The CSS Preview's style of the selection in a CSS editor: the declarations of the rule that holds
 * the selected node, which the preview puts on its template page.
 */
class CSSPreviewTest {

	@Test
	void theSelectedRulesDeclarationsAreTheStyle() {
		String sheet = "body { color: #333333; }\nh1 {\n\tcolor: #993300;\n\tmargin: 0;\n}\n";
		CSSModelImpl model = new CSSModelImpl(new Document(sheet), null);
		CSSPreview preview = new CSSPreview();

		// The region at the colour value is a node inside h1's declaration, not the rule itself.
		Object value = model.getIndexedRegion(sheet.indexOf("993300"));
		// The style is the text between the rule's braces, with its tabs and line breaks as
		// written. A text selection is not structured and gives an empty string.
		assertEquals("\n\tcolor: #993300;\n\tmargin: 0;\n", preview.getStyle(new StructuredSelection(value)));
		assertEquals("", preview.getStyle(new TextSelection(0, 0)));
	}
}
