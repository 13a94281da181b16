/*
 * Refreshes SOAP client code from one of two sources: a client selected in a tree, or a
 * SoapClient("...wsdl") expression on the caret line of a PHP editor. It then has the open PHP
 * file's structured model re-read its file data. selectionChanged stores the tree choice.
 * runAction picks its path by the kind of plugin action that invoked it, and reads the counter
 * shared with WSDLTreeContentProvider to decide whether to stop early.
 */
package com.weldevex.php.wsdl.ui.treeContent;

import com.weldevex.php.ui.core.proxies.BasePluginAction;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.wsdlReader.SoapClientFactory;
import com.weldevex.php.wsdl.ui.Logger;
import com.weldevex.php.wsdl.ui.WSDLUiPlugin;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.core.documentModel.DOMModelForPHP;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.internal.EditorPluginAction;
import org.eclipse.ui.internal.ObjectPluginAction;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * A RefreshSOAPClientAction is called to refresh the SOAPClient. 
 */
public class RefreshSOAPClientAction extends BasePluginAction implements IObjectActionDelegate, IEditorActionDelegate {
	
	
	/**
	 * Most recent tree selection that was a PHPWSClassData; other selections leave it unchanged.
	 */
	private PHPWSClassData selectedClient = null;
	
	public RefreshSOAPClientAction() {
		super(WSDLUiPlugin.getInstance().getPluginId(), WSDLUiPlugin.getInstance().getBundleName());
	}

	/**
	 * Refreshes the selected SOAP client, or generates the client whose WSDL is
	 * referenced on the caret line of the active editor, then updates the file
	 * model of the active editor.
	 */
	public void runAction(IAction action) {
		
		// Snapshot of the shared counter; a non-zero value makes the editor path return before
		// generating anything.
		int flag = WSDLTreeContentProvider.updateCounter;
		// The active editor counts only when it is a PHP editor; the tree-selection path needs none.
		IEditorPart activeEditor = WSDLUiPlugin.getActivePage().getActiveEditor();
		PHPStructuredEditor editor = activeEditor instanceof PHPStructuredEditor ? (PHPStructuredEditor) activeEditor : null;
		
		// Labeled block so the tree path can jump straight to the model update below when the
		// counter is zero.
		refresh: {
			// Tree path: without a stored client the action does nothing, not even the model
			// update.
			if (action instanceof ObjectPluginAction) {
				if (selectedClient == null) {
					return;
				}
				SoapClientFactory.getInstance().refreshClient(selectedClient);
				if (flag == 0) {
					break refresh;
				}
			}
			if (action instanceof EditorPluginAction) {
		        StyledText editorTextWidget = editor.getTextViewer().getTextWidget();
		        int caretOffset=editorTextWidget.getCaretOffset();
				int line = editorTextWidget.getLineAtOffset(caretOffset);
				IStructuredDocument document = (IStructuredDocument)editor.getTextViewer().getDocument();
				String content=null;
				int start = 0;
				int end = 0;
				try {
					start = document.getLineOffset(line);
					end = document.getLineLength(line);
				} catch (Exception e) {
					return;
				}
				
				// Lower-cases the caret line so the search ignores case, and shifts start by the
				// leading whitespace trim removes, so indexes into content map back to widget
				// offsets.
				String lineText=editorTextWidget.getText(start,start+end-1).toLowerCase();
				content=lineText.trim();
				start+=lineText.indexOf(content);

				// If "soapclient" is absent the index is -1, which indexOf treats as 0, so the
				// quote search then starts at the line's beginning.
				int firstBracket=content.indexOf("soapclient");
				int soapclientStart=content.indexOf("\"",firstBracket);
				int soapclientEnd=content.indexOf(".wsdl",soapclientStart);
				if(soapclientStart==-1 ||soapclientEnd ==-1){
				   return ;
				}
				// Moves past the opening quote and onto the final 'l' of ".wsdl", because
				// StyledText.getText includes its end offset. Example: for the trimmed line $c =
				// new soapclient("a.wsdl"); the quote is at 20 and .wsdl at 22, which gives 21..26
				// and reads a.wsdl.
				soapclientStart++;
				soapclientEnd+=4;
				
				if(flag != 0) {
					return;
				}
				
				// The URI is read from the widget rather than from content, so its original letter
				// case is kept.
				String wsdlUri=editorTextWidget.getText(start+soapclientStart,start+soapclientEnd);
				SoapClientFactory.getInstance().generateClient(wsdlUri,((editor instanceof PHPStructuredEditor)?((PHPStructuredEditor)editor).getFile().getFullPath().toString():""));
			}
		}
		
		// The model refresh applies only when the active editor is a PHP editor.
		if (editor == null) {
			return;
		}
		IFile file = editor.getFile();
		DOMModelForPHP domModelForPHP = null;
        try {
			// getModelForRead takes a read reference that releaseFromRead below gives back; if it
			// fails, the error is logged and the run ends.
			domModelForPHP = (DOMModelForPHP) StructuredModelManager.getModelManager().getModelForRead(file);
        } catch (IOException e) {
            Logger.logError(e);
        } catch (CoreException e) {
        	Logger.logError(e);
		}
        
        if (domModelForPHP == null) {
            return;
        }

        // Refreshes the model's file data before the read reference is released.
        domModelForPHP.updateFileData();
        domModelForPHP.releaseFromRead();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection == null || !(selection instanceof IStructuredSelection)) {
			return;
		}
		IStructuredSelection s = (IStructuredSelection)selection;
		Object element = s.getFirstElement();
		// Non-client elements leave the previous client in place, so running from the tree acts on
		// the last client chosen.
		if (element instanceof PHPWSClassData) {
			selectedClient = (PHPWSClassData) element;
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
	}
}
