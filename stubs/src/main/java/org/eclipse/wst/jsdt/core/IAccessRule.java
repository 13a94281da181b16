/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.core;

/** A rule on access to the files of an include path entry. */
public interface IAccessRule {
}
