/*
 * Detects a hyperlink at a position in a PHP editor. It descends from the structured document to
 * the PHP script region and the token under the offset, and drops quoted strings and positions
 * past the token text. It then asks WSDLCodeDataResolver to resolve the code at the token's end.
 * User-defined PHP code data becomes one PHPCodeHyperLinkToWSDL spanning the identifier around the
 * offset; every other case yields null.
 */
package com.weldevex.php.wsdl.ui.hyperLink;

import com.weldevex.php.wsdl.ui.WSDLUiPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.php.internal.core.documentModel.parser.regions.IPhpScriptRegion;
import org.eclipse.php.internal.core.documentModel.partitioner.PHPStructuredTextPartitioner;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.php.ui.editor.hover.IHyperlinkDetectorForPHP;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegion;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionCollection;
import org.eclipse.wst.sse.core.internal.provisional.text.ITextRegionContainer;
import org.eclipse.wst.sse.core.internal.text.rules.StructuredTextPartitioner;

public class PHPWSDLCodeHyperlinkDetector implements IHyperlinkDetectorForPHP {

	private final StructuredTextPartitioner partitioner;

	public PHPWSDLCodeHyperlinkDetector() {
		this.partitioner = new PHPStructuredTextPartitioner();
	}

	public IHyperlink[] detectHyperlinks(ITextViewer textViewer,
			IRegion region, boolean canShowMultipleHyperlinks) {

		if (region == null || !WSDLUiPlugin.getInstance().isEnabled()) {
			return null;
		}
		try {
			IDocument document = textViewer.getDocument();
			if (!(document instanceof IStructuredDocument)) {
				return null;
			}
			IStructuredDocument structuredDocument = (IStructuredDocument) document;
			final int offset = region.getOffset();
			IStructuredDocumentRegion documentRegion = structuredDocument
					.getRegionAtCharacterOffset(offset);
			if (documentRegion == null) {
				return null;
			}
			ITextRegionCollection container = documentRegion;
			ITextRegion textRegion = container
					.getRegionAtCharacterOffset(offset);
			// The region at the offset may itself be a container, so one level is descended and
			// the container then supplies the base offset.
			if (textRegion instanceof ITextRegionContainer) {
				container = (ITextRegionContainer) textRegion;
				textRegion = container.getRegionAtCharacterOffset(offset);
			}
			if (textRegion.getType() != "PHP_CONTENT") {
				return null;
			}

			// Token lookup takes an offset relative to the script region: the absolute offset
			// minus the container start minus the script region's start.
			IPhpScriptRegion phpScriptRegion = (IPhpScriptRegion) textRegion;
			// Get token:
			ITextRegion phpToken = phpScriptRegion
					.getPhpToken(offset - container.getStartOffset()
							- phpScriptRegion.getStart());
			// Check if we are not inside a string:
			String partitionType = partitioner.getPartitionType(phpToken,
					offset);
			if ("org.eclipse.php.PHP_QUOTED_STRING".equals(partitionType)) {
				return null;
			}
			// If the absolute end of the token text lies before the offset, the click fell after
			// the text, as in trailing whitespace.
			if (container.getStartOffset() + phpScriptRegion.getStart()
					+ phpToken.getTextEnd() < offset) {
				// Probably this is whitespace:
				return null;
			}
			// The resolver gets the token's text end rather than the clicked offset, so it reads
			// the whole identifier backward from its end.
			CodeData codeData = WSDLCodeDataResolver.getInstance().resolve(textViewer,
					container.getStartOffset() + phpScriptRegion.getStart()
							+ phpToken.getTextEnd());
			if (codeData != null && codeData.isUserCode()
					&& codeData instanceof PHPCodeData) {
				
				return new IHyperlink[] { new PHPCodeHyperLinkToWSDL(
						findIdentifierRegion(document, offset),
						(PHPCodeData) codeData) };
				
			}
		} catch (Exception e) {
			// Any failure along the way, such as a failed cast or a null token, yields no links.
			return null;
		}
		return null;
	}

	/**
	 * Widens the offset to the run of Java identifier characters around it; for "$obj->name" with
	 * offset 7 at 'a', start stops at 5 on '>' and end at 10, giving Region(6, 4), which is
	 * "name".
	 */
	private IRegion findIdentifierRegion(IDocument document, int offset) {
		try {
			int start = offset;
			while (start >= 0
					&& Character.isJavaIdentifierPart(document.getChar(start))) {
				--start;
			}
			int end = offset;
			int dl = document.getLength();
			while (end < dl
					&& Character.isJavaIdentifierPart(document.getChar(end))) {
				++end;
			}
			// Both loops stop at once only when the character at the offset is not an identifier
			// part.
			if (start == end) {
				return new Region(start, 0);
			} else {
				return new Region(start + 1, end - start - 1);
			}
		} catch (BadLocationException e) {
			return null;
		}
	}

}
