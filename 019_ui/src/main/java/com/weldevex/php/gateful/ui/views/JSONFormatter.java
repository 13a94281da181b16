/*
 * Pretty-prints org.json objects and arrays as text. toString writes an object's keys one per
 * line, and valueToString formats each value by type. It recurses into toString for nested objects
 * and into arrayToString for arrays, and arrayToString uses join to write the elements. Any
 * exception inside toString or arrayToString yields null instead.
 */
package com.weldevex.php.gateful.ui.views;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSONFormatter
{
	
	public static String toString(JSONObject obj)
	{
		// Uses a four-space unit, with no indent before the braces.
		return toString(obj, false, "    ");
	}
	
    public static String toString(JSONObject obj, boolean externalIndent, String indent) {
        try {
            Iterator keys = obj.keys();
            StringBuffer sb = new StringBuffer();
			
			if (externalIndent)
				sb.append(indent);
            sb.append("{");
            for (int i = 0; keys.hasNext(); ) {
                if (i++ > 0) {
                    sb.append(',');
                }
				// Each key is indented by two copies of indent, which is 8 spaces for the default
				// unit.
				sb.append("\n").append(indent.concat(indent));
                Object o = keys.next();
                sb.append(JSONObject.quote(o.toString()));
                sb.append(" : ");
                // Nested objects get the same indent and externalIndent flag as this one.
                sb.append(valueToString(obj.get((String) o), externalIndent, indent));
            }
			sb.append('\n');
			if (externalIndent)
				sb.append(indent);
            sb.append('}');
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static String valueToString(Object value, boolean externalIndet, String indent) throws JSONException {
        // The second test catches JSONObject.NULL, whose equals returns true for null.
        if (value == null || value.equals(null)) {
            return "null";
        }
        if (value instanceof Number) {
            return JSONObject.numberToString((Number) value);
        }
        if (value instanceof JSONObject) {
            return toString((JSONObject) value, externalIndet, indent);
        }
		if (value instanceof JSONArray) {
			// Arrays get indent plus four spaces, and arrayToString doubles that for the elements,
			// so an array under the default unit has its elements indented 16 spaces.
			return arrayToString((JSONArray) value, new StringBuilder(indent).append("    ").toString());
		}
        if (value instanceof Boolean) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }
	
	 /**
	  * Elements are separated by ',\n'. join formats them with externalIndent set, so only object
	  * elements get the indent before their brace; numbers, strings and booleans start at column
	  * zero.
	  */
	 public static String arrayToString(JSONArray obj, String indent) {
        try {
            return new StringBuilder("[\n").append(
                join(obj, ",\n", indent.concat(indent))).append('\n').append(
                ']').toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String join(JSONArray obj, String separator, String indent)
    throws JSONException {
        int len = obj.length();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i += 1) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(valueToString(obj.get(i), true, indent));
        }
        return sb.toString();
    }
	
}
