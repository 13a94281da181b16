/*
 * Gives every entry that the base class flags select one fixed replacement color.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.effects;

import com.weldevex.php.wysiwyg.css.core.model.CSSColor;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.RGB;

public class ReplaceColorEffect extends ColorEffect {

    private final CSSColor color;

    public ReplaceColorEffect(int affectedColors, RGB color,
            IStructuredSelection selection) {
        super(affectedColors, selection);
        // The SWT RGB is converted once here, so a null RGB makes getNewColor return null for
        // every input.
        if (color != null)
            this.color = new CSSColor(color.red, color.green, color.blue);
        else
            this.color = null;
    }

    public CSSColor getNewColor(CSSColor oldColor) {
        return color;
    }

}
