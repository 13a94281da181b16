/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.css.CSSStyleSheet;
import org.w3c.dom.stylesheets.StyleSheetList;

/**
 * The selectors of style sheets.
 */
public class CSSHelper {

	/** The selectors (each one of a comma-separated list) of the sheet's style rules. */
	public static HashSet getSelectorHashSet(CSSStyleSheet sheet) {
		HashSet result = new HashSet();
		if (sheet != null) {
			CSSRuleList rules = sheet.getCssRules();
			for (int i = 0; i < rules.getLength(); i++) {
				CSSRule rule = rules.item(i);
				if (rule instanceof CSSStyleRule) {
					for (String selector : ((CSSStyleRule) rule).getSelectorText().split(",")) { //$NON-NLS-1$
						result.add(selector.trim());
					}
				}
			}
		}
		return result;
	}

	public static HashSet getSelectorListHashSet(StyleSheetList sheets) {
		HashSet result = new HashSet();
		for (int i = 0; i < sheets.getLength(); i++) {
			if (sheets.item(i) instanceof CSSStyleSheet) {
				result.addAll(getSelectorHashSet((CSSStyleSheet) sheets.item(i)));
			}
		}
		return result;
	}

	/** The class names (".name") that the selectors use, of the element when one is named. */
	public static SortedSet getClassSortedSet(HashSet selectors, String element) {
		SortedSet result = new TreeSet();
		for (Iterator i = selectors.iterator(); i.hasNext();) {
			String selector = (String) i.next();
			for (String part : selector.split("[\\s>+~]+")) { //$NON-NLS-1$
				int dot = part.indexOf('.');
				if (dot >= 0 && (element == null || part.substring(0, dot).equalsIgnoreCase(element))) {
					for (String name : part.substring(dot + 1).split("[.:#\\[]")) { //$NON-NLS-1$
						if (name.length() > 0) {
							result.add(name);
						}
					}
				}
			}
		}
		return result;
	}
}
