/*
 * Adapter factory that supplies a PhpRenameChangeNode as the preview TextEditChangeNode for
 * TextFileChange and MultiStateTextFileChange objects; any other adapter type or object gets null.
 */
package com.weldevex.php.refactoring.ui.rename;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ltk.core.refactoring.MultiStateTextFileChange;
import org.eclipse.ltk.core.refactoring.TextEditBasedChange;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;

public class RefactoringAdapterFactory implements IAdapterFactory {

	/**
	 * The only adapter type advertised, which getAdapter matches exactly.
	 */
	private static final Class[] adapterList= new Class[] { TextEditChangeNode.class };

	public Class[] getAdapterList() {
		return adapterList;
	}

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (!TextEditChangeNode.class.equals(adapterType)) {
			return null;
		}
		if (adaptableObject instanceof TextFileChange || adaptableObject instanceof MultiStateTextFileChange) {
			return new PhpRenameChangeNode((TextEditBasedChange)adaptableObject);
		}
		return null;
	}

}
