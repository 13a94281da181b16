/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.tar;

/** An entry of a tar archive: its name, type flag ('0' file, '5' folder) and size. */
public class TarEntry {
	private final String name;
	private final int fileType;
	private final long size;

	TarEntry(String name, int fileType, long size) {
		this.name = name;
		this.fileType = fileType;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getFileType() {
		return fileType;
	}

	public long getSize() {
		return size;
	}
}
