package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Maps an option to an element of the gateway namespace named after it, holding its value as text,
 * and any such element back to an option.
 */
public class OptionAdapter {

	public Element marshal(OptionData option) throws Exception {
		// Each call makes a new document. The element belongs to it and must be imported before it
		// is added to another document.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element element = document.createElementNS("http://www.weldevex.com/gateway/1.0", option.getName());
		// A null value leaves the element empty, and unmarshal then reads it back as an empty
		// string.
		element.setTextContent(option.getValue());
		return element;
	}

	public Object unmarshal(Element element) {
		OptionData option = new OptionData();
		option.setName(element.getLocalName());
		option.setValue(element.getTextContent());
		return option;
	}
}
