/*
 * Stand-in for GEF (the Graphical Editing Framework), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.gef.ui.views.palette;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * Shows the palette page of the active part, or a message when the part has none.
 */
public class PaletteView extends PageBookView {

	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		page.setMessage("The active editor has no palette."); //$NON-NLS-1$
		return page;
	}

	protected PageRec doCreatePage(IWorkbenchPart part) {
		PalettePage page = part.getAdapter(PalettePage.class);
		if (page == null) {
			return null;
		}
		initPage(page);
		page.createControl(getPageBook());
		return new PageRec(part, page);
	}

	protected void doDestroyPage(IWorkbenchPart part, PageRec rec) {
		rec.page.dispose();
		rec.dispose();
	}

	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		return page == null ? null : page.getActiveEditor();
	}

	protected boolean isImportant(IWorkbenchPart part) {
		return part instanceof org.eclipse.ui.IEditorPart;
	}
}
