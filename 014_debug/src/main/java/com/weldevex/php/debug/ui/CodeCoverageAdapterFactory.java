/*
 * Adapts CodeCoverageData to ISourceModule by resolving its local file name. A request for the
 * object's own exact class returns the object, and any other pairing yields null.
 */
package com.weldevex.php.debug.ui;

import com.weldevex.php.debug.core.coverage.CodeCoverageData;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.internal.core.PHPToolkitUtil;

public class CodeCoverageAdapterFactory implements
		IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Compares exact classes, so a request for a supertype or interface falls through to the
		// checks below.
		if (adaptableObject.getClass() == adapterType) {
			return adaptableObject;
		} else if (adapterType == ISourceModule.class) {
			if (adaptableObject instanceof CodeCoverageData) {
				CodeCoverageData codeCoverageData = (CodeCoverageData) adaptableObject;
				String localFileName = codeCoverageData.getLocalFileName();
				return PHPToolkitUtil.getSourceModule(localFileName);
			}
		}
		return null;
	}

	public Class[] getAdapterList() {
		// ISourceModule is the only adapter type this factory advertises.
		return new Class[] { ISourceModule.class };
	}
}
