/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * The root of a CSS model; its children are the rules.
 */
public interface ICSSDocument extends ICSSNode {
}
