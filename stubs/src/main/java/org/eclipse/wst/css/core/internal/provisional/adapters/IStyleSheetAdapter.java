/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.provisional.adapters;

import org.w3c.dom.Element;
import org.w3c.dom.stylesheets.StyleSheet;

/**
 * The style sheet of a style or link element.
 */
public interface IStyleSheetAdapter extends ICSSModelAdapter {

	StyleSheet getSheet();

	Element getElement();
}
