/*
 * Auto-edit strategy that adjusts single-character typing and deleting in a JavaScript editor
 * backed by a structured document. Typing an opening bracket or quote may also insert its closer,
 * typing a closer or quote just before an identical one may step over it, and deleting an opener
 * or quote just before its peer may remove both. customizeDocumentCommand installs the JavaScript
 * partitioner when the document has none, reads the two preferences and dispatches to the helpers.
 * Each pass builds a fresh JavaHeuristicScanner in the scanner field, which isAutoCloseAllowed
 * depends on.
 */
package com.weldevex.php.ui.editor.javascript;

import com.weldevex.php.ui.Logger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentCommand;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.wst.jsdt.internal.ui.JavaScriptPlugin;
import org.eclipse.wst.jsdt.internal.ui.text.JavaHeuristicScanner;
import org.eclipse.wst.jsdt.ui.text.JavaScriptTextTools;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

public class CharAutoEditStrategy implements IAutoEditStrategy {
	
	/**
	 * Preference key in the JavaScript plugin store that turns on auto-closing and overtyping of
	 * quotes.
	 */
	private static final String closeStringsKey = "closeStrings"; //$NON-NLS-1$
	
	/**
	 * Preference key that turns on auto-closing, overtyping and paired deletion of parentheses and
	 * square brackets.
	 */
	private static final String closeBracketsKey = "closeBrackets"; //$NON-NLS-1$
	
	/**
	 * Supplies the partitioner that customizeDocumentCommand installs when the document has none.
	 */
	private JavaScriptTextTools javaTextTools = JavaScriptPlugin.getDefault().getJavaTextTools();

    protected final static char openBrace = '{'; //$NON-NLS-1$

    protected final static char closeBrace = '}'; //$NON-NLS-1$

    protected final static char openParen = '('; //$NON-NLS-1$

    protected final static char closeParen = ')'; //$NON-NLS-1$

    protected final static char openBracket = '['; //$NON-NLS-1$

    protected final static char closeBracket = ']'; //$NON-NLS-1$

    protected final static char singleQuote = '\''; //$NON-NLS-1$

    protected final static char doubleQuote = '"'; //$NON-NLS-1$

    protected final static char backtick = '`'; //$NON-NLS-1$

    protected final static char backslash = '\\'; //$NON-NLS-1$

    /**
     * Replaced for the current document on every customizeDocumentCommand pass that gets past the
     * character filter; isAutoCloseAllowed reads it, so it is only valid after that point.
     */
    private JavaHeuristicScanner scanner;

    /**
     * Covers single, double and backtick quotes; used both for typed text and for the character
     * being deleted.
     */
    private boolean isQuote(char c) {
        return c == singleQuote || c == doubleQuote || c == backtick;
    }

    protected boolean isClosingBracket(char c) {
        switch (c) {
            case closeParen:
            case closeBracket:
            case closeBrace:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps each bracket to its partner in either direction and each quote to itself; any other
     * character yields '-', which overwriteClosingPeer treats as having no peer.
     */
    protected static char getPeerChar(char c) {
        switch (c) {
            case openBrace:
                return closeBrace;
            case closeBrace:
                return openBrace;
            case openBracket:
                return closeBracket;
            case closeBracket:
                return openBracket;
            case openParen:
                return closeParen;
            case closeParen:
                return openParen;
            case singleQuote:
            case doubleQuote:
            case backtick:
                return c;
        }
        return '-';
    }

    public void customizeDocumentCommand(IDocument d, DocumentCommand c) {
    	boolean bp = DefaultJavaFoldingStructureProvider.flag;
        int offset = c.offset;
        int length = c.text.length();
        // Text that is one character other than the six listed is left untouched; empty or longer
        // text goes on, but below only a one-character delete or a one-character insert leads to a
        // change.
        if (length == 1) {
            switch(c.text.charAt(0)) {
            	case '(':
            	case '[':
            	case '\'':
            	case ']':
            	case ')':
            	case '\"':
            		if( bp )
            			return;
            		break;
                default:
            		return;
            }
        }

        scanner = new JavaHeuristicScanner(d);
        if (d instanceof IDocumentExtension3) {
            // Every helper looks up partitions in the "___java_partitioning" category, so a
            // partitioner for it is set up first if the document lacks one.
            if (((IDocumentExtension3) d).getDocumentPartitioner("___java_partitioning") == null) { //$NON-NLS-1$
                javaTextTools.setupJavaDocumentPartitioner(d, "___java_partitioning"); //$NON-NLS-1$
                if( bp )
                	return;
            }
         
            IPreferenceStore pref = JavaScriptPlugin.getDefault().getPreferenceStore();
            boolean closeBrackets = pref.getBoolean(closeBracketsKey);
            boolean closeStrings = pref.getBoolean(closeStringsKey);
            if (c.text == null)
                return;
            // A zero-length replacement of one character is a single-character delete; the
            // character at offset is the one being removed, and the helpers may widen the delete
            // to its closing partner.
            if (length == 0 && c.length == 1) {
            	try {
	                char c1 = d.getChar(offset);
	                if(closeBrackets && ((c1 == '(') || (c1 == '['))){
	                	overwriteClosingPeer((IStructuredDocument) d, c, c1);
	                }
	                if(closeStrings && isQuote(c1)){
	                	overwriteClosingQuote((IStructuredDocument) d, c, c1);
	                }
            	} catch (BadLocationException e) {
            		Logger.logError(e);
            	}
            }
            // One typed character: an opener may gain a closer, a closer may step over an existing
            // one, and a quote is handled by its context.
            if (length == 1) {
                char txt = c.text.charAt(0);
               	// First, determine if we need to close the bracket/quote
            	if(closeBrackets){
            		if( (txt == '(') || (txt == '[')){
                		insertClosingBracket((IStructuredDocument) d, c);
            		} 
            		if((txt == ')') || (txt == ']')) {
            			skipClosingBracket((IStructuredDocument) d, c);
            		}
                }
                if(closeStrings && isQuote(txt)) {
                	handleQuote((IStructuredDocument) d, c, txt);
                }
            }
        }
    }
    
    /**
     * Decides from the partition types at the start and at the end of the replaced range whether
     * the quote is typed inside a literal or in plain code.
     */
    private void handleQuote(final IStructuredDocument d, final DocumentCommand c, char ch) {
    	final int offset = c.offset;
    	final int eo = offset + c.length;
    	try {
    		final ITypedRegion BPART = TextUtilities.getPartition(d, "___java_partitioning", offset, true); //$NON-NLS-1$
			final String regionType = BPART.getType();
			
			final ITypedRegion EPART = TextUtilities.getPartition(d, "___java_partitioning", eo, true); //$NON-NLS-1$
			final String regionType2 = EPART.getType();
			if(regionType == "__java_string" || regionType2 == "__java_string"  //$NON-NLS-1$ //$NON-NLS-2$
			|| regionType == "__java_character" || regionType2 == "__java_character" ){ //$NON-NLS-1$ //$NON-NLS-2$

				 // Inside a literal, with nothing selected and the same quote directly after the
				 // caret, the command is moved one position on with empty text, so the existing
				 // quote is reused.
				 if( ( eo < d.getLength() ) && ( offset == eo ) && ( ch == d.getChar( eo ) ) ){
					 	// When the character before the caret is a backslash the typed quote is
					 	// escaped, so the command is left as typed.
					 	if( d.getChar( offset-1 )!= '\\' ){
					 		if( c.length == 0 ){
					 			c.offset++;
					 			c.text = ""; //$NON-NLS-1$
					 			
					 			if( !DefaultJavaFoldingStructureProvider.flag )
					 				return;
							}
					           c.length++;
					 	}else{return;}
				 }else{return;}

			}else if(regionType == "__dftl_partition_content_type"){ //$NON-NLS-1$
				// In plain code the pair is written straight into the document and the command is
				// emptied between them; typing ' at offset 10 writes '' at 10 and 11 and leaves an
				// empty command at 11.
				if(isAutoCloseAllowed(d, offset, ch)){
					  c.text = c.text + ch;
					  d.replace(c.offset, c.length, c.text);
			          d.getUndoManager().disableUndoManagement();
			          d.replace(c.offset+1, 0, ""); //$NON-NLS-1$
			          d.getUndoManager().enableUndoManagement();
			          c.offset++;
			          c.length=0;
			          c.text=""; //$NON-NLS-1$
				}
				
			} 
    	}catch (BadLocationException e) {
    		Logger.logError(e);
    		// Undo management is re-enabled here as well, in case the exception came between
    		// disabling and enabling it.
    		d.getUndoManager().enableUndoManagement();
		}
    	
    	
    }
    
    
    /**
     * Acts only in plain code, not in strings or comments; a failed partition lookup is ignored
     * and the check goes on. If allowed, typing ( at offset 5 writes () at 5 and 6 and empties the
     * command at 6, between the pair.
     */
    private void insertClosingBracket(IStructuredDocument d, DocumentCommand c) {
    	int offset = c.offset;
    	final ITypedRegion partition;
    	String regionType;
    	try {
    		partition = TextUtilities.getPartition(d, "___java_partitioning", offset, true); //$NON-NLS-1$
			regionType = partition.getType();
    		if(!"__dftl_partition_content_type".equals(regionType)) //$NON-NLS-1$
    			return;	
		} catch (BadLocationException e1) {
		}

        int length = c.length;
        char ch = c.text.charAt(0);
        try {
        	 if(!isAutoCloseAllowed(d, offset, ch)){
        		 return; 
        	 }
               
             char closeChar = getPeerChar(ch);
             c.text = c.text + closeChar;
             d.replace(offset, length, c.text);
             d.getUndoManager().disableUndoManagement();
             d.replace(offset+1, 0, ""); //$NON-NLS-1$
             d.getUndoManager().enableUndoManagement();
             c.offset++;
             c.length = 0;
             c.text = ""; //$NON-NLS-1$
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

	 /**
	  * False outside the scanner's default partition, and false unless the character at offset is
	  * whitespace, a closing bracket or ';' (an unreadable character is logged and passes). For )
	  * or ] it then searches back from offset-1 for the opener and answers false when one is
	  * found; with "(a)" and the caret on ')', typing ')' finds '(' and yields false, which
	  * skipClosingBracket reads as overtype.
	  */
	 protected boolean isAutoCloseAllowed(IStructuredDocument d, int offset, char ch) {

		 boolean beforeWhiteSpace = !scanner.isDefaultPartition(offset);
		 if(beforeWhiteSpace){
			 return false;
		 }
		 									
		 try {
			 char bracketOffsetCh = d.getChar(offset);
			 if( Character.isWhitespace( bracketOffsetCh ) || isClosingBracket(bracketOffsetCh) || (bracketOffsetCh == ';'))
			 {
				 beforeWhiteSpace =  true;
			 }
			 else{
				 beforeWhiteSpace =  false;
			 }
			 if ( ! beforeWhiteSpace) {
				 return false;
			 }
		 }catch (BadLocationException e2) {
			 Logger.logError(e2);
		 }
        
		 int match = -1;
		 if ((ch == ')') || (ch == ']')) {
			 match = scanner.findOpeningPeer(offset-1, getPeerChar(ch), ch);
		 }

		 if ( match != -1) {
			 return false;
		 } else {
			 return true;
		 }
    }
	
    /**
     * Looks at the character just past the replaced range, doing nothing at the document end. If
     * it equals the typed closer and isAutoCloseAllowed says false, an empty selection turns into
     * an empty command one position on, while a selection grows by one so the typed closer also
     * replaces the existing one.
     */
    private void skipClosingBracket(IStructuredDocument d, DocumentCommand c) {
    	boolean bp = DefaultJavaFoldingStructureProvider.flag;
        int offset = c.offset + c.length;
        char ch = c.text.charAt(0);

        if (offset == d.getLength())
            return;

        try {
            if (d.getChar(offset) == ch) {
            	if(!isAutoCloseAllowed(d, offset, ch)){
                	if (c.length == 0) {
                        c.offset++;
                        c.text = ""; //$NON-NLS-1$
                        if( !bp )
	                            return;
                    }
                    c.length++;
                }
            }
        } catch (BadLocationException e) {
            Logger.logError(e);
        }

    }

    /**
     * On a one-character delete of ( or [ in plain code that is directly followed by its closer,
     * the delete widens to two characters. isAutoCloseAllowed sees the bracket itself at offset,
     * which is not whitespace, a closer or ';', so it returns false and the widening happens
     * whenever the earlier checks pass. Failures, such as the bracket being the last character,
     * are ignored and the delete stays one character.
     */
    private void overwriteClosingPeer(IStructuredDocument doc, DocumentCommand c, char ch) {
    	int offset = c.offset;
		int next = offset + 1;
		
		if(doc.getRegionAtCharacterOffset(offset) == null){
			return;
		}
		
        try {
            
        	final ITypedRegion partition = TextUtilities.getPartition(doc, "___java_partitioning", offset, true); //$NON-NLS-1$
    		if( !"__dftl_partition_content_type".equals(partition.getType()) ){ //$NON-NLS-1$
    			return;
    		}
    		
            char nextChar = doc.getChar(next);
            char closeChar = getPeerChar(ch);
            
            if (closeChar == '-' ||  nextChar != closeChar) {
                return;
            }
            if(!isAutoCloseAllowed(doc, offset, ch)){
            	c.length = 2;
            }
            
        } catch (BadLocationException e) {
        }
    }
    
    /**
     * The same pairing for quotes: deleting a quote in plain code that is directly followed by the
     * same quote removes both, so deleting the first " of "" leaves nothing; failures are ignored.
     */
    private void overwriteClosingQuote(IStructuredDocument doc, DocumentCommand c, char ch) {
    	int offset = c.offset;
    	
		if(doc.getRegionAtCharacterOffset(offset) == null){
			return;
		}
	
    	try {
          	final ITypedRegion partition = TextUtilities.getPartition(doc, "___java_partitioning", offset, true); //$NON-NLS-1$
    		if( !"__dftl_partition_content_type".equals(partition.getType()) ){ //$NON-NLS-1$
    			return;
    		}
            
    		if( doc.getChar(offset+1) != ch ){
    			return;
    		}
            c.length = 2;
		} catch (BadLocationException e) {
		}
    }

}
