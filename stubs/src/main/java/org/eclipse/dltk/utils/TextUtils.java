/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.core.builder.ISourceLineTracker;

public class TextUtils {

	/** The lines of the text, each ended by \n, \r\n or \r. */
	public static ISourceLineTracker createLineTracker(String text) {
		List<Integer> starts = new ArrayList<Integer>();
		starts.add(0);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || (c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n'))) {
				starts.add(i + 1);
			}
		}
		return offset -> {
			int line = 0;
			while (line + 1 < starts.size() && starts.get(line + 1) <= offset) {
				line++;
			}
			return line;
		};
	}
}
