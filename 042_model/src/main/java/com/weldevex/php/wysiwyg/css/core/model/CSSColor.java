package com.weldevex.php.wysiwyg.css.core.model;

import com.xored.composer.sse.css.CSSColorsHelper;

/**
 * Color object used in CSSColorModel
 */
public class CSSColor implements Comparable
{
public static final int RGB_WRONG = -1; // Unparsable RGB value
public static final int WHITE = 0x00FFFFFF;
public static final int BLACK = 0x00000000;

private int rgb;                 // Color
private String cssColorName;     // Name of red/blue/...
private boolean isNamedColor;

/**
 * Two colors are equal exactly when compareTo returns 0, so the rules for unparsable values apply
 * here too.
 */
public boolean equals(Object o)
{
    if (o instanceof CSSColor) {
        if (compareTo(o) == 0)
           return true;
        return false;
    }
    return false;
}

/**
 * Constructor from color name
 * @param cssColorName New color name
 */
public CSSColor(String cssColorName)
{
    this.cssColorName = cssColorName;
    // RGB_WRONG marks an unparsable value; from then on cssColorName is used for equality, hashing
    // and display.
    rgb = CSSColorsHelper.parseRGB(cssColorName);
    checkIfNamedColor();
}

private void checkIfNamedColor()
{
    // A match replaces cssColorName with the standard name, so a named color built from a string
    // keeps the looked-up name rather than the text it was given.
    String namedColorName = (String) CSSColorsHelper.getNamedColorName(rgb);
    
    if(namedColorName != null)
    {
    	isNamedColor = true;
    	cssColorName = namedColorName;
    }
}

/**
 * Constructor from RGB components
 * @param red Red
 * @param green Green
 * @param blue Blue
 */
public CSSColor(int red, int green, int blue)
{
    // Packs the components into 0x00RRGGBB, e.g. (18, 52, 86) gives 0x123456. Components above 255
    // carry into the next byte.
    rgb = (red << 16) + (green << 8) + blue;
    cssColorName = "rgb";
    checkIfNamedColor();
}

/**
 * Constructor from RGB value
 * @param rgb RGB value. Format is 0x00RRGGBB.
 */
public CSSColor(int rgb)
{
    this.rgb = rgb;
    cssColorName = "rgb";
    checkIfNamedColor();
}

/**
 * Simple getName() implementation
 * @return Color string (#RRGGBB format, or the original name if the color could not be parsed)
 */
public String toString()
{
    String colorString;
    if (rgb == RGB_WRONG)
        return cssColorName;
    // Pads to six hex digits so small values stay in #RRGGBB form, e.g. 0x0000FF gives "ff", then
    // "#0000ff".
    colorString = Integer.toHexString(rgb);
    while (colorString.length()<6)
        colorString = '0' + colorString;
    return '#'+colorString;
}

/**
 * Same as toString() but named colors are followed by their standard color name.
 * @return Color string (#RRGGBB or "#RRGGBB (name)" format, or the original name if the color could not be parsed)
 */
public String getName()
{
    String colorString;
    if (rgb == RGB_WRONG)
        return cssColorName;
    colorString = Integer.toHexString(rgb);
    while (colorString.length()<6)
        colorString = '0' + colorString;
    if(isNamedColor)
    {
    	return '#'+colorString+" ("+cssColorName+')';
    } else
    {
    	return '#'+colorString;
    }
}

/**
 * @return Hash code for this color.
 */
public int hashCode()
{
    // Matches compareTo: unparsable colors hash by name and all others by value, so equal colors
    // get equal hashes as HashSet and TreeMap need. Names that differ only in case compare equal
    // but may hash apart.
    if (rgb == RGB_WRONG)
        return cssColorName.hashCode();
    return rgb;
}

/**
 * AWT Color compatible way of accessing color components
 * @return Red component
 */
public int getRed()
{
    return (rgb >> 16) & 0x000000FF;
}

/**
 * AWT Color compatible way of accessing color components
 * @return Green component
 */
public int getGreen()
{
    return (rgb >> 8) & 0x000000FF;
}

/**
 * AWT Color compatible way of accessing color components
 * @return Blue component
 */
public int getBlue()
{
    return rgb & 0x000000FF;
}

/**
 * Compares colors by RGB value (by name if both are unparsable).
 * @return 0, 1 or -1
 */
public int compareTo(Object target)
{
    if (target instanceof CSSColor) {
        CSSColor color = (CSSColor) target;
        // Two unparsable colors are ordered by name, ignoring case. If only one side is
        // unparsable, -1 sorts it before every valid color.
        if (rgb==RGB_WRONG && color.rgb==RGB_WRONG)
            return cssColorName.compareToIgnoreCase(color.cssColorName);
        return rgb>color.rgb?1:(rgb<color.rgb?-1:0);
    }
    // Any object that is not a CSSColor ranks below this one.
    return 1; // Always greater
}

/**
 * Returns 'raw' color value. This can be used to avoid conversions using
 * RGB component functions.
 * @return RGB value
 */
public int getColor()
{
    return rgb;
}

}
