/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelector;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelectorItem;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelectorList;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSimpleSelector;

/**
 * The selectors of a selector text such as "div.menu a:hover, #top > p": each selector is made of
 * simple selectors and the combinators (" ", ">", "+", "~") between them. A selector that is empty
 * or holds a character no selector may hold counts as an error.
 */
public class CSSSelectorListImpl implements ICSSSelectorList {

	private static final Pattern SIMPLE = Pattern
			.compile("([a-zA-Z][\\w-]*|\\*)?((?:[.#][\\w-]+|::?[\\w-]+(?:\\([^)]*\\))?|\\[[^\\]]*\\])*)"); //$NON-NLS-1$
	private static final Pattern PART = Pattern.compile("([.#]|::?)([\\w-]+)|\\[[^\\]]*\\]"); //$NON-NLS-1$

	private final List<ICSSSelector> selectors = new ArrayList<ICSSSelector>();
	private int errors;

	public CSSSelectorListImpl(String text) {
		for (String part : text.split(",", -1)) { //$NON-NLS-1$
			Selector selector = parse(part.trim());
			if (selector == null) {
				errors++;
			} else {
				selectors.add(selector);
			}
		}
	}

	public Iterator<ICSSSelector> getIterator() {
		return selectors.iterator();
	}

	public int getLength() {
		return selectors.size();
	}

	public ICSSSelector getSelector(int index) {
		return selectors.get(index);
	}

	public int getErrorCount() {
		return errors;
	}

	private static Selector parse(String text) {
		if (text.length() == 0) {
			return null;
		}
		Selector selector = new Selector(text);
		for (String token : text.replaceAll("\\s*([>+~])\\s*", " $1 ").trim().split("\\s+")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (token.matches("[>+~]")) { //$NON-NLS-1$
				selector.items.add(new Item(token));
				continue;
			}
			if (!selector.items.isEmpty() && selector.items.get(selector.items.size() - 1) instanceof Simple) {
				selector.items.add(new Item(" ")); //$NON-NLS-1$
			}
			Matcher m = SIMPLE.matcher(token);
			if (!m.matches() || token.length() == 0) {
				return null;
			}
			Simple simple = new Simple(token, m.group(1) == null || m.group(1).equals("*") ? null : m.group(1)); //$NON-NLS-1$
			Matcher part = PART.matcher(m.group(2));
			while (part.find()) {
				String kind = part.group(1);
				(kind == null ? simple.attributes : kind.equals(".") ? simple.classes //$NON-NLS-1$
						: kind.equals("#") ? simple.ids : simple.pseudo).add(kind == null ? part.group() : part.group(2)); //$NON-NLS-1$
			}
			selector.items.add(simple);
		}
		return selector;
	}

	private static class Selector implements ICSSSelector {
		private final String text;
		final List<ICSSSelectorItem> items = new ArrayList<ICSSSelectorItem>();

		Selector(String text) {
			this.text = text;
		}

		public String getString() {
			return text;
		}

		public Iterator<ICSSSelectorItem> getIterator() {
			return items.iterator();
		}
	}

	private static class Item implements ICSSSelectorItem {
		private final String text;

		Item(String text) {
			this.text = text;
		}

		public String getString() {
			return text;
		}
	}

	private static class Simple extends Item implements ICSSSimpleSelector {
		private final String name;
		final List<String> classes = new ArrayList<String>();
		final List<String> ids = new ArrayList<String>();
		final List<String> pseudo = new ArrayList<String>();
		final List<String> attributes = new ArrayList<String>();

		Simple(String text, String name) {
			super(text);
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public int getNumOfClasses() {
			return classes.size();
		}

		public String getClass(int index) {
			return classes.get(index);
		}

		public int getNumOfIDs() {
			return ids.size();
		}

		public String getID(int index) {
			return ids.get(index);
		}

		public int getNumOfPseudoNames() {
			return pseudo.size();
		}

		public String getPseudoName(int index) {
			return pseudo.get(index);
		}
	}
}
