/*
 * Shows generated binding code for a route in a read-only, JavaScript-highlighted viewer and lets
 * the user copy it to the clipboard. setRoute must be called before the dialog opens, because
 * createDialogArea passes the route to BindingBuilder to produce the text. The button bar offers
 * only Copy to Clipboard, which is the default button, and Cancel. Copying also closes the dialog.
 */
package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.codegen.BindingBuilder;
import com.weldevex.php.gateful.ui.model.gateful.Route;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.jsdt.internal.ui.JavaScriptPlugin;
import org.eclipse.wst.jsdt.internal.ui.compare.JavaMergeViewer;
import org.eclipse.wst.jsdt.ui.text.JavaScriptSourceViewerConfiguration;
import org.eclipse.wst.jsdt.ui.text.JavaScriptTextTools;

public class CreateGUIBindingDialog extends TitleAreaDialog {
	
	/**
	 * Offset from CLIENT_ID so the copy button's id cannot clash with the standard dialog button
	 * ids that buttonPressed passes on to the superclass.
	 */
	private static final int COPY_ID = IDialogConstants.CLIENT_ID + 1;
	
	protected IProject project;
	protected boolean autoUpdateDispatch = true;
	protected Text dispatch;
	private Route route;
	private SourceViewer viewer;
	
	public CreateGUIBindingDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Control ret = super.createDialogArea(parent);
		
		setTitle("Create GUI Binding");
		setMessage("Copy following code to your HTML5 Mobile application:");
		getShell().setText("Create GUI Binding");
		
		final Composite comp = new Composite((Composite)ret, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		final Label label = new Label(comp, SWT.NONE);
		label.setText("Binding code:");
		
		viewer = new SourceViewer(parent, null, SWT.BORDER
						| SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);

		viewer.getTextWidget().setLayoutData(new GridData(GridData.FILL_BOTH));
		// Highlighting is configured only when the JavaScript text tools are available; otherwise
		// the viewer shows unstyled text.
		JavaScriptTextTools tools = JavaScriptPlugin.getDefault().getJavaTextTools();
		if(tools != null) {
			IPreferenceStore store = JavaScriptPlugin.getDefault().getCombinedPreferenceStore();
			// The same partitioning name is given to setupJavaDocumentPartitioner below, so this
			// configuration reads the partitions the document actually carries.
			JavaScriptSourceViewerConfiguration configuration = new JavaScriptSourceViewerConfiguration(tools.getColorManager(), store, null, "___java_partitioning");
			viewer.configure(configuration);
		}
		// Uses the font registered in the JFace font registry under the merge viewer's class name.
		// If none is registered, the widget keeps its default font.
		final String symbolicFontName = JavaMergeViewer.class.getName(); 
		
		final Font font = JFaceResources.getFont(symbolicFontName);
		if (font != null)
			viewer.getTextWidget().setFont(font);
		
		BindingBuilder bb = new BindingBuilder();
		String binding = bb.createBinding(route, project);
		
		Document document = new Document(binding);
		JavaScriptPlugin.getDefault().getJavaTextTools().setupJavaDocumentPartitioner(document, "___java_partitioning");
		viewer.setInput(document);
		
		return ret;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, COPY_ID, "Copy to Clipboard", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control ret = super.createContents(parent);
		return ret;
	}	
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (COPY_ID == buttonId) {
			copyPressed();
		} else {
			super.buttonPressed(buttonId);
		}
	}
	
	/**
	 * Places the viewer's full text on the system clipboard as plain text, then closes the dialog.
	 */
	private void copyPressed() {
		Clipboard cb = new Clipboard(getShell().getDisplay());
		TextTransfer textTransfer = TextTransfer.getInstance();
		cb.setContents(new Object[] { ((StyledText) viewer.getControl()).getText() }, new Transfer[] { textTransfer });
		close();
	}

	public void setRoute(Route route) {
		this.route = route;
	}
}
