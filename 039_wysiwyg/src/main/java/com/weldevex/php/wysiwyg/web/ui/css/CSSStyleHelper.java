/*
 * Works with CSS held in WST structured models. addStyleRule appends an empty rule to a style
 * sheet inside a bracketed, recorded model change, then moves the active editor's selection into
 * the new rule. The openExternalCSS methods open the document's base location in an editor and,
 * when that editor is a StructuredTextEditor, return its structured model. findEmptyStyle picks
 * the first style sheet of a DOM document that has no href.
 */
package com.weldevex.php.wysiwyg.web.ui.css;

import com.xored.ui.util.ViewManager;

import org.eclipse.ui.IEditorPart;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSDocument;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSStyleSheet;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.ui.StructuredTextEditor;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSStyleRule;
import org.w3c.dom.stylesheets.DocumentStyle;
import org.w3c.dom.stylesheets.StyleSheet;
import org.w3c.dom.stylesheets.StyleSheetList;

/**
 * TODO convert this class to some generic UI resource
 */
public class CSSStyleHelper {
    /**
     * add new style rule, and scrolls the active editor to the rule...
     * 
     * @param styleDoc
     *            the style sheet...
     * @param selectorText
     *            the selector of the new rule...
     */
    public static void addStyleRule(ICSSStyleSheet styleDoc, String selectorText) {
        String recorder = selectorText;
        // aboutToChangeModel/changedModel wrap the edit so model listeners see one change, and
        // begin/endRecording group it as a single recorded command.
        styleDoc.getModel().aboutToChangeModel();
        styleDoc.getModel().beginRecording(styleDoc);
        CSSStyleRule rule = styleDoc.createCSSStyleRule();
        rule.setSelectorText(recorder);
        styleDoc.appendRule(rule);
        styleDoc.getModel().endRecording(styleDoc);
        styleDoc.getModel().changedModel();
        // embedded style sheet: rule offsets are relative to the owner node's text
        int parentOffset = 0;
        if (styleDoc.getModel().getOwnerDOMNode() != null) {
            // A null href marks a sheet embedded in the owner element. Its first child is the text
            // holding the CSS, and that child's start offset turns rule offsets into document
            // offsets.
            if (styleDoc.getHref() == null) {
                Node textNode = styleDoc.getModel().getOwnerDOMNode()
                        .getFirstChild();
                parentOffset = ((IndexedRegion) textNode).getStartOffset();
            }
        }
        if (rule instanceof IndexedRegion) {
            IndexedRegion region = (IndexedRegion) rule;
            IEditorPart editor = ViewManager.getActiveEditor();
            // Selects one character three before the rule's end. For example, parentOffset 100 and
            // end offset 40 select offset 137.
            ViewManager.selectAndReveal(editor, parentOffset
                    + region.getEndOffset() - 3, 1);
        }
    }

    /**
     * open the CSS document's file in an editor
     * 
     * @param doc
     */
    public static IStructuredModel openExternalCSS(ICSSDocument doc, boolean activate) {
        // Uses the active editor as the context for opening the file.
        return openExternalCSS(ViewManager.getActiveEditor(), doc, activate);
    }

    public static IStructuredModel openExternalCSS(IEditorPart editor, ICSSDocument doc, boolean activate) {
        IStructuredModel cssModel = null;
        IEditorPart newEditorPart = openExternalCSSEditorPart(editor, doc, activate);
        if (newEditorPart != null
                && newEditorPart instanceof StructuredTextEditor) {
            StructuredTextEditor ste = (StructuredTextEditor) newEditorPart;

            // Any other editor type leaves cssModel null, so callers must handle a null result.
            cssModel = (IStructuredModel) ste
                    .getAdapter(IStructuredModel.class);
        }
        return cssModel;
    }

    public static IEditorPart openExternalCSSEditorPart(IEditorPart editor, ICSSDocument doc, boolean activate) {
        // The model's base location is the path handed to the editor opener.
        String baseLocation = doc.getModel().getBaseLocation();
        return ViewManager.openEditor(baseLocation, editor, activate);
    }

    public static StyleSheet findEmptyStyle(Document doc) {
        // doc must implement DocumentStyle, or this cast throws ClassCastException.
        StyleSheetList styles = ((DocumentStyle) doc).getStyleSheets();
        for (int i = 0; i < styles.getLength(); i++) {
            StyleSheet sheet = styles.item(i);
            // Returns the first embedded sheet, or null when every sheet is linked through an
            // href.
            if (sheet.getHref() == null)
                return sheet;
        }
        return null;
    }
}
