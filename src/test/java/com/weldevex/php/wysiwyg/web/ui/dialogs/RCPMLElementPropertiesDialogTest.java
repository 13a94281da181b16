package com.weldevex.php.wysiwyg.web.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.testing.RunningPlatform;
import com.weldevex.php.wysiwyg.web.ui.ElementPropertiesFactory;
import com.weldevex.php.wysiwyg.web.ui.HTMLElementRCPMLGenerator;

import org.eclipse.jface.text.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.xml.core.internal.document.DOMModelImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The element property dialogs: made from the RCPML that the shipped templates and element models
 * give for an element, their controls write the element's attributes into the page's text.
 */
class RCPMLElementPropertiesDialogTest {

	/**
	 * The form holds a check box, a text field with a size, and an image, each read by its own
	 * element model.
	 */
	private static final String PAGE = "<form action=\"order.php\">\n<input type=\"checkbox\" name=\"gift\"/>\n"
			+ "<input name=\"city\" size=\"20\"/>\n<img src=\"logo.png\" alt=\"Logo\"/>\n</form>\n";

	@BeforeAll
	static void startPlatform() throws Exception {
		RunningPlatform.start();
	}

	private static Element element(DOMModelImpl model, String tag, int index) {
		return (Element) model.getDocument().getElementsByTagName(tag).item(index);
	}

	@Test
	void theDialogOfACheckBoxWritesItsAttributes() {
		Document text = new Document(PAGE);
		DOMModelImpl model = new DOMModelImpl(text, null);
		Element checkBox = element(model, "input", 0);
		// The title and the tab label come from the element's kind, here the check box type of
		// input.
		String rcpml = HTMLElementRCPMLGenerator.getInstance().process(checkBox, ElementPropertiesFactory.DIALOG_LAYOUT);
		assertTrue(rcpml.startsWith("<form title=\"Check Box Properties\"><tab label=\"Check Box\"><section label=\"General\">"),
				rcpml);
		assertTrue(rcpml.contains("<control type=\"checkbox\" attribute=\"checked\" text=\"Checked\""), rcpml);

		RCPMLElementPropertiesDialog dialog = ElementPropertiesFactory.getInstance().create(checkBox,
				ElementPropertiesFactory.DIALOG_LAYOUT, "Gift wrap");
		Shell shell = new Shell();
		try {
			// the controls that the RCPML engine asks the dialog for
			Button checked = (Button) dialog.createControlByName(shell, "checkbox", "checked", null);
			// Setting an SWT button's selection from code sends no Selection event, so the event
			// is sent by hand for the dialog's listener to write the attribute.
			checked.setSelection(true);
			checked.notifyListeners(SWT.Selection, null);
			((Text) dialog.createControlByName(shell, "textbox", "value", null)).setText("yes");
		} finally {
			shell.dispose();
		}
		// checked is written with an empty value, and the attributes follow in the order they were
		// set.
		assertEquals(PAGE.replace("name=\"gift\"/>", "name=\"gift\" checked=\"\" value=\"yes\"/>"), text.get());
	}

	/**
	 * Each input type has its own model (the first condition that holds), the general layout keeps
	 * the general sections only, and a value the schema refuses is not written.
	 */
	@Test
	void modelsByTypeAndLayoutAndRefusedValues() {
		Document text = new Document(PAGE);
		DOMModelImpl model = new DOMModelImpl(text, null);
		HTMLElementRCPMLGenerator generator = HTMLElementRCPMLGenerator.getInstance();
		String field = generator.process(element(model, "input", 1), ElementPropertiesFactory.DIALOG_LAYOUT);
		// The second input is a text field, so its model offers size and no checked attribute.
		assertTrue(field.contains("attribute=\"size\"") && !field.contains("attribute=\"checked\""), field);
		String image = generator.process(element(model, "img", 0), ElementPropertiesFactory.GENERAL_LAYOUT);
		// The general layout leaves out width, which the image's other sections hold.
		assertTrue(image.contains("attribute=\"src\"") && !image.contains("attribute=\"width\""), image);
		// A form has no element model, so no RCPML is made for it.
		assertNull(generator.process(element(model, "form", 0), ElementPropertiesFactory.DIALOG_LAYOUT));

		RCPMLElementPropertiesDialog dialog = ElementPropertiesFactory.getInstance().create(element(model, "input", 1),
				ElementPropertiesFactory.DIALOG_LAYOUT, null);
		Shell shell = new Shell();
		try {
			((Text) dialog.createControlByName(shell, "textbox", "size", null)).setText("wide");
			// "wide" is no whole number for size. The dialog reports an error and the page text
			// stays as it was.
			assertTrue(dialog.hasErrors());
			assertEquals(PAGE, text.get());
			assertFalse(text.get().contains("wide"));
		} finally {
			shell.dispose();
		}
	}
}
