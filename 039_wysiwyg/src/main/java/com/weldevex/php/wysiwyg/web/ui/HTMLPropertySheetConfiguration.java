/*
 * Provides an XML property sheet configuration whose property source provider routes DOM elements
 * to an HTML-aware provider. When it is built with another configuration, input selection and
 * unconfiguration go to that configuration; otherwise the inherited behaviour runs. The property
 * source provider is always made from the inherited one, never from the passed configuration.
 */
package com.weldevex.php.wysiwyg.web.ui;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.wst.sse.ui.views.properties.PropertySheetConfiguration;
import org.eclipse.wst.xml.ui.views.properties.XMLPropertySheetConfiguration;

public class HTMLPropertySheetConfiguration extends
		XMLPropertySheetConfiguration {

	private XMLPropertySheetConfiguration fXMLPropertySheetConfiguration;

	private IPropertySourceProvider fHTMLPropertySourceProvider;

	public HTMLPropertySheetConfiguration() {
	}

	public HTMLPropertySheetConfiguration(
			PropertySheetConfiguration propertySheetConfiguration) {
		this();
		// Throws ClassCastException unless the argument is an XMLPropertySheetConfiguration; a
		// null argument leaves the field null, so the inherited paths below are taken.
		this.fXMLPropertySheetConfiguration = (XMLPropertySheetConfiguration) propertySheetConfiguration;
	}

	public IPropertySourceProvider getPropertySourceProvider(
			IPropertySheetPage page) {
		// Created on the first call and cached, so every later page gets the same provider.
		if (fHTMLPropertySourceProvider == null) {

			fHTMLPropertySourceProvider = new HTMLPropertySourceProvider(super
					.getPropertySourceProvider(page));
		}
		return fHTMLPropertySourceProvider;
	}

	public ISelection getInputSelection(IWorkbenchPart selectingPart,
			ISelection selection) {
		return fXMLPropertySheetConfiguration != null ? fXMLPropertySheetConfiguration
				.getInputSelection(selectingPart, selection)
				: super.getInputSelection(selectingPart, selection);
	}

	public void unconfigure() {
		if (fXMLPropertySheetConfiguration != null) {
			fXMLPropertySheetConfiguration.unconfigure();
		} else {

			super.unconfigure();
		}
	}
}
