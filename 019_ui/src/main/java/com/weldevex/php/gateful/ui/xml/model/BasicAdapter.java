package com.weldevex.php.gateful.ui.xml.model;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adapter to wrap DOMElements into more meaningful classes in case of
 * our gateful schema. Resolver elements are mapped to ResolverData, all
 * other elements are handled as generic options by the OptionAdapter.
 * 
 *
 */
public class BasicAdapter extends XmlAdapter<Element, Object> {
	
	private DocumentBuilder documentBuilder;
	
	/**
	 * JAXBContext to use, will be available when we're using
	 * the adapater already from within a JAXBContext and reuse this one
	 */
	private JAXBContext jaxbContext;
	
	public BasicAdapter() {
		super();
	}
	
	public BasicAdapter(JAXBContext jaxbContext) {
		this();
		this.jaxbContext = jaxbContext;
	}
	
	private DocumentBuilder getDocumentBuilder() throws Exception {
		if( null == documentBuilder ) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			documentBuilder = dbf.newDocumentBuilder();
		} 		
		
		return documentBuilder;
	}

	/**
	 * A shared context from the persistency class is preferred. Without one, a new context is
	 * built for each call from the single class being handled.
	 */
	private JAXBContext getJAXBContext(Class<?> type) throws Exception {
		if( null == jaxbContext ) {
			return JAXBContext.newInstance(type);
		} 
		
		return jaxbContext;
	}
	
	@Override
	public Element marshal(Object parameter) throws Exception {
		
		if( null == parameter ) {
			return null;
		}
		
		Class<?> ptype = parameter.getClass();
		
		// A fresh empty document serves as the target for the non-option marshal branch. The
		// builder is created lazily and then reused by this adapter instance.
		Document document = getDocumentBuilder().newDocument();
		Marshaller marshaller = getJAXBContext(ptype).createMarshaller();
		
		// This check is an exact class match, so subclasses of OptionData go through the JAXB
		// marshaller. It needs a context that knows their type.
		if( ptype.equals(OptionData.class) ) {
			OptionAdapter optionAdapter = new OptionAdapter();
			return optionAdapter.marshal((OptionData) parameter);
		} 
		else {
			marshaller.marshal(parameter, document);
			Element element = document.getDocumentElement();
			return element;
		}
	}
	
	@Override
	public Object unmarshal(Element element) throws Exception {
		if( null == element ) {
			return null;
		}
		
		// This check uses the local name only, so a resolver element in any namespace maps to
		// ResolverData. getLocalName returns null for nodes built without namespace awareness, and
		// that throws here.
		if(element.getLocalName().equals("resolver")) {
			DOMSource source = new DOMSource(element);
			Unmarshaller unmarshaller = getJAXBContext(ResolverData.class).createUnmarshaller();
			@SuppressWarnings({ "unchecked", "rawtypes" })
			JAXBElement<ResolverData> jaxbElement = unmarshaller.unmarshal(source, ResolverData.class);
			return jaxbElement.getValue();
		} else {
			OptionAdapter optionAdapter = new OptionAdapter();
			Object optionData = optionAdapter.unmarshal(element);
			return optionData;
		}
	}

}
