package com.weldevex.php.remote.utilities;

import java.util.List;

/**
 * The tree of a remote folder, as a check-out walks it.
 */
public interface IImportStructureProvider {

	/**
	 * FileSystemStructureProvider treats any value other than FOLDERS as FILES.
	 */
	int FILES = 1;
	int FOLDERS = 2;

	/**
	 * The files (FILES) or the folders (FOLDERS) in the folder.
	 */
	List getChildren(Object element, int type);

	String getName(Object element);

	String getFullPath(Object element);
}
