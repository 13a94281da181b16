/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * A part of a selector: a simple selector or a combinator.
 */
public interface ICSSSelectorItem {

	String getString();
}
