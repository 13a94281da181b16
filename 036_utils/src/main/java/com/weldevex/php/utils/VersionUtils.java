package com.weldevex.php.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class VersionUtils {

	/**
	 * A tokenizer delimiter, so runs of dots collapse and leading or trailing dots yield no empty
	 * parts.
	 */
	private static String SEPARATOR = "."; //$NON-NLS-1$
	/**
	 * An empty part marks padding and is compared as zero.
	 */
	private static String PADDING = ""; //$NON-NLS-1$

	/**
	 * <p>
	 * Determines whether two versions match up until a specified depth of
	 * comparison.
	 * </p>
	 * <p>
	 * For example, the versions: 1.2.3 and 1.2.2.1 would match up to depths 1
	 * and 2 but not 3 as the third element of the version is not the same.
	 * </p>
	 * 
	 * @param version1
	 * @param version2
	 * @param depth
	 * 
	 * @return
	 */
	public static boolean versionsEqual(String version1, String version2, int depth) {
		List<String> list1 = splitVersion(version1);
		List<String> list2 = splitVersion(version2);

		// The lists are truncated to depth, so depth 0 or below compares nothing and returns true.
		return listsEqualUpTo(list1, list2, depth);
	}

	/**
	 * Determines whether one version is greater than another. If the versions
	 * do not match up the versions to compare are padded
	 * 
	 * @param version1
	 * @param version2
	 * @return whether version 1 is greater than version2.
	 */
	public static boolean versionGreaterThan(String version1, String version2, int depth) {

		List<String> list1 = splitVersion(version1);
		List<String> list2 = splitVersion(version2);

		// Equal versions up to depth return false, and depth 0 or below also returns false.
		return listGreaterThan(list1, list2, depth);
	}

	/**
	 * Splits a version into a list of strings. The list will contain each
	 * element of the version separated by the SEPARATOR constant
	 * 
	 * @param version
	 * @return
	 */
	private static List<String> splitVersion(String version) {
		List<String> list = new ArrayList<String>();
		// A null version throws NullPointerException here.
		StringTokenizer tokenizer = new StringTokenizer(version, SEPARATOR);
		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken());
		}

		return list;
	}

	/**
	 * Pads the list of version lists with additional entries until they all
	 * have the same number of elements. This avoids having to reference array
	 * elements that don't exist when comparing a version that is less deep than
	 * another version. For example taking the versions 1.2.3 and 1.2 would have
	 * their lists of version parts padded to [1,2,3] and [1,2,""]
	 * 
	 * @param lists
	 * @param maxDepth
	 */
	private static void padVersionLists(List<String>[] lists, int maxDepth) {
		int maxVersionLength = 0;

		for (int list = 0; list < lists.length; list++) {
			// The depth is the longest list, then capped at maxDepth, for example sizes 3 and 2
			// with depth 5 give 3.
			maxVersionLength = Math.max(maxVersionLength, lists[list].size());
		}

		// Don't go into depth further than requested...
		if (maxVersionLength > maxDepth) {
			maxVersionLength = maxDepth;
		}

		// If there are still some versions with the wrong number of version
		// blocks lets extend them to the max version length.
		for (int list = 0; list < lists.length; list++) {

			// Trim lists that are deeper than the maximum length
			while (lists[list].size() > maxVersionLength) {
				// Trimming changes the caller's lists in place.
				lists[list].remove(lists[list].size() - 1);
			}

			while (lists[list].size() < maxVersionLength) {
				lists[list].add(PADDING);
			}
		}
	}

	/**
	 * Returns whether two lists of versions are identical up to a particular
	 * depth.
	 * 
	 * For example: 1.2.3.4 and 1.2.3 would be identical up to depth 1,2 and 3
	 * but not 4
	 * 
	 * @param version1
	 * @param version2
	 * @param maxDepth
	 * @return
	 */
	private static boolean listsEqualUpTo(List<String> version1, List<String> version2, int maxDepth) {
		boolean identical = true;

		// After padding both lists have equal size, so indexing version2 by version1's size is in
		// range.
		padVersionLists(new List[] { version1, version2 }, maxDepth);

		for (int i = 0; i < version1.size(); i++) {
			if (compareVersionParts(version1.get(i), version2.get(i)) != 0) {
				identical = false;
				break;
			}
		}

		return identical;
	}

	/**
	 * Returns whether one version, stored in a list, is greater than another
	 * version. The lists are padded if necessary and then compared from left
	 * to right, where a greater left element means a greater version and a
	 * smaller right element means a smaller version.
	 * 
	 * @param version1
	 * @param version2
	 * @param maxDepth
	 * @return whether version1 is greater than version2.
	 */
	private static boolean listGreaterThan(List<String> version1, List<String> version2, int maxDepth) {

		boolean greaterThan = false;
		padVersionLists(new List[] { version1, version2 }, maxDepth);

		for (int i = 0; i < version1.size(); i++) {
			// The first differing part decides; a smaller part stops the scan with false.
			if (compareVersionParts(version1.get(i), version2.get(i)) > 0) {
				greaterThan = true;
				break;
			} else if (compareVersionParts(version1.get(i), version2.get(i)) < 0) {
				break;
			}
		}
		return greaterThan;
	}

	/**
	 * compares two strings that represent parts of a version number. The
	 * padding entry is treated as zero, so numeric parts above zero are
	 * greater than padding. This means that .2.1 will be considered to be
	 * greater than .2
	 * 
	 * @param part1
	 * @param part2
	 * @return the result of comparing part1 with part2 in the same way as
	 *         String.compare would
	 */
	private static int compareVersionParts(String part1, String part2) {

		// Padding counts as zero
		try {
			int part1Num = 0;
			int part2Num = 0;

			if (PADDING.equals(part1) == false) {
				// Throws NumberFormatException for non-numeric parts or values beyond int range,
				// which falls back to a string comparison.
				part1Num = Integer.valueOf(part1);
			}
			if (PADDING.equals(part2) == false) {
				part2Num = Integer.valueOf(part2);
			}
			// Subtraction can overflow for parts of opposite sign far apart, but parsed parts are
			// usually small.
			return part1Num - part2Num;
		} catch (NumberFormatException e) {
			// Mixed parts such as "2" and "2a" compare lexically, so "10a" sorts before "9".
			return part1.compareTo(part2);
		}
	}

}
