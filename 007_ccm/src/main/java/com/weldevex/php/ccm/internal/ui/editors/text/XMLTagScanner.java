package com.weldevex.php.ccm.internal.ui.editors.text;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * XML tag scanner.
 */
public class XMLTagScanner extends RuleBasedScanner {

    @SuppressWarnings("deprecation")
    public XMLTagScanner(ColorManager manager) {
        // Quoted attribute values inside tags get the string color; the rest of the tag takes the
        // scanner's default token.
        IToken string = new Token(new TextAttribute(manager.getColor(IXMLColorConstants.STRING)));

        // The array size must match the number of rules set below.
        IRule[] rules = new IRule[3];

        // Add rule for double quotes
        rules[0] = new SingleLineRule("\"", "\"", string, '\\'); //$NON-NLS-1$ //$NON-NLS-2$
        // Add a rule for single quotes
        rules[1] = new SingleLineRule("'", "'", string, '\\'); //$NON-NLS-1$ //$NON-NLS-2$
        // Add rule for whitespace
        rules[2] = new WhitespaceRule(new XMLWhitespaceDetector());

        setRules(rules);
    }
}
