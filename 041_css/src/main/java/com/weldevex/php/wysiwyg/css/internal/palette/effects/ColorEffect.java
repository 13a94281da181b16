/*
 * Base for color effects that are limited to palette entries by a flag mask. The constructor
 * copies the current selection into a set, which drops duplicates, and subclasses supply only the
 * replacement color.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.effects;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;

import java.util.HashSet;

import org.eclipse.jface.viewers.IStructuredSelection;

public abstract class ColorEffect implements IColorEffect {

    protected final int affectedColors;

    protected HashSet affectedEntries;

    public ColorEffect(int affectedColors, IStructuredSelection selection) {
        this.affectedColors = affectedColors;
        affectedEntries = new HashSet(selection.toList());
    }

    public boolean isAffected(CSSColor color, CSSColorEntry entry) {
        // The color argument is ignored, so the decision rests entirely on the entry's flags
        // matching the mask.
        return entry.matchFlags(affectedColors);
    }

    public abstract CSSColor getNewColor(CSSColor oldColor);

}
