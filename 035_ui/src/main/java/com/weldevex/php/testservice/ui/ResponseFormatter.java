/*
 * Colors an HTTP response text for an SWT styled view and pretty-prints JSON bodies. getRegions
 * walks the text line by line with a running character offset. The first line is colored by the
 * leading digit of its status code. Header lines up to the first empty line are split at their
 * colon, and later lines are split into key, colon and value. format reindents the body with Gson
 * and returns the input when it is not JSON.
 */
package com.weldevex.php.testservice.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ResponseFormatter {

	private ColorManager mgr;

	public static final RGB statusOK = new RGB(0, 200, 0);
	public static final RGB statusWARN = new RGB(200, 200, 0);
	public static final RGB statusERROR = new RGB(200, 0, 0);

	public static final RGB headerName = new RGB(100, 100, 100);
	public static final RGB headerValue = new RGB(0, 0, 0);

	public static final RGB jsonKey = new RGB(100, 0, 100);
	public static final RGB jsonValue = new RGB(0, 0, 200);

	public static final RGB defaultBody = new RGB(100, 100, 100);

	public ResponseFormatter(ColorManager colorManager) {
		mgr = colorManager;
	}

	public StyleRange[] getRegions(String document, String contentType) {
		String[] lines = document.split("\n");
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		int offset = 0;
		Display d = Display.getDefault();
		Color bgrnd = d.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		boolean endOfHeaders = false;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			// Each range covers the line plus the newline that split removed, except on the last
			// line; for "200 OK\nX: y" the first range spans offsets 0 to 6, so the next line
			// starts at 7.
			int len = line.length() + (i < lines.length - 1 ? 1 : 0);
			if (i == 0) {
				RGB color = statusERROR;
				if (line.startsWith("2"))
					color = statusOK;
				else if (line.startsWith("3"))
					color = statusWARN;
				ranges.add(new StyleRange(offset, len, mgr.getColor(color),
						bgrnd));
				offset += len;
			} else {
				// The first empty line ends the headers for the rest of the text, and that empty
				// line itself then takes the body branch.
				if (line.length() == 0)
					endOfHeaders = true;
				if (!endOfHeaders) {
					int colon = line.indexOf(':');
					if (colon != -1) {
						// Header lines without a colon get no range; with one, the value range
						// starts at the colon itself.
						ranges.add(new StyleRange(offset, colon, mgr
								.getColor(headerName), bgrnd));
						ranges.add(new StyleRange(offset + colon, len - colon,
								mgr.getColor(headerValue), bgrnd));
					}
					offset += len;
				} else {
					int colon = line.indexOf(':');
					if (colon != -1) {
						// Splits at the first colon, as in a pretty-printed JSON line: for `  "a":
						// 1` the colon is at 5, so the key spans 5 characters, the colon 1, and
						// the value the rest.
						ranges.add(new StyleRange(offset, colon,
								mgr.getColor(jsonKey), bgrnd));
						ranges.add(new StyleRange(offset + colon, 1, mgr
								.getColor(defaultBody), bgrnd));
						ranges.add(new StyleRange(offset + colon + 1, len
								- colon - 1, mgr.getColor(jsonValue), bgrnd));
					} else {
						ranges.add(new StyleRange(offset, len, mgr
								.getColor(defaultBody), bgrnd));
					}
					offset += len;
				}
			}
		}
		return ranges.toArray(new StyleRange[ranges.size()]);
	}

	public String format(String in, String contentType) {
		if (contentType == null)
			return in;
		if (in == null)
			return null;
		try {
			// Nulls in the JSON are kept and HTML characters are not escaped; any parse failure
			// returns the input as it was.
			Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
			return gson.toJson(new JsonParser().parse(in));
		} catch (JsonParseException jpe) {
			return in;
		}
	}

}
