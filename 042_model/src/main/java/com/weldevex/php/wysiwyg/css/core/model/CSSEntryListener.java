/*
 * Receives batched recolorings; the three arrays are parallel by index.
 */
package com.weldevex.php.wysiwyg.css.core.model;

public interface CSSEntryListener {
    public void entryColorChanged(Object group, CSSColorEntry[] entries, CSSColor[] oldColors, CSSColor[] newColors);
}
