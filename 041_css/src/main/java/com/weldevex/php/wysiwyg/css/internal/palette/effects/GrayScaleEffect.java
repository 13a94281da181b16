/*
 * Turns any color into a gray of equal HSL lightness and applies to every entry regardless of
 * flags.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.effects;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;

public class GrayScaleEffect implements IColorEffect {

    public CSSColor getNewColor(CSSColor oldColor) {
        int grayMax = Math.max(Math.max(oldColor.getRed(), oldColor.getGreen()), oldColor.getBlue());
        int grayMin = Math.min(Math.min(oldColor.getRed(), oldColor.getGreen()), oldColor.getBlue());
        // Integer division truncates, so (200,100,50) gives (200+50)/2 = 125 and becomes
        // (125,125,125).
        int light = (grayMax + grayMin) / 2;
        return new CSSColor(light, light, light);
    }

    public boolean isAffected(CSSColor color, CSSColorEntry entry) {
        return true;
    }

}
