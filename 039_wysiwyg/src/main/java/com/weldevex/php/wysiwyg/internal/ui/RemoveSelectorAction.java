/*
 * Removes the CSS nodes selected in an outline view from their style sheet. setOutline registers
 * the action as a selection listener on that outline, which enables it while the selection is
 * non-empty, and dispose unregisters it. On run, each selected node is handled by type: whole
 * rules are removed from the sheet, a declaration item is cut out of its rule's text, and other
 * recognized nodes climb to their parent.
 */
package com.weldevex.php.wysiwyg.internal.ui;

import com.weldevex.php.wysiwyg.ui.Activator;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSCharsetRule;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclItem;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclaration;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleSheet;

public class RemoveSelectorAction extends Action implements
		ISelectionChangedListener {

	private IViewPart outline;

	public RemoveSelectorAction() {
		setId("com.weldevex.php.wysiwyg.css.removeSelector");
		setText(UIMessages.getString("RemoveSelectorAction.text"));
		setToolTipText(UIMessages.getString("RemoveSelectorAction.toolTip"));
		setImageDescriptor(Activator
				.getImageDescriptor("icons/obj16/remove_selector.gif"));
		// Stays disabled until selectionChanged sees a non-empty selection.
		setEnabled(false);
	}

	public void setOutline(IViewPart outline) {
		this.outline = outline;
		this.outline.getSite().getSelectionProvider()
				.addSelectionChangedListener(this);
	}

	public void dispose() {
		this.outline.getSite().getSelectionProvider()
				.removeSelectionChangedListener(this);
	}

	public ISelection getSelection() {
		if (outline != null) {
			return outline.getSite().getSelectionProvider().getSelection();
		} else {
			return null;
		}
	}

	/**
	 * A declaration block, or an item not inside one, is retried on its parent node, so the
	 * enclosing rule is removed instead; unrecognized node types are only logged and left in
	 * place.
	 */
	private void removeRule(CSSStyleSheet topElement, ICSSNode firstElement) {
		if (firstElement instanceof ICSSStyleRule
				|| firstElement instanceof ICSSCharsetRule) {
			((ICSSStyleSheet) topElement).removeRule((CSSRule) firstElement);
		} else if (firstElement instanceof ICSSStyleDeclItem) {
			ICSSStyleDeclItem declItem = (ICSSStyleDeclItem) firstElement;
			if (declItem.getParentNode() instanceof ICSSStyleDeclaration) {
				removeDeclItem(declItem);
			} else {
				// invalid node parent
				removeRule(topElement, (ICSSNode) firstElement.getParentNode());
			}
		} else if (firstElement instanceof ICSSStyleDeclaration) {
			// invalid node parent
			removeRule(topElement, (ICSSNode) firstElement.getParentNode());
		} else {
			WorkbenchPlugin.log(new StringBuilder() //
					.append("RemoveSelectorAction: unknown ") //
					.append(firstElement.getClass()).toString());
		}
	}

	/**
	 * Edits the text of the enclosing rule instead of removing a node: it finds the item inside
	 * the rule text by the difference of their start offsets, widens the cut over indentation and
	 * trailing line breaks, and writes the rule text back.
	 */
	public static void removeDeclItem(ICSSStyleDeclItem declItem) {
		ICSSStyleDeclaration parentNode = (ICSSStyleDeclaration) declItem
				.getParentNode();
		CSSRule parentRule = parentNode.getParentRule();
		String nodeText = declItem.getCssText();
		ICSSNode styleNode = (ICSSNode) parentNode.getParentNode();
		String cssText = styleNode.getCssText();
		IndexedRegion declItemRegion = (IndexedRegion) declItem;
		IndexedRegion styleRuleRegion = (IndexedRegion) styleNode;
		int start = declItemRegion.getStartOffset()
				- styleRuleRegion.getStartOffset();
		int len = nodeText.length();

		// if the item ends its line, also remove its indentation
		if (start + len < cssText.length()
				&& (cssText.charAt(start + len) == '\r' || cssText
						.charAt(start + len) == '\n')) {
			// remove spaces till start of line
			while (start > 0
					&& (cssText.charAt(start - 1) == ' ' || cssText
							.charAt(start - 1) == '\t')) {
				// Example: rule text "a {\n\tcolor: red\n}" with item "color: red" gives start 5
				// and len 10; the '\n' at 15 enters this loop, which takes the tab, giving start 4
				// and len 11.
				start--;
				len++;
			}
		}

		// remove the following line breaks
		while (start + len < cssText.length()
				&& (cssText.charAt(start + len) == '\r' || cssText
						.charAt(start + len) == '\n')) {
			// Continuing the example, the '\n' at 15 is taken here, len becomes 12, and the rule
			// text becomes "a {\n}".
			len++;
		}

		cssText = cssText.substring(0, start) + cssText.substring(start + len);
		parentRule.setCssText(cssText);
	}

	public void run() {
		ISelection selection = getSelection();
		if (selection == null || selection.isEmpty()) {
			return; // NOTHING TO DO
		} else if (selection instanceof IStructuredSelection) {
			IStructuredSelection structured = (IStructuredSelection) selection;
			Object firstElement = structured.getFirstElement();
			if (!(firstElement instanceof ICSSNode)) {
				return; // NOTHING TO DO
			}

			ICSSNode firstNode = (ICSSNode) firstElement;
			ICSSDocument topElement = firstNode.getOwnerDocument();
			if (!(topElement instanceof CSSStyleSheet)) {
				return; // NOTHING TO DO
			}

			ICSSStyleSheet styles = (ICSSStyleSheet) topElement;
			// All removals are recorded as one change on the model, so a single undo restores the
			// whole selection.
			topElement.getModel().beginRecording(this);
			Iterator it = structured.iterator();
			while (it.hasNext()) {
				removeRule(styles, (ICSSNode) it.next());
			}
			topElement.getModel().endRecording(this);
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		// Enablement checks only emptiness; run itself skips selections whose first element is not
		// a CSS node.
		setEnabled(selection != null && !selection.isEmpty());
	}

}
