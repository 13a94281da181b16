/*
 * Serves property sheet sources: DOM elements get one shared ElementPropertySource over a
 * composite schema, and other objects go to the wrapped provider, or get null when there is none.
 * The static composite schema adds the elements that callers put into the live map from
 * getDynamicElements to the fixed XHTML 1.0 Transitional schema, so every provider instance sees
 * the same extra elements.
 */
package com.weldevex.php.wysiwyg.web.ui;

import com.weldevex.php.wysiwyg.web.core.html.schema.HTMLSchemaFactory;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLElement;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLSchema;
import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLType;
import com.weldevex.php.wysiwyg.web.ui.views.properties.ElementPropertySource;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.w3c.dom.Element;

public class HTMLPropertySourceProvider implements IPropertySourceProvider {

	private final IPropertySourceProvider fXMLPropertySourceProvider;

	private static class CompositeHTMLSchema implements IHTMLSchema {

		private Map dynamicElements = new HashMap();

		public String getName() {
			return fModel.getName();
		}

		public IHTMLElement getElement(String name) {
			IHTMLElement result;
			// The fixed schema is consulted first, so a dynamic element whose name it already
			// defines is never returned here, though getElements still lists it.
			result = fModel.getElement(name);
			if (result == null) {
				result = (IHTMLElement) dynamicElements.get(name);
			}
			return result;
		}

		public IHTMLElement[] getElements() {
			IHTMLElement[] model = fModel.getElements();
			Collection dynamic = dynamicElements.values();
			if (dynamic.isEmpty()) {
				return model;
			}
			// With 3 fixed and 2 dynamic elements the result has 5 slots, with the dynamic ones at
			// indices 3 and 4 in the map's iteration order.
			IHTMLElement[] result = new IHTMLElement[model.length
					+ dynamic.size()];
			System.arraycopy(model, 0, result, 0, model.length);
			System.arraycopy(dynamic.toArray(), 0, result, model.length,
					dynamic.size());
			return result;
		}

		public IHTMLType getType(String name) {
			return fModel.getType(name);
		}

		public IHTMLType[] getTypes() {
			return fModel.getTypes();
		}

	}

	private static final CompositeHTMLSchema fSchema = new CompositeHTMLSchema();

	private static final IHTMLSchema fModel = HTMLSchemaFactory
			.getSchema("XHTML 1.0 Transitional");

	/**
	 * One instance per provider: each Element request re-targets it with setSelection, so a source
	 * returned earlier now describes the latest element.
	 */
	private ElementPropertySource fPropertySource = new ElementPropertySource(
			HTMLPropertySourceProvider.fSchema);

	public HTMLPropertySourceProvider(
			IPropertySourceProvider propertySourceProvider) {
		fXMLPropertySourceProvider = propertySourceProvider;
	}

	public IPropertySource getPropertySource(Object object) {
		if (object instanceof Element) {
			fPropertySource.setSelection((Element) object);
			return fPropertySource;
		} else if (fXMLPropertySourceProvider != null) {
			return fXMLPropertySourceProvider.getPropertySource(object);
		}

		return null;
	}

	public static IHTMLSchema getModel() {
		return fSchema;
	}

	public static Map getDynamicElements() {
		return fSchema.dynamicElements;
	}
}
