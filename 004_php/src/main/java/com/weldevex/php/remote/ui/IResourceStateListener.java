/*
 * Callback contract for being told which workspace resources changed, passed as one array.
 */
package com.weldevex.php.remote.ui;

import org.eclipse.core.resources.IResource;

public interface IResourceStateListener {

	void resourcesChanged(IResource[] resources);

}
