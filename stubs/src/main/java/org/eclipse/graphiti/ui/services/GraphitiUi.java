/*
 * Stand-in for the Graphiti UI, which no registry serves: only the members this project calls. The
 * editor draws the diagram's shapes, texts, lines and connections on a canvas, offers the palette's
 * creation tools beside it, selects, double-clicks, deletes and opens the context menu through the
 * features of the diagram type; it is no renderer of Graphiti's own.
 */
package org.eclipse.graphiti.ui.services;

import org.eclipse.graphiti.datatypes.IDimension;
import org.eclipse.graphiti.mm.algorithms.styles.Font;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class GraphitiUi {
	/** Measures texts as the editor draws them. */
	public interface IUiLayoutService {
		IDimension calculateTextSize(String text, Font font);
	}

	public static IUiLayoutService getUiLayoutService() {
		return (text, font) -> {
			Display display = Display.getDefault();
			int[] size = new int[2];
			display.syncExec(() -> {
				Image image = new Image(display, 1, 1);
				GC gc = new GC(image);
				org.eclipse.swt.graphics.Font swtFont = font == null ? null
						: new org.eclipse.swt.graphics.Font(display, new FontData(font.getName(), font.getSize(),
								(font.isBold() ? SWT.BOLD : 0) | (font.isItalic() ? SWT.ITALIC : 0)));
				if (swtFont != null)
					gc.setFont(swtFont);
				org.eclipse.swt.graphics.Point p = gc.textExtent(text);
				size[0] = p.x;
				size[1] = p.y;
				gc.dispose();
				image.dispose();
				if (swtFont != null)
					swtFont.dispose();
			});
			return new IDimension() {
				public int getWidth() {
					return size[0];
				}

				public int getHeight() {
					return size[1];
				}
			};
		};
	}
}
