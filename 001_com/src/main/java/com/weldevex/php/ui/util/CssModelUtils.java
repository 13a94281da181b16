package com.weldevex.php.ui.util;

import com.weldevex.php.core.css.model.CssStyleRule;
import com.weldevex.php.utils.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.eclipse.wst.css.core.internal.provisional.adapters.ICSSModelAdapter;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNodeList;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelector;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelectorList;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.eclipse.wst.html.core.internal.htmlcss.StyleAdapterFactory;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionList;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;

@SuppressWarnings("restriction")
public class CssModelUtils {
	
	/**
	 * Collects the style rules of all CSS style partitions of the document.
	 * If parseAll is false, duplicated style rules are merged.
	 */
	public static void collectStyleRules(ITextViewer textViewer, IStructuredDocument document, 
			List<CssStyleRule> styleRules, IFile file, boolean parseAll) {
		if (textViewer == null) {
			return;
		}
		IStructuredDocumentRegion[] docRegions = document.getStructuredDocumentRegions();
		try {
			for (IStructuredDocumentRegion docRegion : docRegions) {
					int start = docRegion.getStart();
					ITypedRegion ptype = document.getPartition(start);
					if (ptype.getType().equals("org.eclipse.wst.css.STYLE")) { //$NON-NLS-1$
						CSSModelImpl model = (CSSModelImpl) getCssModel(textViewer.getDocument(), start);
						addStyleRules(file, document, start, model, styleRules, parseAll);
					}
			}
		} catch (BadLocationException e) {
			Logger.logException(e);
		}
	}
	
	@SuppressWarnings("deprecation")
	public static IStructuredModel getCssModel(IDocument doc, int offset) {
		IndexedRegion indexedParent = findIndexedRegion(doc, offset);
		IDOMNode parent = null;
		if (indexedParent instanceof IDOMNode) {
			parent = (IDOMNode) ((IDOMNode) indexedParent).getParentNode();
		}
		
		CSSModelImpl cssModel = (CSSModelImpl)getCssModelForNode(parent);
				
		return cssModel;
	}
	
	@SuppressWarnings("deprecation")
	private static IndexedRegion findIndexedRegion(IDocument document, int offset) {
		if (document == null) {
			return null;
		}
		IStructuredModel model = null;
		IndexedRegion indexed = null;
		try {
			model = StructuredModelManager.getModelManager().getModelForRead((IStructuredDocument)document);
			if (model != null) {
				indexed = model.getIndexedRegion(offset);
				while ((indexed == null) && (offset >= 0)) {
					//can't get Node, then travel back one charactor at a time
					// until find the nearest indexed node.
					offset--;
					indexed = model.getIndexedRegion(offset);
				}
			}
		} finally {
			if (model != null)
				model.releaseFromRead();
		}
		return indexed;
	}
	
	private static IStructuredModel getCssModelForNode(IDOMNode node) {
		if (node == null) {
			return null;
		}
		INodeAdapter adapter = StyleAdapterFactory.getInstance().adapt(node);
		if ((adapter != null) && (adapter instanceof ICSSModelAdapter)) {
			return ((ICSSModelAdapter)adapter).getModel();
		}
		return null;
	}
	
	private static void addStyleRules(IFile file, IStructuredDocument document, int docOffset, CSSModelImpl model, 
			List<CssStyleRule> styleRules, boolean parseAll) throws BadLocationException {
		ICSSNodeList rulenodes = model.getDocument().getChildNodes();
		for (int i = 0, len = rulenodes.getLength(); i < len; i++) {
			ICSSNode ruleNode = rulenodes.item(i);
			if (ruleNode instanceof ICSSStyleRule) {
				ICSSSelectorList selectorList = ((ICSSStyleRule) ruleNode).getSelectors();
				for (Iterator<?> sit = selectorList.getIterator(); sit.hasNext();) {
					String selector = ((ICSSSelector) sit.next()).getString();
					int offset = docOffset + ((IndexedRegion) ruleNode).getStartOffset();
					int lineno = document.getLineOfOffset(offset);
					CssStyleRule cssStyleRule = new CssStyleRule(selector, file, offset, lineno);
					boolean contains = false;
					for (ListIterator<CssStyleRule> iterator = styleRules.listIterator(); iterator.hasNext(); ) {
						CssStyleRule rule = iterator.next();
						if (!parseAll && CssStyleRule.isDuplicate(rule, cssStyleRule)) {
							contains = true;
							if (cssStyleRule.getOrder() < rule.getOrder()) {
								iterator.set(cssStyleRule);
							}
						}
					}
					if (!contains) {
						styleRules.add(cssStyleRule);
					}
				}
			}
		}
		Collections.sort(styleRules);
	}
	
	public static String getClassAttributeValue(IStructuredDocument doc, IStructuredDocumentRegion docRegion, 
			ITextRegion textRegion) {
		// assumes that tags are well-formed
		try {
			ITextRegionList textRegionList = docRegion.getRegions();
			int index = 0;
			ITextRegion textRegionValue = null;
			for (Iterator<?> i = textRegionList.iterator(); i.hasNext(); ) {
				if (textRegion.equals(i.next())) {
					// the attribute name is two regions before 'textRegion'; check that it is 'class'
					ITextRegion prev = index >= 2 ? textRegionList.get(index - 2) : null;
					if (prev != null && prev.getType().equals("XML_TAG_ATTRIBUTE_NAME")) {
						String name = doc.get(docRegion.getStartOffset(prev), prev.getTextLength());
						if (name.equalsIgnoreCase("class")) { //$NON-NLS-1$
							textRegionValue = textRegion;
							break;
						}
						return null;
					}
				}
				index++;
			}
			if (textRegionValue == null) {
				return null;
			}
			String className = doc.get(docRegion.getStartOffset(textRegionValue), textRegionValue.getTextLength());
			return className;
		} catch (BadLocationException e) {
			Logger.logException(e);
			return null;
		}
	}
}
