/*
 * Stand-in for the WST XML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.core.internal.document;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Position;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapterFactory;
import org.eclipse.wst.sse.core.internal.provisional.INodeNotifier;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMAttr;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMElement;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One node of a DOM model: a proxy with the node's org.w3c.dom interface and IDOMNode, answered by
 * the JDK DOM node, except for its place in the text, its adapters and the changes that are written
 * into the text: setting or removing an element's attribute, an attribute's or a text's value, and
 * adding or removing a child. Nodes that the DOM gives (parents, children, attributes) are model
 * nodes too. Other changes reach the DOM only.
 */
class DOMNodeHandler implements InvocationHandler {

	final DOMModelImpl model;
	final Node node;
	final Object proxy;
	/** The node's text, or null while the node is in no text. */
	Position place;
	/** An element's start tag. */
	Position startTag;
	private final List<INodeAdapter> adapters = new ArrayList<INodeAdapter>();

	DOMNodeHandler(DOMModelImpl model, Node node) {
		this.model = model;
		this.node = node;
		Class<?> type;
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			type = IDOMElement.class;
			break;
		case Node.ATTRIBUTE_NODE:
			type = IDOMAttr.class;
			break;
		default:
			type = domInterface(node);
		}
		proxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { NodeImpl.class, IDOMNode.class, type },
				this);
	}

	/** The org.w3c.dom interface of a JDK node (Document, Text, Comment...). */
	private static Class<?> domInterface(Node node) {
		for (Class<?> type : new Class<?>[] { org.w3c.dom.Document.class, org.w3c.dom.CDATASection.class,
				org.w3c.dom.Text.class, org.w3c.dom.Comment.class, org.w3c.dom.ProcessingInstruction.class,
				org.w3c.dom.DocumentType.class }) {
			if (type.isInstance(node)) {
				return type;
			}
		}
		return Node.class;
	}

	public Object invoke(Object self, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
		case "equals": //$NON-NLS-1$
			return self == args[0];
		case "hashCode": //$NON-NLS-1$
			return System.identityHashCode(self);
		case "toString": //$NON-NLS-1$
			return node.getNodeName() + (place == null ? "" : "@" + getStartOffset()); //$NON-NLS-1$ //$NON-NLS-2$
		case "getStartOffset": //$NON-NLS-1$
			return getStartOffset();
		case "getEndOffset": //$NON-NLS-1$
			return getEndOffset();
		case "getLength": //$NON-NLS-1$
			return getEndOffset() - getStartOffset();
		case "getAdapterFor": //$NON-NLS-1$
			return getAdapterFor(args[0]);
		case "getExistingAdapter": //$NON-NLS-1$
			return getExistingAdapter(args[0]);
		// Adapters added here never hear of changes, because nothing here calls notifyChanged; WST
		// calls it on a node's adapters when the node changes.
		case "addAdapter": //$NON-NLS-1$
			if (!adapters.contains(args[0])) {
				adapters.add((INodeAdapter) args[0]);
			}
			return null;
		case "getParentNode": //$NON-NLS-1$
			return model.wrap(node.getParentNode());
		case "isJSPTag": //$NON-NLS-1$
			return node.getNodeName().startsWith("jsp:"); //$NON-NLS-1$
		case "getValueRegionStartOffset": //$NON-NLS-1$
			return place == null ? -1 : valueStart();
		case "getValueRegionText": //$NON-NLS-1$
			return place == null ? null : model.text().substring(valueStart(), place.getOffset() + place.getLength());
		case "setAttribute": //$NON-NLS-1$
			setAttribute((String) args[0], (String) args[1]);
			return null;
		case "removeAttribute": //$NON-NLS-1$
			removeAttribute((String) args[0]);
			return null;
		case "setValue": //$NON-NLS-1$
		case "setNodeValue": //$NON-NLS-1$
			if (node.getNodeType() == Node.ATTRIBUTE_NODE || node.getNodeType() == Node.TEXT_NODE) {
				node.setNodeValue((String) args[0]);
				writeValue();
				return null;
			}
			return wrap(call(node, method, args), method.getReturnType());
		case "appendChild": //$NON-NLS-1$
			return insertBefore(args[0], null);
		case "insertBefore": //$NON-NLS-1$
			return insertBefore(args[0], args[1]);
		case "removeChild": //$NON-NLS-1$
			model.handler(args[0]).remove();
			return args[0];
		default:
			// Changes made through any other DOM method (replaceChild, setData...) reach the JDK
			// DOM only and leave the text as it was; WST writes them into the text as well.
			return wrap(call(node, method, args), method.getReturnType());
		}
	}

	/** Calls the JDK object's method with the JDK nodes of the model nodes among the arguments. */
	private Object call(Object target, Method method, Object[] args) throws Throwable {
		Object[] jdk = args == null ? null : new Object[args.length];
		for (int i = 0; jdk != null && i < args.length; i++) {
			jdk[i] = args[i] != null && Proxy.isProxyClass(args[i].getClass()) ? model.handler(args[i]).node : args[i];
		}
		try {
			return method.invoke(target, jdk);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** A method's result: model nodes for JDK nodes, and lists and maps of them. */
	private Object wrap(final Object value, Class<?> type) {
		if (value != null && (type == NodeList.class || type == NamedNodeMap.class)) {
			return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
					(self, method, args) -> wrap(call(value, method, args), method.getReturnType()));
		}
		return model.wrap(value);
	}

	int getStartOffset() {
		return node.getNodeType() == Node.DOCUMENT_NODE ? 0 : place == null ? -1 : place.getOffset();
	}

	int getEndOffset() {
		return node.getNodeType() == Node.DOCUMENT_NODE ? model.text().length()
				: place == null ? -1 : place.getOffset() + place.getLength();
	}

	private INodeAdapter getExistingAdapter(Object type) {
		for (INodeAdapter adapter : adapters) {
			if (adapter.isAdapterForType(type)) {
				return adapter;
			}
		}
		return null;
	}

	private INodeAdapter getAdapterFor(Object type) {
		INodeAdapter adapter = getExistingAdapter(type);
		if (adapter == null) {
			INodeAdapterFactory factory = model.getFactoryRegistry().getFactoryFor(type);
			if (factory != null) {
				adapter = factory.adapt((INodeNotifier) proxy);
			}
		}
		return adapter;
	}

	/** An attribute's value text, from the quote after its '='. */
	private int valueStart() {
		String text = model.text();
		int i = text.indexOf('=', place.getOffset()) + 1;
		while (Character.isWhitespace(text.charAt(i))) {
			i++;
		}
		return i;
	}

	/** Writes the DOM value of a placed attribute or text into the text. */
	private void writeValue() {
		if (place == null) {
			return;
		}
		if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
			int quote = valueStart();
			char q = model.text().charAt(quote);
			int end = place.getOffset() + place.getLength() - 1;
			model.replace(quote + 1, end - quote - 1, DOMSourceReader.escape(node.getNodeValue(), q));
		} else {
			model.replace(getStartOffset(), getEndOffset() - getStartOffset(),
					DOMSourceReader.escape(node.getNodeValue(), '<'));
		}
	}

	private void setAttribute(String name, String value) {
		Element element = (Element) node;
		boolean had = element.hasAttribute(name);
		element.setAttribute(name, value);
		DOMNodeHandler attr = model.handler(element.getAttributeNode(name));
		if (had && attr.place != null) {
			attr.writeValue();
		} else if (startTag != null) {
			String text = model.text();
			int at = startTag.getOffset() + startTag.getLength() - 1;
			while (text.charAt(at - 1) == '/' || Character.isWhitespace(text.charAt(at - 1))) {
				at--;
			}
			String markup = " " + name + "=\"" + DOMSourceReader.escape(value, '"') + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			model.replace(at, 0, markup);
			attr.place = model.track(at + 1, at + markup.length());
		}
	}

	private void removeAttribute(String name) {
		Attr attr = ((Element) node).getAttributeNode(name);
		if (attr != null) {
			DOMNodeHandler h = model.handler(attr);
			if (h.place != null) {
				String text = model.text();
				int start = h.getStartOffset();
				while (Character.isWhitespace(text.charAt(start - 1))) {
					start--;
				}
				model.replace(start, h.getEndOffset() - start, ""); //$NON-NLS-1$
				model.untrack(h.place);
				h.place = null;
			}
			((Element) node).removeAttributeNode(attr);
		}
	}

	/** Adds the child before ref (at the end when ref is null), and its markup into the text. */
	private Object insertBefore(Object child, Object ref) {
		DOMNodeHandler added = model.handler(child);
		if (added.node.getParentNode() != null) {
			added.remove();
		}
		node.insertBefore(added.node, ref == null ? null : model.handler(ref).node);
		if (place == null && node.getNodeType() != Node.DOCUMENT_NODE) {
			return added.proxy;
		}
		String text = model.text();
		int at;
		String closing = null;
		if (ref != null) {
			at = model.handler(ref).getStartOffset();
		} else if (node.getNodeType() == Node.DOCUMENT_NODE) {
			at = text.length();
		} else if (startTag.getOffset() + startTag.getLength() == getEndOffset() && text.charAt(getEndOffset() - 2) == '/') {
			// an empty-element tag becomes a start and an end tag around the child
			at = getEndOffset() - 2;
			closing = "</" + node.getNodeName() + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			at = text.lastIndexOf('<', getEndOffset() - 1);
		}
		DOMSourceReader writer = new DOMSourceReader(model, null);
		String markup = writer.write(added.node);
		if (closing == null) {
			model.replace(at, 0, markup);
		} else {
			int start = getStartOffset();
			model.replace(at, 2, ">" + markup + closing); //$NON-NLS-1$
			at++;
			model.untrack(place);
			model.untrack(startTag);
			place = model.track(start, at + markup.length() + closing.length());
			startTag = model.track(start, at);
		}
		writer.place(at);
		return added.proxy;
	}

	/** Takes the node and its text out of its parent. */
	private void remove() {
		if (place != null) {
			model.replace(getStartOffset(), getEndOffset() - getStartOffset(), ""); //$NON-NLS-1$
			unplace(node);
		}
		node.getParentNode().removeChild(node);
	}

	/** The node and its descendants and attributes leave the text. */
	private void unplace(Node n) {
		DOMNodeHandler h = model.handler(n);
		for (Position p : new Position[] { h.place, h.startTag }) {
			if (p != null) {
				model.untrack(p);
			}
		}
		h.place = null;
		h.startTag = null;
		NamedNodeMap attributes = n.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			unplace(attributes.item(i));
		}
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			unplace(c);
		}
	}
}
