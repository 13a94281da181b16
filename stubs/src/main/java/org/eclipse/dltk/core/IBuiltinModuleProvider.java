/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.core;

/** The built-in modules of a buildpath container. */
public interface IBuiltinModuleProvider {
}
