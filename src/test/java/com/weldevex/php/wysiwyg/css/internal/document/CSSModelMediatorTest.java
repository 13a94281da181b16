package com.weldevex.php.wysiwyg.css.internal.document;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorModel;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.GrayScaleEffect;
import com.weldevex.php.wysiwyg.css.internal.palette.effects.IColorEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.junit.jupiter.api.Test;

/**
 * The CSS palette's colours of a style sheet, and a colour change written back into its text.
 */
class CSSModelMediatorTest {

	/**
	 * The sheet holds a hex colour, a named colour, and an rgb() colour inside a border shorthand
	 * marked !important.
	 */
	private static final String SHEET = "body {\n\tcolor: #336699;\n\tbackground-color: yellow;\n}\n"
			+ ".box {\n\tborder: 1px solid rgb(200, 100, 50) !important;\n}\n";

	@Test
	void listsTheColoursAndWritesAConversionBack() {
		Document text = new Document(SHEET);
		CSSModelImpl model = new CSSModelImpl(text, null);
		CSSColorModel colors = new CSSColorModel();
		CSSModelMediator mediator = new CSSModelMediator(colors);
		mediator.setModel(model);

		List<String> names = new ArrayList<String>();
		for (Object color : colors.getColors()) {
			names.add(((CSSColor) color).getName());
		}
		// Each name is #rrggbb, and a named colour adds its name in brackets. rgb(200, 100, 50) is
		// #c86432 (0xc8, 0x64, 0x32). Yellow comes second in the text but last here, so the list
		// is not in text order.
		assertEquals(Arrays.asList("#336699", "#c86432", "#ffff00 (yellow)"), names);
		CSSColorEntry border = (CSSColorEntry) colors.findEntries(new CSSColor(200, 100, 50)).getList().get(0);
		assertEquals(".box", border.getVisibleName());
		// A colour inside the border shorthand is flagged as a border property.
		assertEquals(CSSColorEntry.BORDERPROP, border.getColorFlags());

		// as the palette's controller does: one call per declaration, the colour model as master
		IColorEffect effect = new GrayScaleEffect();
		colors.setMaster(true);
		for (Object color : colors.getColors()) {
			CSSColorEntry entry = (CSSColorEntry) colors.findEntries((CSSColor) color).getList().get(0);
			CSSColor old = entry.getColor();
			// The declaration node passed is the parent of the node held as the entry's user data.
			colors.changeEntryColor(((org.eclipse.wst.css.core.internal.provisional.document.ICSSNode) entry
					.getUserData()).getParentNode(), new CSSColorEntry[] { entry }, new CSSColor[] { old },
					new CSSColor[] { effect.getNewColor(old) });
		}
		// Each grey is (max + min) / 2 of the channels: yellow (255, 255, 0) gives 127 (#7f7f7f),
		// and (200, 100, 50) gives 125 (#7d7d7d). The rgb() value is written back as hex, and
		// !important stays.
		assertEquals("body {\n\tcolor: #666666;\n\tbackground-color: #7f7f7f;\n}\n"
				+ ".box {\n\tborder: 1px solid #7d7d7d !important;\n}\n", text.get());
	}

	@Test
	void typingReadsTheColoursAgain() {
		Document text = new Document(SHEET);
		CSSModelImpl model = new CSSModelImpl(text, null);
		CSSColorModel colors = new CSSColorModel();
		new CSSModelMediator(colors).setModel(model);

		// Replacing the whole text must drop the old colours, not add to them. The short form #abc
		// is listed in full as #aabbcc.
		text.set("p { color: #abc }");

		assertEquals(1, colors.getColors().length);
		assertEquals("#aabbcc", colors.getColors()[0].toString());
	}
}
