/*
 * Contract for palette effects: first decide whether an entry is affected, then compute its
 * replacement color.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.effects;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;

public interface IColorEffect {

    public boolean isAffected(CSSColor color, CSSColorEntry entry);

    public CSSColor getNewColor(CSSColor oldColor);

}
