/*
 * Stand-in for the WST XML core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.xml.core.internal.document;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads a markup text with the JDK's XML parser into a JDK DOM, placing each node in the text by the
 * parser's locator (a start tag ends where the locator stands, and begins at the last '<' before);
 * writes new nodes as markup and places them where the markup goes. A document type's DTD is not read.
 */
class DOMSourceReader extends DefaultHandler2 {

	private final DOMModelImpl model;
	private final Document jdk;
	private String text;
	private final List<Integer> lineStarts = new ArrayList<Integer>();
	private Locator locator;
	private Node current;
	private int lastEnd;
	private boolean inDTD;
	private final StringBuilder pending = new StringBuilder();
	/** Nodes written by write, with their start, end and start tag's end in the markup. */
	private final List<Object[]> written = new ArrayList<Object[]>();

	DOMSourceReader(DOMModelImpl model, Document jdk) {
		this.model = model;
		this.jdk = jdk;
	}

	/** Reads the text into the document, up to the end or to the first mistake of its markup. */
	void read(String source) {
		text = source;
		lineStarts.add(0);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n')) {
				lineStarts.add(i + 1);
			}
		}
		current = jdk;
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.getXMLReader().setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", this); //$NON-NLS-1$
			parser.parse(new InputSource(new StringReader(text)), this);
		} catch (SAXParseException e) {
			flush(Math.max(lastEnd, offset(e.getLineNumber(), e.getColumnNumber())));
			for (Node open = current; open != jdk; open = open.getParentNode()) {
				model.handler(open).place.setLength(text.length() - model.handler(open).place.getOffset());
			}
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private int offset(int line, int column) {
		if (line < 1) {
			return text.length();
		}
		return Math.min(text.length(), lineStarts.get(Math.min(line, lineStarts.size()) - 1) + column - 1);
	}

	private int offset() {
		return offset(locator.getLineNumber(), locator.getColumnNumber());
	}

	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	/** The text read since the last markup becomes a text node ending where the next markup starts. */
	private void flush(int markupStart) {
		if (pending.length() > 0) {
			Node node = current.appendChild(jdk.createTextNode(pending.toString()));
			model.handler(node).place = model.track(lastEnd, markupStart);
			pending.setLength(0);
		}
	}

	/** Adds a node of the markup [start, end) to the current node. */
	private DOMNodeHandler add(Node node, int start, int end) {
		flush(start);
		current.appendChild(node);
		DOMNodeHandler h = model.handler(node);
		h.place = model.track(start, end);
		lastEnd = end;
		return h;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		int end = offset();
		int start = text.lastIndexOf('<', end - 1);
		Element element = jdk.createElement(qName);
		for (int i = 0; i < attributes.getLength(); i++) {
			element.setAttribute(attributes.getQName(i), attributes.getValue(i));
		}
		DOMNodeHandler h = add(element, start, end);
		h.startTag = model.track(start, end);
		placeAttributes(element, start, end);
		current = element;
	}

	/** Places the attributes of the start tag [start, end): name="value" or name='value'. */
	private void placeAttributes(Element element, int start, int end) {
		int i = start + 1 + element.getTagName().length();
		while (true) {
			while (i < end && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			if (i >= end || text.charAt(i) == '/' || text.charAt(i) == '>') {
				return;
			}
			int nameStart = i;
			while (text.charAt(i) != '=' && !Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			String name = text.substring(nameStart, i);
			i = text.indexOf('=', i) + 1;
			while (Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			int close = text.indexOf(text.charAt(i), i + 1) + 1;
			model.handler(element.getAttributeNode(name)).place = model.track(nameStart, close);
			i = close;
		}
	}

	public void endElement(String uri, String localName, String qName) {
		int end = offset();
		DOMNodeHandler h = model.handler(current);
		if (end != h.startTag.getOffset() + h.startTag.getLength()) {
			flush(text.lastIndexOf('<', end - 1));
		}
		h.place.setLength(end - h.place.getOffset());
		lastEnd = end;
		current = current.getParentNode();
	}

	public void characters(char[] ch, int start, int length) {
		pending.append(ch, start, length);
	}

	public void comment(char[] ch, int start, int length) {
		if (!inDTD) {
			int end = offset();
			add(jdk.createComment(new String(ch, start, length)), text.lastIndexOf("<!--", end - 1), end); //$NON-NLS-1$
		}
	}

	public void processingInstruction(String target, String data) {
		int end = offset();
		add(jdk.createProcessingInstruction(target, data), text.indexOf("<?", lastEnd), end); //$NON-NLS-1$
	}

	public void startDTD(String name, String publicId, String systemId) {
		inDTD = true;
	}

	public void endDTD() {
		inDTD = false;
		lastEnd = offset();
	}

	/** The markup of a node and its descendants; place puts them where the markup is inserted. */
	String write(Node node) {
		StringBuilder out = new StringBuilder();
		write(node, out);
		return out.toString();
	}

	private void write(Node node, StringBuilder out) {
		int start = out.length();
		int tagEnd = -1;
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			out.append('<').append(node.getNodeName());
			NamedNodeMap attributes = node.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node attr = attributes.item(i);
				out.append(' ');
				int attrStart = out.length();
				out.append(attr.getNodeName()).append("=\"").append(escape(attr.getNodeValue(), '"')).append('"'); //$NON-NLS-1$
				written.add(new Object[] { attr, attrStart, out.length(), -1 });
			}
			if (!node.hasChildNodes()) {
				out.append(" />"); //$NON-NLS-1$
				tagEnd = out.length();
				break;
			}
			out.append('>');
			tagEnd = out.length();
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				write(child, out);
			}
			out.append("</").append(node.getNodeName()).append('>'); //$NON-NLS-1$
			break;
		case Node.TEXT_NODE:
			out.append(escape(node.getNodeValue(), '<'));
			break;
		case Node.COMMENT_NODE:
			out.append("<!--").append(node.getNodeValue()).append("-->"); //$NON-NLS-1$ //$NON-NLS-2$
			break;
		default:
			out.append(node.getTextContent());
		}
		written.add(new Object[] { node, start, out.length(), tagEnd });
	}

	/** Places the written nodes, their markup having been inserted at the offset. */
	void place(int at) {
		for (Object[] w : written) {
			DOMNodeHandler h = model.handler(w[0]);
			h.place = model.track(at + (Integer) w[1], at + (Integer) w[2]);
			if ((Integer) w[3] >= 0) {
				h.startTag = model.track(at + (Integer) w[1], at + (Integer) w[3]);
			}
		}
	}

	/** The value as markup text: '&', '<' and the quote (none for '<', a text) as references. */
	static String escape(String value, char quote) {
		String result = value.replace("&", "&amp;").replace("<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return quote == '"' ? result.replace("\"", "&quot;") //$NON-NLS-1$ //$NON-NLS-2$
				: quote == '\'' ? result.replace("'", "&apos;") : result; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
