package com.weldevex.php.wysiwyg.css.internal.document;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorModel;

import org.eclipse.jface.text.Document;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.junit.jupiter.api.Test;

/** The CSS palette follows a style sheet while a rule is typed at its end, its brace not closed yet. */
class CSSPaletteTypingTest {

	@Test
	void aRuleTypedAtTheEndKeepsEachColourOnce() throws Exception {
		Document text = new Document("body {\n\tcolor: #336699;\n}\n");
		CSSColorModel colors = new CSSColorModel();
		new CSSModelMediator(colors).setModel(new CSSModelImpl(text, null));

		// The first edit leaves the new rule's brace open and the second closes it. If each
		// reparse added its colours again, #336699 or red would be listed twice, so every colour
		// must still have exactly one entry.
		text.replace(text.getLength(), 0, "a {");
		text.replace(text.getLength(), 0, "\n\tcolor: red;\n}");

		assertEquals(2, colors.getColors().length);
		for (Object color : colors.getColors()) {
			assertEquals(1, colors.findEntries((CSSColor) color).getList().size(), color.toString());
		}
	}
}
