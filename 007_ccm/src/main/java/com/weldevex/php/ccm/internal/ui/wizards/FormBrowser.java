package com.weldevex.php.ccm.internal.ui.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledFormText;

/**
 * A scrolled pane of wrapped text, plain or form markup ("<form>...</form>"), such as a
 * template's description. The text may be set before the control is created.
 */
public class FormBrowser {

	private final int style;
	private FormToolkit toolkit;
	private Composite container;
	private ScrolledFormText formText;
	private String text;

	public FormBrowser(int style) {
		this.style = style;
	}

	public void createControl(Composite parent) {
		toolkit = new FormToolkit(parent.getDisplay());
		container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout());
		// The toolkit's colors are freed along with the container.
		container.addDisposeListener((DisposeEvent e) -> toolkit.dispose());
		formText = new ScrolledFormText(container, style, false);
		FormText content = toolkit.createFormText(formText, false);
		formText.setFormText(content);
		formText.setExpandHorizontal(true);
		toolkit.adapt(formText, false, false);
		// Text set before the control existed is applied now.
		if (text != null) {
			setText(text);
		}
	}

	public Control getControl() {
		return container;
	}

	public void setText(String text) {
		this.text = text;
		if (formText != null) {
			// Text starting with "<form>" is taken as markup; anything else is escaped and wrapped
			// in one paragraph. Text must be non-null once the control exists.
			formText.setText(text.startsWith("<form>") ? text : "<form><p>" + escape(text) + "</p></form>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	private static String escape(String text) {
		// "&" is replaced first so that the "&" of "&lt;" and "&gt;" is not escaped again: "a<b"
		// becomes "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
