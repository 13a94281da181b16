/*
 * Stand-in for the PDT PHP document model (org.eclipse.php.core), which no registry serves. No PHP is
 * parsed: a look at the text finds its PHP blocks.
 */
package org.eclipse.php.internal.core.documentModel.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.php.internal.core.documentModel.parser.regions.PhpScriptRegion;
import org.eclipse.wst.html.core.internal.parser.HTMLSourceParser;
import org.eclipse.wst.sse.core.internal.ltk.parser.RegionParser;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.text.BasicStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.text.TextRegion;

/**
 * Splits a PHP file into structured regions: the text outside PHP as the HTML regions of its markup,
 * and each PHP block as one region of its open tag (PHP_OPEN), its code (PHP_CONTENT) and its close
 * tag (PHP_CLOSE), when it has one.
 */
public class PhpRegionParser implements RegionParser {

	public List<BasicStructuredDocumentRegion> parse(String text) {
		List<BasicStructuredDocumentRegion> regions = new ArrayList<BasicStructuredDocumentRegion>();
		for (int i = 0; i < text.length();) {
			int open = text.indexOf("<?", i); //$NON-NLS-1$
			if (open != i) {
				int end = open < 0 ? text.length() : open;
				regions.addAll(HTMLSourceParser.parse(text, i, end));
				i = end;
				continue;
			}
			int code = open + (text.startsWith("<?php", open) ? 5 : 2); //$NON-NLS-1$
			// This takes the first ?> after the open tag, even inside a quoted string, where PHP
			// itself would not end the block.
			int close = text.indexOf("?>", code); //$NON-NLS-1$
			int end = close < 0 ? text.length() : close + 2;
			List<ITextRegion> parts = new ArrayList<ITextRegion>(Arrays.<ITextRegion> asList(
					new TextRegion("PHP_OPEN", 0, code - open, code - open), //$NON-NLS-1$
					new PhpScriptRegion(code - open, text.substring(code, close < 0 ? end : close))));
			if (close >= 0) {
				parts.add(new TextRegion("PHP_CLOSE", close - open, 2, 2)); //$NON-NLS-1$
			}
			regions.add(new BasicStructuredDocumentRegion(open, end - open, parts));
			i = end;
		}
		return regions;
	}
}
