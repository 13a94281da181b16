/*
 * Lightens or darkens the chosen entries by moving HSL lightness a preference-controlled step
 * while keeping hue and saturation.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.effects;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;
import com.weldevex.php.wysiwyg.web.ui.preferences.WYSIWYGPreferenceManager;

import org.eclipse.jface.viewers.IStructuredSelection;

public class LightenDarkenEffect extends ColorEffect {

    private final int action;

    public static final int LIGHTEN = 1;

    public static final int DARKEN = 2;

    public LightenDarkenEffect(int affectedColorFlags, int action,
            IStructuredSelection selection) {
        super(affectedColorFlags, selection);
        this.action = action;
    }

    public CSSColor getNewColor(CSSColor oldColor) {
        CSSColor newColor = filter(oldColor.getRed(), oldColor.getGreen(),
                oldColor.getBlue(), action);
        return newColor;
    }

    // Shifts the HSL lightness by the configured step, keeping the saturation.
    public CSSColor filter(int red, int green, int blue, int aAction) {
        // Any action other than LIGHTEN counts as darkening.
        int add = (aAction == LIGHTEN) ? getStep() : -getStep();

        int max = Math.max(Math.max(red, green), blue);
        int min = Math.min(Math.min(red, green), blue);
        // Grays have no saturation, so only the clamped channel value moves, e.g. (100,100,100)
        // lightened by 30 gives (130,130,130).
        if (max == min) {
            int newlight = Math.max(0, Math.min(max + add, 255));
            return new CSSColor(newlight, newlight, newlight);
        }
        float light = (max + min) / 2.0f;

        float sat;
        // Standard HSL saturation, using a different denominator above and below mid lightness.
        if (light < 255.0f / 2.0f)
            sat = (max - min) / (0.0f + max + min);
        else
            sat = (max - min) / (510.0f - max - min);

        float neight = Math.max(0.0f, Math.min(light + add, 255.0f));
        // Black and white are returned directly once the clamped lightness reaches 0 or 255.
        if (neight == 0.0f)
            return new CSSColor(0, 0, 0);
        if (neight == 255.0f)
            return new CSSColor(255, 255, 255);

        // Rebuilds the new max and min channel from the new lightness and the old saturation.
        float neax = (neight > 255.0f / 2.0f) ? neight + 255.0f * sat - neight
                * sat : neight * (1.0f + sat);
        float nein = (neight > 255.0f / 2.0f) ? neight - 255.0f * sat + neight
                * sat : neight * (1.0f - sat);
        // Each channel is remapped linearly from the old min..max onto the new range. For example
        // (200,100,50) lightened by 30: sat 0.6, new lightness 155, range 95..215, mult 0.8,
        // result (215,135,95).
        float mult = (neax - nein) / (max - min);
        int need = (int) (nein + (red - min) * mult);
        int nereen = (int) (nein + (green - min) * mult);
        int nelue = (int) (nein + (blue - min) * mult);
        return new CSSColor(need, nereen, nelue);
    }

    private int getStep() {
        // The default step is 30, and a numeric preference value replaces it.
        int result = 30;
        String value = WYSIWYGPreferenceManager.getInstance().getStringValue(
                "LIGHTEN_DARKEN_STEP");
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // can be ignored
            }
        }
        return result;
    }

}
