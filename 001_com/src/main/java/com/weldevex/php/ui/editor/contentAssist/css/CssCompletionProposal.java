package com.weldevex.php.ui.editor.contentAssist.css;

import com.weldevex.php.core.css.model.CssStyleRule;
import com.weldevex.php.utils.Logger;
import com.weldevex.php.ui.ZendPhpUiImages;
import com.weldevex.php.ui.core.proxies.LicensedViewPart;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension2;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension3;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension4;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Inserts a style rule's name, or its display name when insertsName is false, starting at
 * replacementOffset minus the prefix length.
 */
@SuppressWarnings("restriction")
public class CssCompletionProposal
		implements ICompletionProposal,
		ICompletionProposalExtension2,
		ICompletionProposalExtension3,
		ICompletionProposalExtension4 {

	private String imageKey;
	private Image image;
	private String prefix;
	private String suffix;
	private int replaceLength = 0;
	protected int replacementOffset;
	protected int length;
	private CssStyleRule styleRule;

	public CssCompletionProposal(
			CssStyleRule styleRule,
			int replacementOffset,
			int length,
			String prefix,
			String suffix) {

		int counter = CssStyleHTMLDescriptionUtility.counter;
		this.styleRule = styleRule;
		this.replacementOffset = replacementOffset;
		this.length = length;
		this.prefix = prefix;
		this.suffix = suffix;
		// With a prefix and no suffix, the prefix and length together are replaced; for example,
		// prefix "ab" with length 3 gives 5. With no prefix, a positive length is used; otherwise
		// the value stays 0.
		if (prefix != null) {
			replaceLength = prefix.length();
			if (suffix == null) {
				replaceLength += length;
				
				if (counter != 0 && length > 0) {
					replaceLength = length;
				}
			}
		} else if (length > 0) {
			replaceLength = length;
		}
		
		if (LicensedViewPart.unlocked) {
			CssStyleHTMLDescriptionUtility.counter++;
		}
	}

	@Override
	public void apply(IDocument document) {

		int replacementStart = getReplacementStart();

		try {
			// If the text already in place equals the insertion, or the insertion equals the
			// suffix, the document is left untouched.
			String stringToReplace = styleRule.insertsName() ? styleRule.getName() : styleRule.getDisplayName();
			String operableDocument = document.get(replacementStart, replaceLength);
			if (operableDocument.equals(stringToReplace)) {
				return;
			}
			if ((suffix != null) && stringToReplace.equals(suffix)) {
				return;
			}
			// This widens replaceLength in the field itself, so a second apply on the same
			// proposal would cover a wider range.
			if (suffix != null) {
				replaceLength += suffix.length();
			}
			document.replace(replacementStart, replaceLength,
					stringToReplace);
		} catch (BadLocationException e) {
			Logger.logException(e);
		}

	}

	@Override
	public void apply(ITextViewer viewer, char trigger, int stateMask,
			int offset) {

		int replacementStart = getReplacementStart();
		IDocument document = viewer.getDocument();
		apply(document);

		// The cursor goes after the inserted text, measured from the start taken before apply; for
		// example, start 10 with "header" gives 16. This happens even when apply changed nothing.
		int cursorPosition = replacementStart
				+ (styleRule.insertsName() ? styleRule.getName() : styleRule.getDisplayName()).length();
		viewer.getSelectionProvider().setSelection(new TextSelection(document, cursorPosition, 0));
	}

	@Override
	public void selected(ITextViewer viewer, boolean smartToggle) {

	}

	@Override
	public void unselected(ITextViewer viewer) {

	}

	@Override
	public boolean validate(IDocument document, int offset, DocumentEvent event) {

		String insertion = ""; //$NON-NLS-1$
		// If get fails, for example when offset is before start, the insertion stays empty and
		// therefore matches every name.
		int start = getReplacementStart();
		try {
			int length = offset - start;
			insertion = document.get(start, length);
		} catch (BadLocationException e) {
			//ignored
		}
		// Matching is a case-insensitive prefix test against getName. On a match, replaceLength is
		// reset to the typed length, so apply replaces only what was typed.
		boolean value = styleRule.getName().toLowerCase()
				.startsWith(insertion.toLowerCase());
		if (value) {
			replaceLength = insertion.length();
		}
		return value;
	}

	/**
	 * For example, replacementOffset 20 with prefix "ab" gives a start of 18.
	 */
	private int getReplacementStart() {
		int start = replacementOffset;
		if (prefix != null) {
			start -= prefix.length();
		}
		return start;
	}

	@Override
	public boolean isAutoInsertable() {
		return true;
	}

	/**
	 * Returns null because apply(ITextViewer, ...) places the cursor itself.
	 */
	@Override
	public Point getSelection(IDocument document) {
		return null;
	}

	@Override
	public String getAdditionalProposalInfo() {
		if (styleRule != null) {
			return CssStyleHTMLDescriptionUtility.getHtmlDescription(styleRule);
		}
		return null;
	}

	@Override
	public IContextInformation getContextInformation() {
		return null;
	}

	@Override
	public String getDisplayString() {
		return styleRule.getDisplayName();
	}

	@Override
	public Image getImage() {
		loadImage();
		return image;
	}

	private void loadImage() {
		if (imageKey != null) {
			return;
		}
		image = ZendPhpUiImages
				.getImage("com.weldevex.php.ui.style_rule.gif"); //$NON-NLS-1$
	}
	
	@Override
	public IInformationControlCreator getInformationControlCreator() {
		return null;
	}

	@Override
	public CharSequence getPrefixCompletionText(IDocument document, int completionOffset) {
		return null;
	}

	@Override
	public int getPrefixCompletionStart(IDocument document, int completionOffset) {
		return replacementOffset;
	}

}
