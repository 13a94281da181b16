/*
 * Records one place in a document where a palette color is used: the shared CSSColor, a location
 * label, provider-specific user data and category flags. Equality rests on the identity of the
 * user data and on the label, while sorting uses the label alone, ignoring case.
 */
package com.weldevex.php.wysiwyg.css.core.model;

/**
 * Describes one color in source format
 */
public class CSSColorEntry implements Comparable
{
/**
 * Color category flags
 */
public static int UNKNOWNPROP = 1;
public static int FOREGROUND = 2;
public static int BACKGROUND = 4;
public static int BORDERPROP = 8;
public static int BLACKWHITE = 16;
/**
 * Equals 15; BLACKWHITE is left out, so passing ANYCOLOR still hides pure black and white.
 */
public static int ANYCOLOR = FOREGROUND | BACKGROUND | BORDERPROP | UNKNOWNPROP;

private String visibleName; // Document location indicator
private Object userData;    // User data object (type depends on color provider)
private int colorFlags;
private CSSColor parent;     // Color from palette.

public CSSColorEntry(CSSColor parent, String visibleName, Object userData, int colorFlags)
{
    this.parent = parent;          // Color from palette
    setVisibleName(visibleName);   // Document location indicator
    setUserData(userData);         // User data object (type depends on color provider)
    this.colorFlags = colorFlags;
}

public void relocate(CSSColor parent)
{
    this.parent = parent;
}

/**
 * Unless BLACKWHITE is requested, an exact white or black color never matches; after that, any
 * shared category bit is enough, e.g. flags 2 against 15 gives true. The color must be non-null.
 */
public boolean matchFlags(int affectedColorFlags)
{
    int rgb = parent.getColor();
    if ((affectedColorFlags & BLACKWHITE) == 0) {
        if (rgb == CSSColor.WHITE) return false;
        if (rgb == CSSColor.BLACK) return false;
    }
    if ((colorFlags & affectedColorFlags) != 0) return true;
    return false;
}

private void setVisibleName(String colorInfo)
{
    visibleName = colorInfo;
}

public String getVisibleName()
{
    return visibleName;
}

public void setUserData(Object userData)
{
    this.userData = userData;
}

public Object getUserData()
{
    return userData;
}

public int hashCode()
{
    if (userData != null)
        return userData.hashCode();
    // Without user data, the label must be non-null.
    return visibleName.hashCode();
}

public boolean equals(Object obj)
{
    if (obj instanceof CSSColorEntry) {
        CSSColorEntry target = (CSSColorEntry) obj;
        // User data is compared by reference, not by equals().
        if (userData!=target.userData)         return false;
        if (!visibleName.equalsIgnoreCase(target.visibleName)) return false;
        return true;
    }
    return false;
}

public int compareTo(Object obj)
{
    if (obj instanceof CSSColorEntry) {
        CSSColorEntry target = (CSSColorEntry) obj;
        return visibleName.compareToIgnoreCase(target.visibleName);
    }
    // Objects of other types sort as equal.
    return 0;
}

public String toString()
{
    return visibleName;
}

public CSSColor getColor()
{
    return parent;
}

public int getColorFlags()
{
    return colorFlags;
}

}
