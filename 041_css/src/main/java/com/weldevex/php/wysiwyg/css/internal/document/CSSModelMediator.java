/*
 * Keeps a CSSColorModel in step with every color found in a structured model, which is either a
 * CSS model or an HTML DOM model with embedded or linked style sheets. setModel scans the whole
 * tree and adds one color entry per color occurrence. Three maps record which entries and style
 * nodes belong to which DOM node, CSS node or CSS model, so that a changed or removed subtree can
 * drop exactly its own entries and be scanned again. Change notifications arrive through adapter
 * factories that this object registers with as a listener. While the color model is master, edits
 * made to entries are written back into attribute values or declaration text. dispose must be
 * called to unregister.
 */
package com.weldevex.php.wysiwyg.css.internal.document;

import com.xored.composer.sse.css.CSSColorsHelper;
import com.xored.composer.sse.css.CSSHTMLColorsHelper;
import com.xored.composer.sse.viewer.IComposerNodeAdapter;
import com.xored.composer.sse.viewer.IComposerNodeAdapterFactory;
import com.xored.composer.sse.viewer.IDOMViewer;
import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorModel;
import com.weldevex.php.wysiwyg.css.core.model.CSSEntryListener;
import com.weldevex.php.wysiwyg.css.document.ICSSNotificationAdapter;
import com.weldevex.php.wysiwyg.css.document.ICSSNotificationListener;
import com.weldevex.php.wysiwyg.css.internal.palette.PaletteViewPlugin;
import com.weldevex.php.wysiwyg.web.ui.css.LinkElementAdapterBugFix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.core.runtime.Assert;
import org.eclipse.wst.css.core.internal.provisional.adapters.IStyleDeclarationAdapter;
import org.eclipse.wst.css.core.internal.provisional.adapters.IStyleSheetAdapter;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSModel;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNodeList;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSPrimitiveValue;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSSelectorList;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclItem;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleDeclaration;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleRule;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMAttr;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.RGBColor;
import org.w3c.dom.stylesheets.StyleSheet;

/**
 * Mediates between the structured models and the color model.
 */
public class CSSModelMediator implements IDOMViewer, CSSEntryListener, ICSSNotificationListener {

	static final boolean DEBUG = false;

	/**
	 * Receives every entry created here; the constructor registers this mediator as its entry
	 * listener, so color edits come back through entryColorChanged.
	 */
	final CSSColorModel colorModel;

	/**
	 * Replaced only through setModel, which first tears down everything built from the previous
	 * model.
	 */
	private IStructuredModel model;

	/**
	 * Maps a DOM element or attribute to its HTMLMapEntry. The entries form a tree that mirrors
	 * the DOM, so a deep removal can gather the colors of a whole subtree.
	 */
	private HashMap htmlMap = new HashMap();
	/**
	 * Maps a CSS model to the set of primitive-value nodes scanned from it. removeCSSDocument uses
	 * this set to drop all of a sheet's entries at once.
	 */
	private HashMap docMap = new HashMap();
	/**
	 * Maps a CSS primitive value node to the color entries created for it. A value inside a rule
	 * with several selectors gets one entry per selector.
	 */
	private HashMap cssMap = new HashMap();

	/**
	 * A node in the mirror tree. Its colors set holds CSSColorEntry objects and, for style-bearing
	 * elements, the ICSSModel of their style sheet.
	 */
	private class HTMLMapEntry {
		private List childs;
		private HTMLMapEntry parent = null;
		private HashSet colors;

		protected HTMLMapEntry() {
			this.childs = new ArrayList();
			this.colors = new HashSet();
		}
		public HTMLMapEntry(HTMLMapEntry parent) {
			this();
			this.parent = parent;
		}
		/**
		 * Links the new entry under its parent's entry and creates that parent entry on demand,
		 * which recurses up to the root. It also adopts child entries that are already mapped. The
		 * entry for the node itself is put into htmlMap by the caller, not here.
		 */
		public HTMLMapEntry(org.w3c.dom.Node node) {
			this();

			org.w3c.dom.Node parentNode;

			// A DOM attribute has no parent node, so its owner element stands in as the parent.
			if (node instanceof Attr) {
				parentNode = ((Attr) node).getOwnerElement();
			} else {
				parentNode = node.getParentNode();
			}

			if (parentNode != null) {
				HTMLMapEntry parentEntry = (HTMLMapEntry) htmlMap
						.get(parentNode);

				if (parentEntry == null) {
					parentEntry = new HTMLMapEntry(parentNode);
					CSSModelMediator.this.htmlMap.put(parentNode, parentEntry);
				}
				this.parent = parentEntry;
				parentEntry.childs.add(this);
			}

			NodeList childs = node.getChildNodes();

			for (int i = 0; i < childs.getLength(); i++) {
				org.w3c.dom.Node child = childs.item(i);
				HTMLMapEntry childEntry = (HTMLMapEntry) htmlMap.get(child);
				if (childEntry != null) {
					this.childs.add(childEntry);
				}
			}
		}
		/**
		 * Builds a new set from this entry's own colors plus those of all descendants,
		 * recursively. Callers get a copy, so they can remove entries while iterating it.
		 */
		public HashSet getColors() {
			HashSet result = new HashSet();
			result.addAll(this.colors);
			Iterator it = this.childs.iterator();
			while (it.hasNext()) {
				HTMLMapEntry child = (HTMLMapEntry) it.next();
				result.addAll(child.getColors());
			}
			return result;
		}
	}

	public CSSModelMediator(CSSColorModel colorModel) {
		this.colorModel = colorModel;
		colorModel.addEntryListener(this);
	}

	/**
	 * Truncates toward zero inside the range. For example, clip(0, 255, 306f) gives 255, and
	 * 127.5f gives 127.
	 */
	private int clip(int min, int max, float value) {
		if (value < min) {
			return min;
		} else if (value > max) {
			return max;
		} else {
			return (int) value;
		}
	}

	/**
	 * An integer is returned as is, and 50% becomes 127.5. Any other primitive type, such as a
	 * length, yields 0.
	 */
	float getColorValue(CSSPrimitiveValue value) {
		if (value.getPrimitiveType() == ICSSPrimitiveValue.CSS_INTEGER)
			return value.getFloatValue(ICSSPrimitiveValue.CSS_INTEGER);
		// percentages are scaled to the 0..255 range
		if (value.getPrimitiveType() == CSSPrimitiveValue.CSS_PERCENTAGE)
			return value.getFloatValue(CSSPrimitiveValue.CSS_PERCENTAGE) * 2.55f;
		return 0.0f;
	}

	/**
	 * Walks up from n and returns the first enclosing style rule. If there is none, it returns the
	 * topmost ancestor, which for an inline style attribute is its declaration. It returns null
	 * when n has no parent.
	 */
	private ICSSNode getStyleName(ICSSNode n) {
		ICSSNode parent = n.getParentNode();
		while (parent != null) {
			if (parent instanceof ICSSStyleRule) {
				ICSSStyleRule style = (ICSSStyleRule) parent;
				return style;
			}
			if (parent.getParentNode() == null) {
				return parent;
			}
			parent = parent.getParentNode();
		}
		return null;
	}

	/**
	 * Get-or-create for the color set of a DOM node's mirror entry. The key must be an
	 * org.w3c.dom.Node, because a missing entry is built from it.
	 */
	private HashSet getHTMLEntries(Object key) {
		Object set = htmlMap.get(key);
		if (set == null) {
			HTMLMapEntry entry = new HTMLMapEntry((org.w3c.dom.Node) key);
			htmlMap.put(key, entry);
			return entry.colors;
		} else {
			return ((HTMLMapEntry) set).colors;
		}
	}

	/**
	 * Get-or-create for the HashSet that m keeps under key.
	 */
	private HashSet getEntries(HashMap m, Object key) {
		Object set = m.get(key);
		if (set == null) {
			HashSet s = new HashSet();
			m.put(key, s);
			return s;
		} else {
			return (HashSet) set;
		}
	}

	/**
	 * Derives the entry type from the property name of the enclosing declaration item, falling
	 * back to 0 when the value has no such parent.
	 */
	private int getEntryType(ICSSPrimitiveValue val) {
		ICSSNode declItem = val.getParentNode();
		int itemType = 0; // default type
		if (declItem instanceof ICSSStyleDeclItem) {
			String propertyName = ((ICSSStyleDeclItem) declItem)
					.getPropertyName();
			itemType = CSSHTMLColorsHelper
					.getEntryTypeByPropertyName(propertyName);
		}
		return itemType;
	}

	/**
	 * Names each entry after where the color is declared. For "h1, h2 { color: red }" it adds two
	 * entries, "h1" and "h2", both kept in cssMap under the same value node. An inline style on a
	 * p element yields the name "<p style=...>". A value with no enclosing rule or declaration
	 * adds nothing.
	 */
	private void addCSSColors(ICSSPrimitiveValue val, CSSColor color) {
		ICSSNode styleNode = getStyleName(val);

		if (styleNode instanceof ICSSStyleRule) {

			ICSSSelectorList styleNames = ((ICSSStyleRule) styleNode)
					.getSelectors();

			int itemType = getEntryType(val);

			for (int i = 0; i < styleNames.getLength(); i++) {
				String name = styleNames.getSelector(i).getString();
				addColorEntry(cssMap, val, color, itemType, name);
			}
			return;
		} else
			if (styleNode instanceof ICSSStyleDeclaration) {
				ICSSModel model = styleNode.getOwnerDocument().getModel();
				String nodeName = model.getOwnerDOMNode().getNodeName();
				String name = "<" + nodeName + " " //$NON-NLS-1$ //$NON-NLS-2$
						+ "style" + "=...>"; //$NON-NLS-1$ //$NON-NLS-2$
				addColorEntry(cssMap, val, color, getEntryType(val), name);
			}
	}

	/**
	 * The color model may decline an entry by returning null. In that case nothing is recorded in
	 * map.
	 */
	protected void addColorEntry(HashMap map, Object val, CSSColor color,
			int itemType, String name) {
		CSSColorEntry entry = colorModel.addEntry(color, name, val, itemType);
		if (entry != null) {
			getEntries(map, val).add(entry);
		}
	}

	protected void addHTMLColorEntry(Object val, CSSColor color, int itemType,
			String name) {
		CSSColorEntry entry = colorModel.addEntry(color, name, val, itemType);
		if (entry != null) {
			getHTMLEntries(val).add(entry);
		}
	}

	public IStructuredModel getModel() {
		return model;
	}

	/**
	 * The rebuild runs only for a different model. updateDocuments still reads the old this.model,
	 * so the assignment must come after it.
	 */
	public void setModel(IStructuredModel newModel) {
		if (this.model != newModel) {
			updateDocuments(newModel);
		}
		this.model = newModel;
	}

	/**
	 * Reuses the notification factory already registered on the model, or installs the shared one
	 * from the plugin. Either way, this mediator is then added as its listener.
	 */
	private void addCSSFactory(IStructuredModel model) {
		CSSNotificationAdapterFactory cssFactory = (CSSNotificationAdapterFactory) model
				.getFactoryRegistry()
				.getFactoryFor(ICSSNotificationAdapter.class);

		if (cssFactory == null) {
			cssFactory = PaletteViewPlugin.getCSSFactory();
			model.getFactoryRegistry().addFactory(cssFactory);
		}

		cssFactory.addListener(this);
	}

	private void removeCSSFactory(IStructuredModel model) {
		CSSNotificationAdapterFactory cssFactory = (CSSNotificationAdapterFactory) model
				.getFactoryRegistry()
				.getFactoryFor(ICSSNotificationAdapter.class);

		if (cssFactory != null) {
			cssFactory.removeListener(this);
		}
	}

	private void removeHTMLFactory(IStructuredModel model) {
		IComposerNodeAdapterFactory factory = (IComposerNodeAdapterFactory) model
				.getFactoryRegistry().getFactoryFor(IComposerNodeAdapter.class);

		if (factory != null) {
			factory.removeListener(this);
		}
	}

	/**
	 * Clears all state, detaches from the old model's factories, then attaches to and scans the
	 * new one. DOM models get both factories, because their embedded style sheets report changes
	 * through the CSS notification factory. When newModel is null, only the clearing and detaching
	 * happen.
	 */
	private void updateDocuments(IStructuredModel newModel) {

		removeAll();

		if (model instanceof ICSSModel)
			removeCSSFactory(model);

		if (model instanceof IDOMModel) {
			removeCSSFactory(model);
			removeHTMLFactory(model);
		}

		if (newModel instanceof ICSSModel) {
			addCSSFactory(newModel);
			addCSSTree(((ICSSModel) newModel).getDocument());
		}

		if (newModel instanceof IDOMModel) {
			addHTMLFactory(newModel);
			addCSSFactory(newModel);
			IDOMModel domStyleModel = (IDOMModel) newModel;
			addHTMLTree(domStyleModel.getDocument());
		}
	}

	/**
	 * Also empties the color model itself, not only the bookkeeping maps.
	 */
	private void removeAll() {
		colorModel.clear();
		htmlMap.clear();
		docMap.clear();
		cssMap.clear();
	}

	private void addHTMLFactory(IStructuredModel newModel) {
		IComposerNodeAdapterFactory factory = (IComposerNodeAdapterFactory) newModel
				.getFactoryRegistry().getFactoryFor(IComposerNodeAdapter.class);

		if (factory != null) {
			factory.addListener(this);
		}
	}

	/**
	 * Returns the color model's master flag, the same flag that gates write-back in both
	 * entryColorChanged methods.
	 */
	public boolean getDisableNotifications() {
		return colorModel.isMaster();
	}

	/**
	 * Only element changes are handled. A structure change on an element without a parent rescans
	 * the whole document and assumes the current model is a DOM model. Any other handled change
	 * rescans just that element and its color attributes, not its children.
	 */
	public void notifyChanged(org.w3c.dom.Node changed, int event,
			Object oldValue, Object newValue, Object feature) {

		if (!(changed instanceof Element)) {
			return;
		}

		if ((event == INodeNotifier.STRUCTURE_CHANGED)
				&& (changed.getParentNode() == null)) {
			// the whole document changed
			removeAll();
			addHTMLTree(((IDOMModel) model).getDocument());
		} else
			if (oldValue == null || newValue != null) {
				// check it is not removing
				removeHTMLNode(changed);
				addHTMLNode(changed);
			}
	}

	/**
	 * Non-element insertions are ignored, and an inserted element is scanned with its whole
	 * subtree.
	 */
	public void notifyInserted(org.w3c.dom.Node inserted) {
		if (!(inserted instanceof Element)) {
			return;
		}
		addHTMLTree(inserted);
	}

	/**
	 * Removal is deep, so the colors of all descendants and any style sheets they own are dropped
	 * as well.
	 */
	public void notifyRemoved(org.w3c.dom.Node removed) {
		if (!(removed instanceof Element)) {
			return;
		}
		removeHTMLTree(removed);
	}

	/**
	 * Only this node's own entries are replaced, and its children are not revisited.
	 */
	public void notifyChanged(ICSSNode changed, int event) {
		removeCSSNode(changed);
		addCSSNode(changed);
	}

	public void notifyInserted(ICSSNode inserted) {
		addCSSTree(inserted);
	}

	public void notifyRemoved(ICSSNode removed) {
		removeCSSTree(removed);
	}

	/**
	 * Removes the node first, then recurses into each child in document order.
	 */
	private void removeCSSTree(ICSSNode removed) {
		removeCSSNode(removed);
		ICSSNodeList children = removed.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			removeCSSTree(children.item(i));
		}
	}

	/**
	 * Removes from the color model each entry recorded for this node, then forgets the node.
	 */
	private void removeCSSNode(ICSSNode removed) {
		Object object = cssMap.get(removed);
		if (object != null) {
			HashSet set = (HashSet) object;
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				CSSColorEntry entry = (CSSColorEntry) iter.next();
				colorModel.removeEntry(entry);
			}
			cssMap.remove(removed);
		}
	}

	/**
	 * Drops the entries of every value node scanned from this CSS model, then removes the model's
	 * record.
	 */
	private void removeCSSDocument(ICSSModel cssModel) {
		Object object = docMap.get(cssModel);
		if (object != null) {
			HashSet set = (HashSet) object;
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				ICSSNode entry = (ICSSNode) iter.next();
				removeCSSTree(entry);
			}
			docMap.remove(cssModel);
		}

	}

	/**
	 * Each level removes deeply, so a child's entries are usually gone before the recursion
	 * reaches it. The later visits then find no map entry and do nothing.
	 */
	private void removeHTMLTree(org.w3c.dom.Node removed) {
		removeHTMLNode(removed, true);
		NodeList children = removed.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			removeHTMLTree(children.item(i));
		}
	}

	private void removeHTMLNode(org.w3c.dom.Node node) {
		removeHTMLNode(node, false);
	}

	/**
	 * Color attributes have their own map entries keyed by the Attr, so they are removed alongside
	 * the element.
	 */
	private void removeHTMLNode(org.w3c.dom.Node node, boolean deep) {

		doRemoveHTMLNode(node, deep);

		LinkedList colorAttrs = getHTMLColorAttributes(node);

		Iterator iter = colorAttrs.iterator();
		while (iter.hasNext()) {
			doRemoveHTMLNode((org.w3c.dom.Node) iter.next(), deep);
		}
	}

	/**
	 * A deep removal gathers colors from the whole mirror subtree, while a shallow one uses only
	 * this node's set. An ICSSModel in the set stands for a style sheet owned by the node, and
	 * removing it drops that sheet's entries. The entry is then unlinked from its parent so later
	 * deep removals no longer reach it.
	 */
	private void doRemoveHTMLNode(org.w3c.dom.Node node, boolean deep) {
		Object htmlEntry = htmlMap.get(node);

		if (htmlEntry instanceof HTMLMapEntry) {
			HashSet set = deep ? ((HTMLMapEntry) htmlEntry).getColors()
					: ((HTMLMapEntry) htmlEntry).colors;

			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (obj instanceof ICSSModel) {
					ICSSModel cssModel = (ICSSModel) obj;
					removeCSSDocument(cssModel);
				} else {
					Assert.isTrue(obj instanceof CSSColorEntry);
					CSSColorEntry entry = (CSSColorEntry) obj;
					colorModel.removeEntry(entry);
				}
			}

			
			HTMLMapEntry parent = ((HTMLMapEntry) htmlEntry).parent;

			if (parent != null) {
				parent.childs.remove(htmlEntry);
			}
			htmlMap.remove(node);
		}
	}

	/**
	 * Pre-order traversal: each node is added before its children.
	 */
	private void addCSSTree(ICSSNode node) {
		addCSSNode(node);
		if (node.hasChildNodes()) {
			ICSSNodeList children = node.getChildNodes();
			int size = children.getLength();
			for (int i = 0; i < size; i++) {
				ICSSNode child = children.item(i);
				addCSSTree(child);
			}
		}
	}

	/**
	 * Asking for the notification adapter lets the model's registered factory attach one to the
	 * node, so that later edits to it are reported. Only primitive values can produce colors.
	 */
	private void addCSSNode(ICSSNode node) {

		((INodeNotifier) node)
				.getAdapterFor(ICSSNotificationAdapter.class);

		if (node instanceof ICSSPrimitiveValue) {
			ICSSPrimitiveValue val = (ICSSPrimitiveValue) node;
			if (val.getPrimitiveType() == ICSSPrimitiveValue.CSS_INTEGER
					|| val.getPrimitiveType() == ICSSPrimitiveValue.CSS_DIMENSION) {
				// Catches colors written without '#', such as 336699 (length 6) or fff (length 3),
				// which parse as integer or dimension values. This is skipped when the property's
				// entry type is 1.
				int length = val.getCSSValueText().length();
				if ((length == 3) || (length == 6)) {
					ICSSNode parent = val.getParentNode();
					if (parent instanceof ICSSStyleDeclItem) {
						ICSSStyleDeclItem declItem = (ICSSStyleDeclItem) parent;
						String propertyName = declItem.getPropertyName();
						if (CSSHTMLColorsHelper
								.getEntryTypeByPropertyName(propertyName) != 1) {
							addCSSColors(val,
									new CSSColor(val.getCSSValueText()));
						}
					}
				}
			}
			if (val.getPrimitiveType() == ICSSPrimitiveValue.CSS_HASH) {
				addCSSColors(val, new CSSColor(val.getStringValue()));
			}
			if (val.getPrimitiveType() == ICSSPrimitiveValue.CSS_RGBCOLOR) {
				RGBColor rgb = val.getRGBColorValue();
				// Each channel is scaled and clipped. For example, rgb(120%, 0, 50%) becomes 255,
				// 0, 127.
				int red = clip(0, 255, getColorValue(rgb.getRed()));
				int green = clip(0, 255, getColorValue(rgb.getGreen()));
				int blue = clip(0, 255, getColorValue(rgb.getBlue()));
				addCSSColors(val, new CSSColor(red, green, blue));
			}
			if (val.getPrimitiveType() == ICSSPrimitiveValue.CSS_IDENT) {
				String str = val.getStringValue();
				if (CSSColorsHelper.isColor(str)) {
					addCSSColors(val, new CSSColor(str));
				}
			}

			// Every primitive value is recorded under its model, even those that yielded no color,
			// so that removeCSSDocument walks them all.
			getEntries(docMap, node.getOwnerDocument().getModel())
					.add(node);
		}
	}

	/**
	 * Adds the node before its children.
	 */
	protected void addHTMLTree(org.w3c.dom.Node node) {
		addHTMLNode(node);
		NodeList children = node.getChildNodes();
		int length = children.getLength();
		for (int i = 0; i < length; i++) {
			addHTMLTree(children.item(i));
		}
	}

	private static int getHTMLItemType(String name) {
		return CSSHTMLColorsHelper.getHTMLAttributeType(name);
	}

	/**
	 * Returns, in the lookup table's order, the color attributes present on a tag listed in
	 * HTML_COLOR_TAGS. It returns an empty list for unlisted tags or nodes without attributes.
	 */
	private static LinkedList getHTMLColorAttributes(org.w3c.dom.Node node) {
		Assert.isNotNull(node);
		LinkedList attrList = new LinkedList();
		if (!CSSHTMLColorsHelper.HTML_COLOR_TAGS.containsKey(node.getNodeName())) {
			return attrList;
		}
		NamedNodeMap attrs = node.getAttributes();
		if (attrs == null) {
			return attrList;
		}
		String[] lookupList = (String[]) CSSHTMLColorsHelper.HTML_COLOR_TAGS.get(node
				.getNodeName());
		for (int i = 0; i < lookupList.length; i++) {
			org.w3c.dom.Node item = attrs.getNamedItem(lookupList[i]);
			if (item != null) {
				attrList.add(item);
			}
		}

		return attrList;
	}

	/**
	 * Adds each color attribute as its own entry keyed by the Attr. For example, a body tag's
	 * bgcolor gives "<body bgcolor=...>", with the color parsed from the attribute text. Creating
	 * that entry links it under the owner element's entry.
	 */
	private void addHTMLAttrs(org.w3c.dom.Node node) {
		Assert.isNotNull(node);
		LinkedList colorAttrs = getHTMLColorAttributes(node);
		Iterator iter = colorAttrs.iterator();
		while (iter.hasNext()) {
			org.w3c.dom.Node item = (org.w3c.dom.Node) iter.next();
			String nodeName = item.getNodeName().toLowerCase();
			int itemType = getHTMLItemType(nodeName);
			CSSColor color = new CSSColor(item.getNodeValue());
			String attrName = "<" + node.getNodeName() + " " + nodeName //$NON-NLS-1$ //$NON-NLS-2$
					+ "=...>"; //$NON-NLS-1$
			addHTMLColorEntry(item, color, itemType, attrName);
		}
	}

	/**
	 * Handles three cases: an element with an inline style declaration, an element carrying a
	 * style sheet, and any other element. In the style cases, old entries are removed and the CSS
	 * is scanned. The CSS model is then stored in the element's color set so that removing the
	 * element drops the sheet too.
	 */
	private void addHTMLNode(org.w3c.dom.Node node) {
		Assert.isNotNull(node);
		Assert.isTrue(node instanceof INodeNotifier);
		boolean doAddNode = true;
		boolean present = htmlMap.containsKey(node);
		INodeNotifier nodeNotifier = (INodeNotifier) node;

		INodeAdapter styleAdapter = nodeNotifier
				.getAdapterFor(IStyleDeclarationAdapter.class);

		if (styleAdapter instanceof IStyleDeclarationAdapter) {

			IStyleDeclarationAdapter adapter = (IStyleDeclarationAdapter) styleAdapter;

			CSSStyleDeclaration style = adapter.getStyle();

			Assert.isTrue(style instanceof ICSSStyleDeclaration
					|| style == null);

			if (style instanceof ICSSStyleDeclaration) {
				if (present) {
					removeHTMLNode(node);
					present = false;
				}
				addCSSFactory(adapter.getModel());
				addCSSTree((ICSSStyleDeclaration) style);
				getHTMLEntries(node).add(adapter.getModel());
				doAddNode = false;
			}
		} else {
			styleAdapter = nodeNotifier.getAdapterFor(IStyleSheetAdapter.class);
			if (styleAdapter instanceof IStyleSheetAdapter) {

				IStyleSheetAdapter adapter = (IStyleSheetAdapter) styleAdapter;

				LinkElementAdapterBugFix.fix(adapter);

				StyleSheet sheet = adapter.getSheet();

				if (sheet instanceof ICSSStyleSheet) {

					// Clears any entries from an earlier scan of the same sheet before it is
					// scanned again, so a rescan does not duplicate them.
					removeCSSTree((ICSSStyleSheet) sheet);

					if (present) {
						removeHTMLNode(node);
						present = false;
					}

					addCSSFactory(adapter.getModel());

					addCSSTree((ICSSStyleSheet) sheet);

					getHTMLEntries(node).add(adapter.getModel());

					doAddNode = false;

				}
			}
		}

		// A plain element gets a fresh mirror entry only when it was not mapped before.
		if (doAddNode && !present) {
			htmlMap.put(node, new HTMLMapEntry(node));
		}

		// A plain element that was already mapped has its old entry and attribute entries removed
		// here, before the attributes are added again below.
		if (present) {
			removeHTMLNode(node);
		}

		addHTMLAttrs(node);
	}

	/**
	 * Write-back for a single entry, done only while the color model is master. Only DOM
	 * attributes are supported: a null new color removes the attribute, otherwise the attribute
	 * takes the new color's text. Any other element throws IllegalArgumentException.
	 */
	public void entryColorChanged(Object element, CSSColorEntry entry,
			CSSColor oldColor, CSSColor newColor) {

		Assert.isNotNull(entry);
		Assert.isNotNull(oldColor);

		if (!colorModel.isMaster()) {
			return;
		}

		if (element instanceof IDOMAttr) {
			IDOMAttr tagAttr = (IDOMAttr) element;
			if (newColor == null) {
				Element parentNode = tagAttr.getOwnerElement();
				parentNode.removeAttribute(tagAttr.getName());
			} else {
				tagAttr.setValue(newColor.toString());
			}
		} else {
			throw new IllegalArgumentException(
					"invalid first argument"); //$NON-NLS-1$
		}
	}

	/**
	 * Cuts the item's text out of its rule's text, using offsets relative to the rule's start, and
	 * sets the result on the parent rule. For example, an item with two spaces before it and one
	 * newline after has start moved back by 2 and len grown by 3.
	 */
	public static void removeDeclItem(ICSSStyleDeclItem declItem) {

		ICSSStyleDeclaration parentNode = (ICSSStyleDeclaration) declItem
				.getParentNode();
		CSSRule parentRule = parentNode.getParentRule();

		String nodeText = declItem.getCssText();

		ICSSStyleRule styleNode = (ICSSStyleRule) parentNode.getParentNode();

		String cssText = styleNode.getCssText();

		IndexedRegion declItemRegion = (IndexedRegion) declItem;
		IndexedRegion styleRuleRegion = (IndexedRegion) styleNode;

		int start = declItemRegion.getStartOffset()
				- styleRuleRegion.getStartOffset();
		int len = nodeText.length();

		// followed by a line break: also take the leading whitespace
		if ((start + len < cssText.length())
				&& (cssText.charAt(start + len) == '\r' || cssText
						.charAt(start + len) == '\n')) {
			while (start > 0
					&& (cssText.charAt(start - 1) == ' ' || cssText
							.charAt(start - 1) == '\t')) {
				start--;
				len++;
			}
		}

		// Also consumes every line break after the item, so no blank lines are left behind.
		while ((start + len < cssText.length())
				&& (cssText.charAt(start + len) == '\r' || cssText
						.charAt(start + len) == '\n')) {
			len++;
		}
		String newText = cssText.substring(0, start)
				+ cssText.substring(start + len);
		parentRule.setCssText(newText);

	}

	/**
	 * Rewrites a declaration value in which several color entries changed together. A single
	 * attribute entry is passed on to the one-entry method, and any other group must be a
	 * declaration item. Entries are ordered by source offset, and the text between them is copied
	 * unchanged.
	 */
	public void entryColorChanged(Object group, CSSColorEntry[] entries,
			CSSColor[] oldColors, CSSColor[] newColors) {

		Assert.isNotNull(entries);
		Assert.isNotNull(oldColors);
		Assert.isNotNull(newColors);

		Assert.isTrue(entries.length >= 1);

		if (!colorModel.isMaster()) {
			return;
		}

		if (entries.length == 1 && group instanceof IDOMAttr) {
			entryColorChanged(group, entries[0], oldColors[0], newColors[0]);
			return;
		}

		Assert.isTrue(group instanceof ICSSStyleDeclItem);

		ICSSStyleDeclItem groupDeclItem = (ICSSStyleDeclItem) group;

		String cssText = groupDeclItem.getCssText();

		String cssValue = groupDeclItem.getCSSValueText();

		// Offset of the value inside the declaration text, used to turn each entry's absolute
		// region into a position within cssValue.
		int delta = cssText.indexOf(cssValue);

		SortedMap map = new TreeMap();

		for (int i = 0; i < entries.length; i++) {
			// Each entry's user data is its source region. The TreeMap sorts the entries by start
			// offset, so the pieces are appended left to right.
			IndexedRegion itemPos = (IndexedRegion) entries[i].getUserData();
			map.put(new Integer(itemPos.getStartOffset()), new Integer(i));
		}

		IndexedRegion declPos = (IndexedRegion) groupDeclItem;

		StringBuffer result = new StringBuffer();

		int pause = 0;

		for (Iterator iKey = map.keySet().iterator(); iKey.hasNext();) {

			Integer key = (Integer) iKey.next();
			int idx = ((Integer) map.get(key)).intValue();

			CSSColorEntry entry = entries[idx];

			// translate from CSSColor coordinate to ICSSStyleDeclValue
			// coordinate

			IndexedRegion itemPos = (IndexedRegion) entry.getUserData();

			int valueOffset = declPos.getStartOffset() + delta;

			// For example, with the declaration "color: #fff" at offset 100, delta is 7 and the
			// item at 107 gives start 0 and len 4. A new color red then yields "red ".
			int start = itemPos.getStartOffset() - valueOffset;

			int len = itemPos.getLength();

			// start a new piece of text
			result.append(cssValue.substring(pause, start));

			CSSColor newColor = newColors[idx];
			String newColorText = (newColor == null) ? "" : newColor //$NON-NLS-1$
					.toString();

			// A removed color (null) leaves only this space behind.
			result.append(newColorText + " "); //$NON-NLS-1$
			
			pause = start + len;
		}
		result.append(cssValue.substring(pause));
		cssValue = result.toString();

		// When every color was removed and only spaces remain, the whole property is deleted
		// instead of being left empty.
		if (cssValue.trim().length() == 0) {
			removeCSSDeclaration(groupDeclItem);
		} else {
			replaceCSSDeclaration(groupDeclItem, cssValue);
		}
	}

	/**
	 * Drops the item's color entries before removing the property from its declaration.
	 */
	private void removeCSSDeclaration(ICSSStyleDeclItem styleDeclItem) {

		removeCSSTree(styleDeclItem);

		ICSSStyleDeclaration styleDecl = ((ICSSStyleDeclaration) styleDeclItem
				.getParentNode());

		String propertyName = styleDeclItem.getPropertyName();

		styleDecl.removeProperty(propertyName);
	}

	/**
	 * Drops the old entries, rewrites the property with its priority kept, preceded by a space,
	 * then scans the new declaration item so it gets fresh entries.
	 */
	private void replaceCSSDeclaration(ICSSStyleDeclItem styleDeclItem,
			String valueText) {

		removeCSSTree(styleDeclItem);

		ICSSStyleDeclaration styleDecl = (ICSSStyleDeclaration) styleDeclItem
				.getParentNode();
		String propertyName = styleDeclItem.getPropertyName();
		String priority = styleDeclItem.getPriority();

		if (priority != null) {
			priority = " " + priority; //$NON-NLS-1$
		}

		styleDecl.setProperty(propertyName, valueText, priority);

		ICSSStyleDeclItem newDeclItem = styleDecl.getDeclItemNode(propertyName);
		addCSSTree(newDeclItem);
	}

	/**
	 * Unregisters from the color model, then lets setModel(null) clear all state and detach from
	 * the current model's factories.
	 */
	public void dispose() {
		colorModel.removeEntryListener(this);
		setModel(null);
	}

}
