/*
 * Builds element properties dialogs from RCPML source held in memory. One path asks
 * HTMLElementRCPMLGenerator for an element's source at a given orientation and may rewrite its
 * title. It then passes the text as a byte stream, named after the node name plus ".rcpml", to
 * RCPMLElementPropertiesDialog. The other path wraps RCPML given by the caller the same way; both
 * return null when there is no source, and a single shared instance is reached through
 * getInstance.
 */
package com.weldevex.php.wysiwyg.web.ui;

import com.weldevex.php.wysiwyg.web.ui.dialogs.RCPMLElementPropertiesDialog;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Element;

public class ElementPropertiesFactory {
	/**
	 * Orientation codes for the orientation argument; this class only forwards them to the
	 * generator.
	 */
	public static final int VERTICAL_LAYOUT = 1;
	public static final int HORIZONTAL_LAYOUT = 2;
	public static final int DIALOG_LAYOUT = 0;
	public static final int GENERAL_LAYOUT = 3;
	
	private static final ElementPropertiesFactory INSTANCE = new ElementPropertiesFactory();
	
	/**
	 * @return an instance of this class
	 */
	public static ElementPropertiesFactory getInstance() {
		return INSTANCE;
	}
	
	/**
	 * @param element 
	 * @param orientation
	 * @return rcpml of a properties page for the element
	 */
	private String getElementRCPMLSource(Element element, int orientation) {
		return HTMLElementRCPMLGenerator.getInstance().process(element, orientation);
	}
	
	/**
	 * Uses the "document" template for the orientation: cuts it at "{0}", splits the rest around
	 * "{1}" into start and end text, and puts title between each start and the next end. For a
	 * template like <doc title="{1}">{0}</doc>, start is <doc title=" and end is ">, so <doc
	 * title="Old"> becomes <doc title="New">. With no template, or no "{1}" before "{0}", the
	 * source comes back unchanged.
	 */
	private String replaceTitle(String source, String title, int orientation) {
		String documentTemplate = HTMLElementRCPMLGenerator.getInstance().getTemplatesProperty("document", orientation); //$NON-NLS-1$
		if (documentTemplate != null) {
			int index0 = documentTemplate.indexOf("{0}"); //$NON-NLS-1$
			if (index0 != -1) {
				documentTemplate = documentTemplate.substring(0, index0);
			}
			int index1 = documentTemplate.indexOf("{1}"); //$NON-NLS-1$
			if (index1 != -1) {
				String start = documentTemplate.substring(0, index1);
				String end = documentTemplate.substring(index1 + 3);
				int startIndex = 0;
				// Starting at minus the end length makes the first search begin at index 0.
				int endIndex = -end.length();
				do {
					startIndex = source.indexOf(start, endIndex + end.length());
					if (startIndex != -1) {
						endIndex = source.indexOf(end, startIndex + start.length());
						if (endIndex != -1) {
							String oldTitle = source.substring(startIndex + start.length(), endIndex);
							source = source.substring(0, startIndex + start.length()) +
								title + source.substring(endIndex);
							// Shifts endIndex by the length change so the next search starts just
							// after the rewritten section.
							endIndex += title.length() - oldTitle.length();
						}
					}
				} while (startIndex != -1 && endIndex != -1);
			}
		}
		return source;
	}
	
	/**
	 * @param element
	 * @param orientation
	 *            see VERTICAL_LAYOUT and HORIZONTAL_LAYOUT
	 * 
	 * @return element properties dialog based on the element type
	 */
	public RCPMLElementPropertiesDialog create(Element element, int orientation, String title) {
		String source = getElementRCPMLSource(element, orientation);
		if (title != null && source != null) {
			source = replaceTitle(source, title, orientation);
		}
		RCPMLElementPropertiesDialog dialog = null;
		if (source != null) {
			// The text is turned into bytes with the platform default charset.
			dialog = new RCPMLElementPropertiesDialog(
				element, 
				null, 
				null, 
				element.getNodeName(),
				new ByteArrayInputStream(source.getBytes()),
				element.getNodeName() + ".rcpml"); //$NON-NLS-1$ 
		}
		return dialog;
	}
	
	/**
	 * @param element
	 * @param rcpml
	 *            a rcpml source string
	 * @return element properties dialog based on the element type
	 */
	public RCPMLElementPropertiesDialog create(Element element, String rcpml) {
		RCPMLElementPropertiesDialog dialog = null;
		if (rcpml != null) {
			dialog = new RCPMLElementPropertiesDialog(
				element, 
				null, 
				null, 
				element.getNodeName(),
				new ByteArrayInputStream(rcpml.getBytes()),
				element.getNodeName() + ".rcpml"); //$NON-NLS-1$
		}
		
		return dialog;
	}
}
