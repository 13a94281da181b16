/*
 * Stand-in for the WST HTML core, which no registry serves: the structured regions of HTML text. No
 * HTML is parsed: a look at the text finds its script and style elements.
 */
package org.eclipse.wst.html.core.internal.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.wst.css.core.internal.parser.CSSSourceParser;
import org.eclipse.wst.sse.core.internal.ltk.parser.RegionParser;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.text.TextRegion;

/**
 * Splits markup into structured regions: the markup as regions of XML content, the content of each
 * script element as one region of block text, and the style sheet of each style element as the
 * regions of the CSS parser.
 */
public class HTMLSourceParser implements RegionParser {

	private static final Pattern BLOCKS = Pattern
			.compile("(?is)<script\\b[^>]*>(.*?)(?=</script|\\z)|<style\\b[^>]*>(.*?)(?=</style|\\z)"); //$NON-NLS-1$

	public List<BasicStructuredDocumentRegion> parse(String text) {
		return parse(text, 0, text.length());
	}

	/** The regions of the markup between start and end of the text. */
	public static List<BasicStructuredDocumentRegion> parse(String text, int start, int end) {
		List<BasicStructuredDocumentRegion> regions = new ArrayList<BasicStructuredDocumentRegion>();
		Matcher block = BLOCKS.matcher(text).region(start, end);
		int at = start;
		while (block.find()) {
			boolean script = block.start(1) >= 0;
			int from = script ? block.start(1) : block.start(2);
			int to = script ? block.end(1) : block.end(2);
			// Markup between blocks becomes one XML_CONTENT region here, while the WST parser
			// splits it into tag, attribute and content regions.
			add(regions, at, block.start(), "XML_CONTENT"); //$NON-NLS-1$
			add(regions, block.start(), from, "XML_CONTENT"); //$NON-NLS-1$
			if (script) {
				add(regions, from, to, "BLOCK_TEXT"); //$NON-NLS-1$
			} else {
				for (BasicStructuredDocumentRegion css : new CSSSourceParser().parse(text.substring(from, to))) {
					List<ITextRegion> tokens = new ArrayList<ITextRegion>();
					css.getRegions().iterator().forEachRemaining(tokens::add);
					regions.add(new BasicStructuredDocumentRegion(from + css.getStart(), css.getLength(), tokens));
				}
			}
			at = to;
		}
		add(regions, at, end, "XML_CONTENT"); //$NON-NLS-1$
		return regions;
	}

	private static void add(List<BasicStructuredDocumentRegion> regions, int start, int end, String type) {
		if (end > start) {
			regions.add(new BasicStructuredDocumentRegion(start, end - start,
					List.<ITextRegion> of(new TextRegion(type, 0, end - start, end - start))));
		}
	}
}
