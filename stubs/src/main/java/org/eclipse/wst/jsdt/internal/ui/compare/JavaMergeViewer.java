/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.ui.compare;

/** The JavaScript compare viewer; its class name names the font of JavaScript text. */
public class JavaMergeViewer {
}
