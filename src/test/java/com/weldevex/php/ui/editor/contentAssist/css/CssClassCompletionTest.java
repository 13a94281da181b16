package com.weldevex.php.ui.editor.contentAssist.css;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocument;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.text.TextRegion;
import org.junit.jupiter.api.Test;

import com.weldevex.php.core.css.model.CssStyleRule;
import com.weldevex.php.ui.util.CssModelUtils;

/** The parts of CSS class-name completion in an HTML class attribute. */
class CssClassCompletionTest {

	@Test
	void classProposalReplacesTheTypedPrefixWithTheClassName() {
		IDocument document = new Document("<div class=\"he\">");
		CssStyleRule rule = new CssStyleRule("div.header", null, 0, 0);
		// 14 is the caret just after "he" in the text. The two-character prefix from 12 is
		// replaced by "header", the class part of "div.header".
		CssCompletionProposal proposal = new CssCompletionProposal(rule, 14, 0, "he", null);

		proposal.apply(document);

		assertEquals("<div class=\"header\">", document.get());
		assertEquals("div.header", proposal.getDisplayString());
	}

	@Test
	void proposalStaysValidOnlyWhileTheTypedTextStartsItsName() {
		IDocument document = new Document("<div class=\"hx\">");
		// 13 is just after "h". At 14 the typed text would be "hx", which no longer starts
		// "header".
		CssCompletionProposal proposal = new CssCompletionProposal(new CssStyleRule(".header", null, 0, 0), 13, 0, "h", null);

		assertEquals(true, proposal.validate(document, 13, null));
		assertEquals(false, proposal.validate(document, 14, null));
	}

	/** An HTML start tag's regions: <div class="header" id="x"> */
	private static final String TAG = "<div class=\"header\" id=\"x\">";
	/**
	 * Offsets and lengths must match TAG. For example, the class value starts at 11 and "header"
	 * with its quotes is 8 characters, 9 with the following space. Changing TAG means recounting
	 * them.
	 */
	private final List<ITextRegion> regions = Arrays.<ITextRegion> asList(
			new TextRegion("XML_TAG_OPEN", 0, 1, 1), new TextRegion("XML_TAG_NAME", 1, 3, 4),
			new TextRegion("XML_TAG_ATTRIBUTE_NAME", 5, 5, 5), new TextRegion("XML_TAG_ATTRIBUTE_EQUALS", 10, 1, 1),
			new TextRegion("XML_TAG_ATTRIBUTE_VALUE", 11, 8, 9), new TextRegion("XML_TAG_ATTRIBUTE_NAME", 20, 2, 2),
			new TextRegion("XML_TAG_ATTRIBUTE_EQUALS", 22, 1, 1), new TextRegion("XML_TAG_ATTRIBUTE_VALUE", 23, 3, 3),
			new TextRegion("XML_TAG_CLOSE", 26, 1, 1));
	/**
	 * The parser hands back one fixed region holding the regions above, so no real HTML parsing
	 * takes part.
	 */
	private final BasicStructuredDocument document = new BasicStructuredDocument(
			text -> Arrays.asList(new BasicStructuredDocumentRegion(0, text.length(), regions)), TAG);
	private final IStructuredDocumentRegion tag = document.getStructuredDocumentRegions()[0];

	@Test
	void classAttributeValueIsTheValueOfTheClassAttribute() {
		// The value is returned with its quotes; index 4 is the class attribute's value region.
		assertEquals("\"header\"", CssModelUtils.getClassAttributeValue(document, tag, regions.get(4)));
	}

	@Test
	void otherAttributesAndRegionsHaveNoClassValue() {
		// Index 7 is the id attribute's value, 1 the tag name, 0 the opening bracket.
		assertNull(CssModelUtils.getClassAttributeValue(document, tag, regions.get(7)));
		assertNull(CssModelUtils.getClassAttributeValue(document, tag, regions.get(1)));
		assertNull(CssModelUtils.getClassAttributeValue(document, tag, regions.get(0)));
	}
}
