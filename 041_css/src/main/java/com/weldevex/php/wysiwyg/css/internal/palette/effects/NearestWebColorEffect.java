/*
 * Moves each channel independently to a multiple of 51 and applies to every entry.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.effects;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;

public class NearestWebColorEffect implements IColorEffect {

    // Rounds a channel to the nearest multiple of 51.
    public int roundToSafe(int color) {
        // Adding 25 before truncation rounds to the nearest step: 130 gives 153, 25 gives 0, 26
        // gives 51, and 255 stays 255.
        return ((color + 25) - ((color + 25) % 51));
    }

    public CSSColor getNewColor(CSSColor oldColor) {
        return new CSSColor(roundToSafe(oldColor.getRed()), roundToSafe(oldColor
                .getGreen()), roundToSafe(oldColor.getBlue()));
    }

    public boolean isAffected(CSSColor color, CSSColorEntry entry) {
        return true;
    }

}
