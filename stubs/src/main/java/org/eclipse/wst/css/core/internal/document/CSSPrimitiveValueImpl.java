/*
 * Stand-in for the WST CSS core, which no registry serves: only the members this project calls.
 */
package org.eclipse.wst.css.core.internal.document;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.wst.css.core.internal.provisional.document.ICSSPrimitiveValue;
import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.Counter;
import org.w3c.dom.css.RGBColor;
import org.w3c.dom.css.Rect;

/**
 * One value of an item: a number with or without unit, a percentage, "#" and hex digits, a name, a
 * string, rgb(...) or another function.
 */
public class CSSPrimitiveValueImpl extends CSSNodeImpl implements ICSSPrimitiveValue {

	private static final Pattern NUMBER = Pattern.compile("([+-]?(?:\\d*\\.)?\\d+)(.*)", Pattern.DOTALL); //$NON-NLS-1$
	private static final String[] UNITS = { "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
			"ms", "s", "hz", "khz" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** The text of a value that is not in a document (a component of rgb(...)). */
	private final String detached;

	CSSPrimitiveValueImpl(CSSModelImpl model, int start, int end) {
		super(model, start, end);
		detached = null;
	}

	private CSSPrimitiveValueImpl(CSSModelImpl model, String text) {
		super(model, 0, 0);
		model.untrack(position);
		detached = text;
	}

	public short getNodeType() {
		return 13;
	}

	public String getCssText() {
		return detached != null ? detached : super.getCssText();
	}

	public String getCSSValueText() {
		return getCssText();
	}

	public short getCssValueType() {
		return CSS_PRIMITIVE_VALUE;
	}

	public short getPrimitiveType() {
		String text = getCssText();
		String lower = text.toLowerCase(Locale.ENGLISH);
		if (lower.startsWith("#")) { //$NON-NLS-1$
			return CSS_HASH;
		}
		if (lower.startsWith("rgb(")) { //$NON-NLS-1$
			return CSS_RGBCOLOR;
		}
		if (lower.startsWith("url(")) { //$NON-NLS-1$
			return CSS_URI;
		}
		if (lower.startsWith("\"") || lower.startsWith("'")) { //$NON-NLS-1$ //$NON-NLS-2$
			return CSS_STRING;
		}
		Matcher number = NUMBER.matcher(lower);
		if (number.matches()) {
			String unit = number.group(2);
			if (unit.length() == 0) {
				return number.group(1).indexOf('.') < 0 ? CSS_INTEGER : CSS_NUMBER;
			}
			if (unit.equals("%")) { //$NON-NLS-1$
				return CSS_PERCENTAGE;
			}
			for (int i = 0; i < UNITS.length; i++) {
				if (UNITS[i].equals(unit)) {
					return (short) (CSS_EMS + i);
				}
			}
			return CSS_DIMENSION;
		}
		if (lower.indexOf('(') > 0) {
			return CSS_UNKNOWN;
		}
		return CSS_IDENT;
	}

	/**
	 * unitType is ignored and no unit is converted; DOM CSS converts or throws DOMException, not
	 * IllegalStateException.
	 */
	public float getFloatValue(short unitType) {
		Matcher number = NUMBER.matcher(getCssText());
		if (!number.matches()) {
			throw new IllegalStateException(getCssText());
		}
		return Float.parseFloat(number.group(1));
	}

	/** The text; a string without its quotes. */
	public String getStringValue() {
		String text = getCssText();
		if (getPrimitiveType() == CSS_STRING && text.length() >= 2) {
			return text.substring(1, text.length() - 1);
		}
		return text;
	}

	/** The red, green and blue values of rgb(r, g, b). */
	public RGBColor getRGBColorValue() {
		String text = getCssText();
		final String[] parts = text.substring(text.indexOf('(') + 1, text.lastIndexOf(')') < 0 ? text.length()
				: text.lastIndexOf(')')).split(","); //$NON-NLS-1$
		if (parts.length != 3) {
			throw new IllegalStateException(text);
		}
		return new RGBColor() {
			public CSSPrimitiveValue getRed() {
				return new CSSPrimitiveValueImpl(model, parts[0].trim());
			}

			public CSSPrimitiveValue getGreen() {
				return new CSSPrimitiveValueImpl(model, parts[1].trim());
			}

			public CSSPrimitiveValue getBlue() {
				return new CSSPrimitiveValueImpl(model, parts[2].trim());
			}
		};
	}

	/**
	 * Throws here; DOM CSS setters change the value or throw DOMException.
	 */
	public void setCssText(String text) {
		throw new UnsupportedOperationException();
	}

	public void setFloatValue(short unitType, float value) {
		throw new UnsupportedOperationException();
	}

	public void setStringValue(short stringType, String value) {
		throw new UnsupportedOperationException();
	}

	public Counter getCounterValue() {
		throw new UnsupportedOperationException();
	}

	public Rect getRectValue() {
		throw new UnsupportedOperationException();
	}
}
