/*
 * A viewer filter that hides files in a given exclusion list and files whose names the PHP content
 * type does not claim. Any element that is not an IFile, such as a folder, is always kept.
 */
package com.weldevex.php.wsdl.generator.generator.ui.util;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.php.internal.core.documentModel.provisional.contenttype.ContentTypeIdForPHP;

public class NotUsedPHPFileFilter extends ViewerFilter {
	/**
	 * Holds the caller's list by reference without copying it, and null means nothing is excluded.
	 */
	private List excludedFiles;
	/**
	 * Looked up once and shared by every instance of the filter.
	 */
	private static IContentType phpContentType = Platform
			.getContentTypeManager().getContentType(
					ContentTypeIdForPHP.ContentTypeID_PHP);

	public NotUsedPHPFileFilter(List files) {
		excludedFiles = files;
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {

		if (element instanceof IFile) {
			if (excludedFiles != null && excludedFiles.contains(element)) {
				return false;
			} else {
				IFile file = (IFile) element;
				return phpContentType.isAssociatedWith(file.getName());
			}
		}
		return true;
	}
}
