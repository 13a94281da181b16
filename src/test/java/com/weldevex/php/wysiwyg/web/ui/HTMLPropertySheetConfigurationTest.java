package com.weldevex.php.wysiwyg.web.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.wysiwyg.web.core.html.schema.IHTMLAttribute;
import com.weldevex.php.wysiwyg.web.ui.views.properties.FileBrowsePropertyDescriptor;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.wst.xml.core.internal.document.DOMModelImpl;
import org.junit.jupiter.api.Test;

/**
 * The HTML Properties view: the attributes of the element at the caret of an HTML editor, by the
 * schema's types, written back into the editor's text.
 */
class HTMLPropertySheetConfigurationTest {

	/**
	 * The page has a link to edit, a body colour and an img with one optional and one required
	 * attribute.
	 */
	private static final String PAGE = "<html>\n<body bgcolor=\"#ffffcc\">\n<p>Our <a href=\"offers.html\">offers</a></p>\n"
			+ "<img src=\"logo.png\" alt=\"Logo\" border=\"1\"/>\n</body>\n</html>\n";

	/** The view's property source of the element at the offset, as the editor's selection gives it. */
	private static IPropertySource source(DOMModelImpl model, int offset) {
		HTMLPropertySheetConfiguration configuration = new HTMLPropertySheetConfiguration();
		// No part is passed, so only the selection decides the element. The text region at the
		// offset is passed as the editor's selection would be.
		IStructuredSelection input = (IStructuredSelection) configuration.getInputSelection(null,
				new StructuredSelection(model.getIndexedRegion(offset)));
		return configuration.getPropertySourceProvider(null).getPropertySource(input.getFirstElement());
	}

	private static IPropertyDescriptor descriptor(IPropertySource source, String name) {
		for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
			// Descriptor ids are the schema's attributes. A name the element lacks fails the test
			// with that name.
			if (((IHTMLAttribute) descriptor.getId()).getName().equals(name)) {
				return descriptor;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	void editsTheAttributesOfTheElementAtTheCaret() {
		Document text = new Document(PAGE);
		DOMModelImpl model = new DOMModelImpl(text, null);
		// the caret in the link's text: the link's attributes
		IPropertySource link = source(model, PAGE.indexOf("offers</a>"));
		IPropertyDescriptor href = descriptor(link, "href");
		// href is edited with a file browse descriptor, not a plain text one.
		assertTrue(href instanceof FileBrowsePropertyDescriptor);
		assertEquals("offers.html", link.getPropertyValue(href.getId()));

		link.setPropertyValue(href.getId(), "sale.html");
		// target was absent from the link, so setting it adds it after href.
		link.setPropertyValue(descriptor(link, "target").getId(), "_blank");
		assertEquals(PAGE.replace("<a href=\"offers.html\">", "<a href=\"sale.html\" target=\"_blank\">"), text.get());
	}

	@Test
	void coloursAndEmptyValues() {
		Document text = new Document(PAGE);
		DOMModelImpl model = new DOMModelImpl(text, null);
		IPropertySource body = source(model, PAGE.indexOf("bgcolor"));
		// An RGB value is written as #rrggbb: 51, 102, 153 becomes #336699.
		body.setPropertyValue(descriptor(body, "bgcolor").getId(), new RGB(51, 102, 153));
		assertTrue(text.get().contains("<body bgcolor=\"#336699\">"));

		// The offset is taken from the edited text, not PAGE, so an edit that changes length
		// before the img cannot shift it.
		IPropertySource img = source(model, text.get().indexOf("<img"));
		// an optional attribute left empty goes; a required one stays, empty
		img.setPropertyValue(descriptor(img, "border").getId(), "");
		// border is removed from the tag, but alt stays with an empty value.
		img.setPropertyValue(descriptor(img, "alt").getId(), "");
		assertTrue(text.get().contains("<img src=\"logo.png\" alt=\"\"/>"), text.get());
	}
}
