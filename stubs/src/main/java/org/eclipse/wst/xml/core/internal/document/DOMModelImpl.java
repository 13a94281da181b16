/*
 * Stand-in for the WST XML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.core.internal.document;

import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.text.IDocument;
import org.eclipse.wst.sse.core.internal.model.AbstractStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The DOM model of a markup text: the JDK's XML parser reads the text into a JDK DOM, whose nodes the
 * model hands out as IDOMNodes that know their place in the text (DOMNodeHandler). A text that is not
 * well-formed XML gives the nodes read up to the mistake. Attribute and child
 * changes made through the nodes are written into the text and keep the nodes in place; an edit of the
 * text itself (typing, undo) reads it again into new nodes.
 */
public class DOMModelImpl extends AbstractStructuredModel implements IDOMModel {

	static final String KEY = "org.eclipse.wst.xml.core.nodes"; //$NON-NLS-1$

	private Document dom;

	/** The model of the text of a document; baseLocation is the workspace path of its file, or null. */
	public DOMModelImpl(IDocument document, String baseLocation) {
		super(document, baseLocation, KEY);
		reread();
	}

	/** Reads the whole text again into new nodes. */
	protected void reread() {
		untrackAll();
		try {
			Document jdk = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			dom = (Document) wrap(jdk);
			// Reading stops at the first mistake in the markup, unlike the WST parser, which
			// builds nodes for the whole of a malformed text.
			new DOMSourceReader(this, jdk).read(text());
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Document getDocument() {
		return dom;
	}

	/** The text's document when it is a structured one (a model read from a file), else null. */
	public IStructuredDocument getStructuredDocument() {
		// This gives null when the text's document is a plain IDocument, while a WST model always
		// has a structured document.
		return getTextDocument() instanceof IStructuredDocument ? (IStructuredDocument) getTextDocument() : null;
	}

	/** The innermost node (element, text, comment...) whose text holds the offset, or null. */
	public IndexedRegion getIndexedRegion(int offset) {
		IndexedRegion found = null;
		Node parent = handler(dom).node;
		search: while (true) {
			for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
				DOMNodeHandler h = handler(child);
				if (h.place != null && offset >= h.getStartOffset() && offset < h.getEndOffset()) {
					found = (IndexedRegion) h.proxy;
					parent = child;
					continue search;
				}
			}
			return found;
		}
	}

	/** The model's node of a JDK node (made on the first call), or the value itself for others. */
	Object wrap(Object value) {
		return value instanceof Node ? handler((Node) value).proxy : value;
	}

	/** The handler of a JDK node or of a model node. */
	DOMNodeHandler handler(Object node) {
		if (node != null && Proxy.isProxyClass(node.getClass())
				&& Proxy.getInvocationHandler(node) instanceof DOMNodeHandler) {
			return (DOMNodeHandler) Proxy.getInvocationHandler(node);
		}
		DOMNodeHandler h = (DOMNodeHandler) ((Node) node).getUserData(KEY);
		if (h == null) {
			h = new DOMNodeHandler(this, (Node) node);
			((Node) node).setUserData(KEY, h, null);
		}
		return h;
	}}
