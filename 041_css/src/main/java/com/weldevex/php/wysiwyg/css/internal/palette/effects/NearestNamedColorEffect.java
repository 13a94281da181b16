/*
 * Snaps each color to the closest entry in the helper's table of packed 0xRRGGBB values and
 * applies to every entry.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.effects;

import com.xored.composer.sse.css.CSSColorsHelper;
import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.css.core.model.CSSColorEntry;

public class NearestNamedColorEffect implements IColorEffect {

    public int roundToNamed(int r, int g, int b) {
        int min = Integer.MAX_VALUE;
        int pret = 0;
        for (int i = 0; i < CSSColorsHelper.COLORVALUES.length; i++) {
            int color = CSSColorsHelper.COLORVALUES[i];
            int dr = ((color >> 16) & 0xff) - r;
            int dg = ((color >> 8) & 0xff) - g;
            int db = (color & 0xff) - b;
            // Squared RGB distance, so no square root is needed to compare entries.
            int dist = dr * dr + dg * dg + db * db;
            // A strict comparison keeps the first of several equally near entries, and an empty
            // table returns 0.
            if (dist < min) {
                min = dist;
                pret = color;
            }
        }
        return pret;
    }

    public CSSColor getNewColor(CSSColor oldColor) {
        // The packed int result is handed to the single-int CSSColor constructor.
        return new CSSColor(roundToNamed(oldColor.getRed(), oldColor.getGreen(), oldColor
                .getBlue()));
    }

    public boolean isAffected(CSSColor color, CSSColorEntry entry) {
        return true;
    }

}
