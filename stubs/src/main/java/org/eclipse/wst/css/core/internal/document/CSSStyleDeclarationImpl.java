/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclItem;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclaration;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSValue;

/**
 * The block of a style rule (the text between its braces); its children are the items.
 */
public class CSSStyleDeclarationImpl extends CSSNodeImpl implements ICSSStyleDeclaration {

	CSSStyleDeclarationImpl(CSSModelImpl model, int start, int end) {
		super(model, start, end);
	}

	public short getNodeType() {
		return 11;
	}

	public ICSSModel getModel() {
		return model;
	}

	public ICSSStyleDeclItem getDeclItemNode(String propertyName) {
		for (CSSNodeImpl child : children) {
			CSSStyleDeclItemImpl item = (CSSStyleDeclItemImpl) child;
			if (item.getPropertyName().equalsIgnoreCase(propertyName)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The value of an item is written in place: the item stays, its values are read again. A new
	 * property is written at the end of the block.
	 */
	public void setProperty(String propertyName, String value, String priority) {
		CSSStyleDeclItemImpl item = (CSSStyleDeclItemImpl) getDeclItemNode(propertyName);
		String text = value.trim() + (priority == null || priority.trim().length() == 0 ? "" : " " + priority.trim()); //$NON-NLS-1$ //$NON-NLS-2$
		if (item == null) {
			String block = getCssText();
			int end = block.length();
			while (end > 0 && Character.isWhitespace(block.charAt(end - 1))) {
				end--;
			}
			String separator = end > 0 && block.charAt(end - 1) != ';' ? ";" : ""; //$NON-NLS-1$ //$NON-NLS-2$
			model.replaceAndReread(getStartOffset() + end, 0, separator + "\n\t" + propertyName + ": " + text + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return;
		}
		int start = item.getValueOffset();
		int semicolon = item.getEndOffset() - item.getValueEnd();
		model.replace(start, item.getValueEnd() - start, text);
		item.position.setLength(start + text.length() + semicolon - item.getStartOffset());
		List<CSSNodeImpl> old = new ArrayList<CSSNodeImpl>(item.children);
		for (CSSNodeImpl value2 : old) {
			value2.untrack();
		}
		item.children.clear();
		new CSSSourceReader(model).readValues(item);
		for (CSSNodeImpl value2 : old) {
			item.notify(REMOVE, value2, null);
		}
		for (CSSNodeImpl value2 : new ArrayList<CSSNodeImpl>(item.children)) {
			item.notify(ADD, null, value2);
		}
	}

	/**
	 * Takes the item with its semicolon, and the blanks up to the next line, out of the block (an
	 * item on a line of its own with its line); the other nodes stay and move with the text.
	 */
	public String removeProperty(String propertyName) {
		CSSStyleDeclItemImpl item = (CSSStyleDeclItemImpl) getDeclItemNode(propertyName);
		if (item == null) {
			return ""; //$NON-NLS-1$
		}
		String value = item.getCSSValueText();
		String text = model.text();
		int end = item.getEndOffset();
		int blockEnd = getEndOffset();
		while (end < blockEnd && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) {
			end++;
		}
		if (end < blockEnd && text.charAt(end) == ';') {
			end++;
		}
		while (end < blockEnd && Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '\n') {
			end++;
		}
		if (end < blockEnd && text.charAt(end) == '\n') {
			end++;
		}
		int start = item.getStartOffset();
		while (text.charAt(end - 1) == '\n' && (text.charAt(start - 1) == ' ' || text.charAt(start - 1) == '\t')) {
			start--;
		}
		item.untrack();
		children.remove(item);
		model.replace(start, end - start, ""); //$NON-NLS-1$
		notify(REMOVE, item, null);
		return value;
	}

	public String getPropertyValue(String propertyName) {
		ICSSStyleDeclItem item = getDeclItemNode(propertyName);
		return item == null ? "" : item.getCSSValueText(); //$NON-NLS-1$
	}

	public String getPropertyPriority(String propertyName) {
		ICSSStyleDeclItem item = getDeclItemNode(propertyName);
		return item == null || item.getPriority() == null ? "" : "important"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setCssText(String text) {
		model.replaceAndReread(getStartOffset(), getLength(), text);
	}

	/** The number of items (the IndexedRegion end comes from the position). */
	public int getLength() {
		return children.size();
	}

	/** The property name of the index-th item. */
	public String item(int index) {
		return index < children.size() ? ((CSSStyleDeclItemImpl) children.get(index)).getPropertyName() : ""; //$NON-NLS-1$
	}

	public CSSRule getParentRule() {
		return (CSSRule) parent;
	}

	public CSSValue getPropertyCSSValue(String propertyName) {
		// Always throws in this stub, while a DOM CSSStyleDeclaration gives the property's value
		// object, or null when the property is not set.
		throw new UnsupportedOperationException();
	}
}
