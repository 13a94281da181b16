package com.weldevex.php.wysiwyg.web.core.html.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.wysiwyg.web.internal.core.html.schema.IllegalSchemaException;
import com.weldevex.php.wysiwyg.web.internal.core.html.schema.XMLSourceSchema;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The HTML schema that the Properties view edits attributes by, read from its XML file.
 */
class HTMLSchemaFactoryTest {

	@Test
	void checksAttributeValuesByTheirTypes() {
		IHTMLSchema schema = HTMLSchemaFactory.getSchema("XHTML 1.0 Transitional");
		IHTMLElement td = schema.getElement("td");

		// isValid returns null for a valid value. Otherwise it returns a message led by the
		// attribute's name with a capital letter.
		assertNull(td.getAttribute("bgcolor").isValid("#FFCC00"));
		assertEquals("Bgcolor: the value must be a colour (#RRGGBB or a colour name)",
				td.getAttribute("bgcolor").isValid("sunset"));
		assertEquals("Colspan: the value must be a whole number", td.getAttribute("colspan").isValid("two"));
		// A colspan left unset counts as 1.
		assertEquals("1", td.getAttribute("colspan").getDefaultValue());
		// 150% is over the 100 limit for a percentage width.
		assertEquals("Width: the percentage must be from 1 to 100", td.getAttribute("width").isValid("150%"));
		// The empty string is refused for src because the schema marks it as required.
		assertEquals("Src: a value is required", schema.getElement("img").getAttribute("src").isValid(""));
		assertTrue(td.getAttribute("valign").getType() instanceof IHTMLEnumerationType);
		assertEquals("Valign: the value must be one of [top, middle, bottom, baseline]",
				td.getAttribute("valign").isValid("centre"));
	}

	@Test
	void colourValues() {
		// Parsing and then formatting gives upper-case #RRGGBB, so colour names and the
		// three-digit form come back in full: #abc becomes #AABBCC.
		assertEquals("#FFA0CC", HTMLColor.parseColor(HTMLColor.parseColor("#ffa0cc")));
		assertEquals("#0000FF", HTMLColor.parseColor(HTMLColor.parseColor("blue")));
		assertEquals("#AABBCC", HTMLColor.parseColor(HTMLColor.parseColor("#abc")));
		// A hex digit out of range is refused with IllegalArgumentException, not read as black.
		assertThrows(IllegalArgumentException.class, () -> HTMLColor.parseColor("#ggg"));
	}

	@Test
	void anUnknownTypeIsASchemaError() {
		// An attribute type the schema does not define fails when the schema is loaded, not when
		// the attribute is first checked.
		String xml = "<schema><element name='p'><attribute name='x' type='Nothing'/></element></schema>";
		IllegalSchemaException e = assertThrows(IllegalSchemaException.class,
				() -> new XMLSourceSchema("test", new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		assertEquals("type <Nothing> not found for attribute <x> in element <p>", e.getMessage());
	}
}
