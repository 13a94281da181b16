/*
 * Stand-in for GEF (the Graphical Editing Framework), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.gef.ui.views.palette;

import org.eclipse.ui.part.IPageBookViewPage;

/**
 * The page of an editor's palette, which the editor gives as its adapter.
 */
public interface PalettePage extends IPageBookViewPage {
}
