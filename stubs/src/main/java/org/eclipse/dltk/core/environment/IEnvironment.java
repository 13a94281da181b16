/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) execution environments, which no registry serves:
 * only the members this project calls. The stand-in knows the local environment only.
 */
package org.eclipse.dltk.core.environment;

/** An execution environment (here: this machine). */
public interface IEnvironment {
	String getId();

	boolean isLocal();
}
