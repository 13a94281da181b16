/*
 * Shows a single character centred on a white panel with a two-pixel frame. setSymbol stores the
 * character and font but does not request a repaint itself; the next paint event picks them up.
 */
package com.weldevex.php.wysiwyg.charmap.internal.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class ActiveChar extends Composite implements PaintListener
{
    private char ch;

    public ActiveChar(Composite parent, int style) {
        super(parent, style);
        this.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        this.addPaintListener(this);
    }

    public void setSymbol(char ch, Font font)
	{
        this.ch = ch;
        this.setFont(font);
    }

    public void paintControl(PaintEvent e) {
        GC gc = e.gc;
        Point size = this.getSize();
		gc.fillRectangle(0, 0, size.x, size.y);
        int h = gc.getFontMetrics().getHeight();
        int w = gc.getCharWidth(ch);
        gc.setForeground(this.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        // Centres by subtracting the glyph size from the control size and halving it. For example,
        // a 40x30 control with a glyph 10 wide and 16 high draws at x=15, y=7.
        int x = 0 + (size.x - w) / 2;
        int y = 0 + (size.y - h) / 2;
        gc.drawString(String.valueOf(ch), x, y);
        // The frame uses the control's own foreground colour, while the glyph stays black.
        gc.setForeground(this.getForeground());
        gc.setLineWidth(2);
        gc.drawRectangle(0, 0, size.x, size.y);
    }
}
