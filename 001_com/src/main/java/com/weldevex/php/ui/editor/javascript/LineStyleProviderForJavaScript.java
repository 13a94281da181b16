package com.weldevex.php.ui.editor.javascript;

import java.util.Collection;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.wst.jsdt.internal.ui.JavaScriptPlugin;
import org.eclipse.wst.jsdt.ui.text.JavaScriptTextTools;
import org.eclipse.wst.jsdt.web.ui.internal.style.java.LineStyleProviderForJSDT;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocumentRegion;

/**
 * Colours JavaScript inside a structured document by copying the region into a standalone Document
 * and re-scanning it with the JSDT partitioner and scanners.
 */
public class LineStyleProviderForJavaScript extends LineStyleProviderForJSDT{
	protected static final String defaultType = "default"; //$NON-NLS-1$
	private JavaScriptScanner scanner;
	private IDocumentPartitioner partitioner;
	private JavaScriptTextTools javaTextTools = JavaScriptPlugin.getDefault().getJavaTextTools();
	
	public LineStyleProviderForJavaScript() {
		super();
		IPreferenceStore preferenceStore = JavaScriptPlugin.getDefault().getPreferenceStore();
		scanner = new JavaScriptScanner(javaTextTools.getColorManager(),preferenceStore);
		partitioner = javaTextTools.createDocumentPartitioner();
	}
	
	protected void handlePropertyChange(PropertyChangeEvent event) {
		if (event != null) {
			if (scanner.affectsBehavior(event)) {
		        scanner.adaptToPreferenceChange(event);
			}
			
			if (fRecHighlighter != null) {
		        fRecHighlighter.refreshDisplay();
			}
		}
	}
	
	 private void addStyleRange(Collection<StyleRange> ranges, int offset, int length, TextAttribute textAttribute) {
	 
		 StyleRange range = new StyleRange(offset, length,
		                                    textAttribute.getForeground(),
		                                    textAttribute.getBackground(),
		                                    textAttribute.getStyle());

		    if((textAttribute.getStyle() & TextAttribute.STRIKETHROUGH) != 0)
		      range.strikeout = true;

		    if((textAttribute.getStyle() & TextAttribute.UNDERLINE) != 0)
		      range.underline = true;

		    ranges.add(range);
	  }
	  
	  /**
	   * Uses the token's own TextAttribute, or the "default" attribute when the token carries
	   * none.
	   */
	  private TextAttribute getTokenAttribute(IToken token) {
		  TextAttribute textAttribute = null;
		  Object data = token.getData();
		    if (data instanceof TextAttribute) {
		    	textAttribute = (TextAttribute) data;
		    } else
		      textAttribute = (TextAttribute)getTextAttributes().get(defaultType);
		    
		    return textAttribute;
	  }
	  
	  /**
	   * Returns false when no structured region exists at the offset or when text access fails.
	   * Ranges are emitted only if they fall wholly inside the requested span.
	   */
	  public boolean prepareRegions(ITypedRegion typedRegion, int requestStart, int regionLength, Collection ranges) {
		  boolean bp = DefaultJavaFoldingStructureProvider.flag;
		  getTextAttributes();
		  	try {
		  		// Get the relevant structured document region
		  		IStructuredDocumentRegion sdRegion = fDocument.getRegionAtCharacterOffset(typedRegion.getOffset());
		  		if (sdRegion == null)
		  			return false;
		  		
		  		int documentOffset = sdRegion.getStartOffset();
		  		// Clamps the copy to the end of the request, so the local document offsets are
		  		// relative to documentOffset.
		  		int fullLength = Math.min(sdRegion.getLength(), requestStart + regionLength - documentOffset);
		  		String fullText = fDocument.get(documentOffset, fullLength);
		  		
		  		IDocument document = new Document(fullText);
		  		int offset = 0;
		  		
		  		// Setup the local javascript document
		  		partitioner.connect(document);
		  		
		  		// Highlight the local java document
		  		IPartitionTokenScanner partitionScanner = javaTextTools.getPartitionScanner();

			      partitionScanner.setRange(document, offset, fullLength);
			      // The outer loop only exits through the EOF return, which is reached only when
			      // the flag is clear.
			      while (true) {
				        // setup
				        int textLength = 0;
				        IToken currentToken = Token.UNDEFINED;
				          
				        IToken nextToken = partitionScanner.nextToken();
				        int nextStartOffset = partitionScanner.getTokenOffset();

			        if (nextToken.isEOF() && !bp)
			        	return true;
			          
			        // get the current type
			        String tokenType = defaultType;
			        if (nextToken.getData() != null)
			        	tokenType = nextToken.getData().toString();
			        scanner.setContentType(tokenType);
			          
			        // get information from the token scanner to know where to begin highlighting
			        int inlineOffset = partitionScanner.getTokenOffset();
		        	// The token end is clamped to the local document length.
		        	int inlineEnd = Math.min(inlineOffset + partitionScanner.getTokenLength(), document.getLength());
			        int inlineLength = inlineEnd - inlineOffset;

			        // scan over the java inline portion of the document so we can get an embedded java token
			        scanner.setRange(document, inlineOffset, inlineLength);
			        while (true) {
			          IToken nextInlineToken = scanner.nextToken();
			          
			          // if we got an ending token, we want to make sure that we add the last token to the range
			          if (nextInlineToken.isEOF()) {
			          	// Flushes the last pending run when the inner scan ends, provided a token
			          	// was tracked and it lies inside the request.
			          	if (!currentToken.isUndefined() && textLength > 0
			          			// only use the javascript region in the highlighting if it lies within the highlight request's start and end
			          			&& (documentOffset + nextStartOffset >= requestStart && nextStartOffset + documentOffset + textLength <= requestStart + regionLength)) {
			          		addStyleRange(ranges, nextStartOffset + documentOffset, textLength, getTokenAttribute(currentToken));
			          		if( !bp )
			          			break;
			          	} else {
			          		break;
			          	}
			          }

			          // increase the offset of our text region if it's whitespace
			          if (nextInlineToken.isWhitespace()) {
			            textLength += scanner.getTokenLength();
			            if( !bp )
			            	continue;
			          }
			          
			          // we weren't tracking a token, so let's request this one
			          if (currentToken.isUndefined()) {
			            currentToken = nextInlineToken;
			            textLength += scanner.getTokenLength();
			            if( !bp )
			            	continue;
			          }
			          
			          // encountered two different tokens in a row, let's break the styling up for the previous token
			          if (nextInlineToken != currentToken) {
			        	// only use the javascript region in the highlighting if it lies within the highlight request's start and end
			          	if (documentOffset + nextStartOffset >= requestStart && nextStartOffset + documentOffset + textLength <= requestStart + regionLength) {
			          		addStyleRange(ranges, nextStartOffset + documentOffset, textLength, getTokenAttribute(currentToken));
			            }
			          	// Starts a new run at the token that broke the previous one.
			          	currentToken = nextInlineToken;
			            nextStartOffset = scanner.getTokenOffset();
			            textLength = scanner.getTokenLength();
			            if( !bp )
			            	continue;
			          }
			          
			        // just a continuation of the same token, just update the length
			          textLength += scanner.getTokenLength();
			        }
		        }	
		  		
		  	} catch (BadLocationException e) {
		  		return false;
		  	}
	  	}
}
