/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: asked whether a plugin's install may
 * overwrite files.
 */
package org.eclipse.thym.core.plugin;

public interface FileOverwriteCallback {

	boolean isOverwiteAllowed(String[] files);
}
