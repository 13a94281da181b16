/*
 * Properties dialog whose content comes from an RCPML document. The constructor parses the stream
 * and builds an RCPML constructor from it. When that constructor is an IElementBasedConstructor,
 * content creation, refreshing and style changes are delegated to it, and this dialog is passed in
 * so the generated widgets can call back into it. updateControlValue is ignored while the content
 * area is being built.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogs;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.rcpml.core.IRCPMLConstructor;
import org.rcpml.core.RCPML;
import org.rcpml.core.xml.XML;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class RCPMLElementPropertiesDialog extends ElementPropertiesDialog {
	public static final String TEXTBOX = "textbox";
	public static final String NUMBER = "number";
	public static final String CHECKBOX = "checkbox";
	public static final String COMBOBOX = "combobox";
	public static final String TEXTAREA = "textarea";
	public static final String COLOR = "color";
	public static final String LENGTH = "length";
	public static final String BROWSE = "browse";

	public static final String NAME = "name";

	// the title of the already inserted element
	private String fElementTitle;

	private String fTagName;

	// the title when the dialog is opened for a new element
	private String fNewElementTitle;
	private IRCPMLConstructor fConstructor;
	

	public RCPMLElementPropertiesDialog(Element element, String elementTitle,
			String newElementTitle, String tagName, InputStream inputStream,
			String rcpmlURI) {
		super(element);
		fElementTitle = elementTitle;
		fNewElementTitle = newElementTitle;
		fTagName = tagName;

		// ex keeps the cause from either parse failure; if loadDocument returns null without
		// throwing, the RuntimeException carries a null cause.
		Document doc = null;
		Exception ex = null;
		try {
			doc = XML.loadDocument(inputStream, rcpmlURI);
		} catch (IOException e) {
			ex = e;
		} catch (SAXException e) {
			ex = e;
		}
		if (doc == null)
			throw new RuntimeException("Could not load document:" + rcpmlURI,
					ex);

		fConstructor = RCPML.createConstructor(doc);
	}

	protected String getElementTitle() {
		return fElementTitle;
	}

	protected String getNewElementTitle() {
		return fNewElementTitle;
	}

	protected String getTagName() {
		return fTagName;
	}

	/**
	 * No-op unless the constructor is element-based.
	 */
	protected void updateDialogValues() {
		if (fConstructor instanceof IElementBasedConstructor) {
			((IElementBasedConstructor) fConstructor).updateAll();
		}
	}

	/**
	 * True only during createContentArea, so value pushes triggered while widgets are created are
	 * ignored.
	 */
	private boolean creatingContentArea = false;

	@Override
	public void createContentArea(Composite parent) {
		creatingContentArea = true;
		try {
			parent.setLayout(new FillLayout());

			if (fConstructor != null
					&& fConstructor instanceof IElementBasedConstructor) {
				((IElementBasedConstructor) fConstructor).createInstance(
						parent, this);
			}
			// Re-lays out the parent on every resize so the generated widgets follow size changes.
			parent.addControlListener(new ControlListener() {

				public void controlMoved(ControlEvent e) {
				}

				public void controlResized(ControlEvent e) {
					Object o = e.getSource();
					if (o instanceof Composite)
						((Composite) o).layout();
				}
			});
		} finally {
			// Reset in finally, so a failure during widget creation cannot leave value updates
			// suppressed for good.
			creatingContentArea = false;
		}
	}

	public Control createControlByName(Composite parent, String type,
			String attributeName, FormToolkit toolkit) {
		return super.createControlByName(parent, type, attributeName, toolkit);
	}

	/**
	 * Updates that arrive during content creation are dropped, not queued.
	 */
	public void updateControlValue(Control control, String attributeName) {
		if (!creatingContentArea)
			super.updateControlValue(control, attributeName);
	}

	/**
	 * Always targets the widget id "coreStyle", and is a no-op for constructors that are not
	 * element-based.
	 */
	public void setStyle(String src) {
		if(fConstructor instanceof IElementBasedConstructor) {
			((IElementBasedConstructor) fConstructor).setCoreStyle("coreStyle", src);
		}
	}
	
}
