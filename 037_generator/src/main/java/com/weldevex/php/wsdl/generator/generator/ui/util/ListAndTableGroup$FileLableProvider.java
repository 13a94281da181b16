package com.weldevex.php.wsdl.generator.generator.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider showing the full path of files.
 */
class ListAndTableGroup$FileLableProvider extends LabelProvider {
	final ListAndTableGroup group;

	private ListAndTableGroup$FileLableProvider(ListAndTableGroup group) {
		super();
		this.group = group;
	}

	@Override
	public String getText(Object element) {
		// Files are labelled by their full workspace path, which keeps files with the same name in
		// different folders apart. Other elements get the default label.
		if (element instanceof IFile) {
			return ((IFile) element).getFullPath().toString();
		}
		return super.getText(element);
	}

	/**
	 * The second argument is ignored. This constructor only delegates to the private one.
	 */
	ListAndTableGroup$FileLableProvider(ListAndTableGroup group, ListAndTableGroup$FileLableProvider provider) {
		this(group);
	}
}
