/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core;

/** A JavaScript project. */
public interface IJavaScriptProject {
}
