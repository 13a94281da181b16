package com.weldevex.php.ccm.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A version of a Cordova engine, such as "3.4.0" or "3.5.0-0.2.4", compared number by number:
 * "3.10.0" is newer than "3.9.1", and "3.4" the same as "3.4.0".
 */
public class Version implements Comparable<Version> {

	private final String name;
	private final List<Integer> numbers = new ArrayList<Integer>();

	private Version(String name) {
		this.name = name;
		// Dots and dashes both split, so "3.5.0-0.2.4" gives the numbers 3, 5, 0, 0, 2, 4.
		for (String part : name.split("[.-]")) { //$NON-NLS-1$
			// Only the leading digits of a part count: "1rc2" gives 1, and "rc1" gives none, which
			// is taken as 0.
			String digits = part.replaceAll("\\D.*", ""); //$NON-NLS-1$ //$NON-NLS-2$
			numbers.add(digits.isEmpty() ? 0 : Integer.valueOf(digits));
		}
	}

	/**
	 * The version of the name; null for none.
	 */
	public static Version byName(String name) {
		return name != null ? new Version(name.trim()) : null;
	}

	@Override
	public int compareTo(Version other) {
		// A number one version lacks counts as 0, so "3.4" and "3.4.0" compare equal.
		for (int i = 0; i < Math.max(numbers.size(), other.numbers.size()); i++) {
			int a = i < numbers.size() ? numbers.get(i) : 0;
			int b = i < other.numbers.size() ? other.numbers.get(i) : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return name;
	}
}
