package com.weldevex.php.ccm.core.config;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.MobileProjectUtils;
import com.weldevex.php.ccm.core.config.model.IModelObject;
import com.weldevex.php.ccm.internal.core.config.model.Author;
import com.weldevex.php.ccm.internal.core.config.model.Description;
import com.weldevex.php.ccm.internal.core.config.model.Name;
import com.weldevex.php.ccm.internal.core.config.model.PhonegapFeature;
import com.weldevex.php.ccm.internal.core.config.model.Preference;
import com.weldevex.php.ccm.internal.core.config.model.Widget;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;

import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates config model objects and new config.xml documents.
 */
public class ConfigFactory {

	private static final String WIDGETS_NS = "http://www.w3.org/ns/widgets"; //$NON-NLS-1$

	/**
	 * A new model object for an element of config.xml: the widget's name, description, author, a
	 * preference or a feature.
	 */
	public static IModelObject createModelElement(Feature feature) {
		// Features are compared by identity, so only these constants match; any other feature,
		// even one with an equal id, gives a Widget.
		if (feature == ConfigFeature.NAME) {
			return new Name();
		} else if (feature == ConfigFeature.DESCRIPTION) {
			return new Description();
		} else if (feature == ConfigFeature.AUTHOR) {
			return new Author();
		} else if (feature == ConfigFeature.PREFERENCE) {
			return new Preference();
		} else if (feature == ConfigFeature.FEATURE) {
			return new PhonegapFeature();
		}
		return new Widget();
	}

	/**
	 * A config.xml for a new application of the given name, version 1.0.0.
	 */
	public static Document createEmptyDocument(String name, DocumentBuilder builder) {
		Document document = builder.newDocument();
		Element widget = document.createElement("widget"); //$NON-NLS-1$
		// The namespace is written as a plain attribute, while the elements are made without one.
		widget.setAttribute("xmlns", WIDGETS_NS); //$NON-NLS-1$
		// Characters other than ASCII letters, digits and "_" are dropped and the rest lowercased:
		// "My App-2" gives "com.example.myapp2".
		widget.setAttribute(ConfigFeature.ID.attrName, "com.example." + name.replaceAll("\\W", "").toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		widget.setAttribute(ConfigFeature.VERSION.attrName, "1.0.0"); //$NON-NLS-1$
		document.appendChild(widget);
		for (Feature child : new Feature[] { ConfigFeature.NAME, ConfigFeature.DESCRIPTION }) {
			// Indents each child by four spaces; the text node appended after the loop puts the
			// closing tag on its own line.
			widget.appendChild(document.createTextNode("\n    ")); //$NON-NLS-1$
			Element element = document.createElement(child.xpath);
			// The description is left as an empty element.
			element.setTextContent(child == ConfigFeature.NAME ? name : ""); //$NON-NLS-1$
			widget.appendChild(element);
		}
		widget.appendChild(document.createTextNode("\n")); //$NON-NLS-1$
		return document;
	}

	/**
	 * A failure is only logged; the caller cannot tell that the file was not written.
	 */
	public static void saveConfigFile(Document document, File file) {
		try {
			MobileProjectUtils.writeXML(file.getPath(), document);
		} catch (CoreException e) {
			MobileCore.logError(e);
		}
	}
}
