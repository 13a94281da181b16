/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

import org.w3c.dom.css.CSSCharsetRule;

/**
 * An @charset rule.
 */
public interface ICSSCharsetRule extends ICSSNode, CSSCharsetRule {
}
