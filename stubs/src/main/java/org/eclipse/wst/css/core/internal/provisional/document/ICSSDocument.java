/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.document;

/**
 * The root of a CSS model: a style sheet, or the declaration of a style attribute.
 */
public interface ICSSDocument extends ICSSNode {

	ICSSModel getModel();
}
