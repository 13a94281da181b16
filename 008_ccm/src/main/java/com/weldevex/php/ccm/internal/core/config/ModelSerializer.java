package com.weldevex.php.ccm.internal.core.config;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.config.ChangeEvent;
import com.weldevex.php.ccm.core.config.ConfigFactory;
import com.weldevex.php.ccm.core.config.Feature;
import com.weldevex.php.ccm.core.config.model.IModelContainer;
import com.weldevex.php.ccm.core.config.model.IModelObject;
import com.weldevex.php.ccm.core.config.model.IWidget;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads config.xml into the model, and writes the model back into the document it was read from,
 * so that what the model does not hold (comments, other elements, layout) stays as it was.
 */
public class ModelSerializer {

	private DocumentStore output;
	private Document document;
	private XPath xpath = XPathFactory.newInstance().newXPath();

	public void setOutput(DocumentStore output) {
		this.output = output;
	}

	/**
	 * Fills the model from the XML source. Each model object learns where its element starts in
	 * the text, which is read from the second stream when there is one, else from the source.
	 */
	public void load(InputStream source, InputStream text, IWidget model)
			throws XPathExpressionException, SAXException, IOException {
		// Read once so the bytes can be parsed twice: into the DOM, and for offsets when there is
		// no text stream.
		byte[] bytes = source.readAllBytes();
		try {
			// The default parser is not namespace aware, so plain XPath names such as "name" still
			// match under the widget's xmlns.
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		// The i-th start tag in the text is paired with the i-th element in document order; if the
		// text differs from the source, the pairs can be off.
		List<Integer> starts = elementOffsets(text != null ? text.readAllBytes() : bytes);
		NodeList elements = document.getElementsByTagName("*"); //$NON-NLS-1$
		Map<Node, Integer> offsets = new HashMap<Node, Integer>();
		// Bounded by both lists; elements beyond the shorter one get no offset.
		for (int i = 0; i < elements.getLength() && i < starts.size(); i++) {
			offsets.put(elements.item(i), starts.get(i));
		}
		read(document.getDocumentElement(), model, offsets);
	}

	private void read(Element element, IModelObject object, Map<Node, Integer> offsets)
			throws XPathExpressionException {
		// An element without an offset is placed at 0, the start of the text.
		int offset = offsets.getOrDefault(element, 0);
		for (Feature property : object.getPropertyNames()) {
			object.setOffset(property, offset);
			if (property.attrName == null) {
				// Takes all text inside the element, that of descendants too, trimmed.
				object.set(property, element.getTextContent().trim());
			} else if (element.hasAttribute(property.attrName)) {
				object.set(property, element.getAttribute(property.attrName));
			}
		}
		if (object instanceof IModelContainer) {
			IModelContainer container = (IModelContainer) object;
			for (Feature child : container.getChildNames()) {
				container.setOffset(child, offset);
				// Cleared first, so loading again does not duplicate children.
				container.getChildren(child).clear();
				// Relative to the element, so "name" selects only direct children.
				NodeList nodes = (NodeList) xpath.evaluate(child.xpath, element, XPathConstants.NODESET);
				for (int i = 0; i < nodes.getLength(); i++) {
					IModelObject childObject = ConfigFactory.createModelElement(child);
					read((Element) nodes.item(i), childObject, offsets);
					container.add(child, childObject);
				}
			}
		}
	}

	/**
	 * The offsets of the start tags, in document order.
	 */
	private List<Integer> elementOffsets(byte[] bytes) throws SAXException, IOException {
		// Always decoded as UTF-8; offsets are character indices into this string.
		String text = new String(bytes, StandardCharsets.UTF_8);
		List<Integer> lineStarts = new ArrayList<Integer>();
		// lineStarts.get(k) is the offset of line k + 1.
		lineStarts.add(0);
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				lineStarts.add(i + 1);
			}
		}
		List<Integer> result = new ArrayList<Integer>();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(bytes), new DefaultHandler() {
				private Locator locator;

				@Override
				public void setDocumentLocator(Locator locator) {
					this.locator = locator;
				}

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// the locator stands just after the start tag
					int end = lineStarts.get(locator.getLineNumber() - 1) + locator.getColumnNumber() - 1;
					// max keeps the offset at 0 if no "<" is found.
					result.add(Math.max(0, text.lastIndexOf('<', end - 1)));
				}
			});
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		return result;
	}

	/**
	 * Writes the model into the document (a new one when none was read); the event tells what
	 * changed, and with none the whole model is written.
	 */
	public void serialize(IWidget model, ChangeEvent event) throws XPathExpressionException {
		// With nothing loaded, a new document with a bare widget root is written to.
		if (document == null) {
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				// Wrapped so the method throws one checked exception type.
				throw new XPathExpressionException(e);
			}
			document.appendChild(document.createElement("widget")); //$NON-NLS-1$
		}
		write(document.getDocumentElement(), model);
	}

	private void write(Element element, IModelObject object) throws XPathExpressionException {
		for (Feature property : object.getPropertyNames()) {
			String value = object.get(property);
			if (property.attrName == null) {
				// setTextContent replaces every child node, and a null value empties the element.
				element.setTextContent(value);
			} else if (value == null) {
				// A null value removes the attribute.
				element.removeAttribute(property.attrName);
			} else {
				element.setAttribute(property.attrName, value);
			}
		}
		if (object instanceof IModelContainer) {
			IModelContainer container = (IModelContainer) object;
			for (Feature child : container.getChildNames()) {
				List<Object> children = container.getChildren(child);
				NodeList nodes = (NodeList) xpath.evaluate(child.xpath, element, XPathConstants.NODESET);
				// The i-th child object is written into the i-th matching element, so existing
				// elements keep their place, comments and other content.
				for (int i = 0; i < children.size(); i++) {
					Element childElement = i < nodes.getLength() ? (Element) nodes.item(i)
							: (Element) element.appendChild(document.createElement(child.xpath));
					write(childElement, (IModelObject) children.get(i));
				}
				// Elements beyond the model's children are removed, so a child deleted from the
				// model is deleted from the file; the whitespace around it stays.
				for (int i = children.size(); i < nodes.getLength(); i++) {
					element.removeChild(nodes.item(i));
				}
			}
		}
	}

	/**
	 * Writes the document to the output store.
	 */
	public void write() throws CoreException, TransformerException {
		// load or serialize must come first, as they set the document.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// UTF-8, the encoding elementOffsets reads with.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
		// Keeps standalone="no" out of the XML declaration.
		document.setXmlStandalone(true);
		try {
			transformer.transform(new DOMSource(document), output.getOutput());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, MobileCore.PLUGIN_ID, Messages.ModelSerializer_0, e));
		}
		// The store gets the text only after the transform succeeds, so a failed transform writes
		// nothing.
		output.write();
	}
}
