/*
 * Converts a GatewayData tree to formatted XML text and parses XML back into one. Both directions
 * build a JAXB context over the gateway, option, resolver and route classes and register a
 * BasicAdapter sharing that context, which the callbacks in AdapterData look up to convert option
 * and resolver elements.
 */
package com.weldevex.php.gateful.ui.xml.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GatewayPersistency {

    public String storeGatewayXML(GatewayData gateway) throws JAXBException,
            IOException {
        JAXBContext context = JAXBContext.newInstance(GatewayData.class,
                OptionData.class, ResolverData.class, RouteData.class);
        Marshaller m = context.createMarshaller();
        // Registering the adapter instance lets AdapterData.beforeMarshal fetch it, and passing
        // the context keeps BasicAdapter from creating a new one for each element.
        m.setAdapter(BasicAdapter.class, new BasicAdapter(context));
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        StringWriter w = new StringWriter();
        try {
            m.marshal(gateway, w);
        } finally {
            try {
                w.close();
            } catch (Exception e) {
            }
        }
        return w.toString();
    }

    public GatewayData loadGatewayXML(InputStream inputStream)
            throws JAXBException {
        JAXBContext context = JAXBContext.newInstance(GatewayData.class,
                ResolverData.class, OptionData.class, RouteData.class);

        Unmarshaller um = context.createUnmarshaller();
        um.setAdapter(BasicAdapter.class, new BasicAdapter(context));

        // parse with external entities and external DTDs disabled
        XMLReader reader;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness is needed because the bound elements are qualified with the
            // gateway namespace and BasicAdapter matches resolver by local name.
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader = spf.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException | SAXException e) {
            // Parser setup failures are wrapped so callers handle only JAXBException.
            throw new JAXBException(e);
        }
        // The cast holds when the document root is the gateway element; another bound root
        // element, such as resolver, would raise ClassCastException.
        GatewayData result = (GatewayData) um
                .unmarshal(new SAXSource(reader, new InputSource(inputStream)));
        return result;
    }

}
