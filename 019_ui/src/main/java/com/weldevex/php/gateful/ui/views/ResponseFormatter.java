/*
 * Prepares an HTTP response for display. format reindents a JSON object or array body. getRegions
 * colors text whose first line is a status line, followed by header lines, a blank line and the
 * body. Colors come from the RGB constants through the ColorManager, drawn over the system list
 * background.
 */
package com.weldevex.php.gateful.ui.views;

import com.weldevex.php.testservice.ui.ColorManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ResponseFormatter
{
	private ColorManager mgr;

	public static final RGB statusOK = new RGB(0, 200, 0);
	public static final RGB statusWARN = new RGB(200, 200, 0);
	public static final RGB statusERROR = new RGB(200, 0, 0);
	public static final RGB headerName = new RGB(100, 100, 100);
	public static final RGB headerValue = new RGB(0, 0, 0);
	public static final RGB jsonKey = new RGB(100, 0, 100);
	public static final RGB jsonValue = new RGB(0, 0, 200);
	public static final RGB defaultBody = new RGB(100, 100, 100);
	
	
	public ResponseFormatter(ColorManager colorManager)
	{
		this.mgr = colorManager;
	}
	
	public StyleRange[] getRegions(String document, String contentType) {
		String[] lines = document.split("\n");
		List<StyleRange> ranges = new ArrayList<StyleRange>();
		Display d = Display.getDefault();
		Color bgrnd = d.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		int offset = 0;
		boolean endOfHeaders = false;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			// The length counts the '\n' removed by split, except on the last line, so offsets
			// match the original text. Ranges are added in ascending order without overlaps.
			int len = line.length() + (i < lines.length-1 ? 1 : 0);
			// The status color depends on the first character: '2' gives green, '3' gives yellow,
			// and anything else, including 1xx, 4xx and 5xx, gives red.
			if (i == 0) {
				RGB color = statusERROR;
				if (line.startsWith("2")) {
					color = statusOK;
				} else if (line.startsWith("3")) {
					color = statusWARN;
				}
				ranges.add(new StyleRange(offset, len, this.mgr.getColor(color), bgrnd));
				offset += len;
			} else {
				// The first empty line switches to body mode for the rest of the text.
				if (line.length() == 0) {
					endOfHeaders = true;
				}
				if (!endOfHeaders) {
					int colon = line.indexOf(':');
					// The name before the colon is grey, and the colon and value are black.
					// 'Content-Type: x' (length 16 with its newline, colon at 12) gives ranges of
					// 12 and 4. Header lines without a colon get no range but still advance the
					// offset.
					if (colon != -1) {
						ranges.add(new StyleRange(offset, colon, this.mgr.getColor(headerName), bgrnd));
						ranges.add(new StyleRange(offset+colon, len-colon, this.mgr.getColor(headerValue), bgrnd));
					}
					offset += len;
				} else {
					int colon = line.indexOf(':');
					// Body lines with a colon are split into the key, the colon and the value,
					// which fits the 'key : value' lines JSONFormatter writes; other lines take
					// the default body color.
					if (colon != -1) {
						ranges.add(new StyleRange(offset, colon, this.mgr.getColor(jsonKey), bgrnd));
						ranges.add(new StyleRange(offset+colon, 1, this.mgr.getColor(defaultBody), bgrnd));
						ranges.add(new StyleRange(offset+colon+1, len-colon-1, this.mgr.getColor(jsonValue), bgrnd));
					} else {
						ranges.add(new StyleRange(offset, len, this.mgr.getColor(defaultBody), bgrnd));
					}
					offset += len;
				}
			}
		}
		return ranges.toArray(new StyleRange[ranges.size()]);
	}
	
	public String format(String in, String contentType)
	{
		// Without a content type the text is returned unchanged, even when it is null.
		if (contentType == null) return in;
		if (in == null) return null;
		
		try
		{
			// Tries an object first, then an array; if neither parses, the original text is
			// returned.
			JSONObject json = new JSONObject(in);
			return JSONFormatter.toString(json, false, "    ");
		}
		catch (JSONException e)
		{}
		try
		{
			JSONArray json = new JSONArray(in);
			return JSONFormatter.arrayToString(json, "    ");
		}
		catch (JSONException e)
		{
			return in;
		}
	}

}
