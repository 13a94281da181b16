/*
 * Dialog that lets the user pick one test type from an array given at construction. The upper pane
 * shows each type with its own label, and the lower pane uses PackageRenderer to show the script
 * folder of the chosen type. The array is passed to the selector only in open, right before the
 * dialog is shown.
 */
package com.weldevex.php.phpunit.ui.launch;

import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.ui.ModelElementLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

/**
 * Dialog to select one of the given test types.
 */
public class TestSelectionDialog extends TwoPaneElementSelector {

	private final IType[] elements;

	static class PackageRenderer extends ModelElementLabelProvider {

		public PackageRenderer() {
			super(2114);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.dltk.ui.ModelElementLabelProvider#getImage(java.lang.
		 * Object)
		 */
		@Override
		public Image getImage(Object o) {
			// Icon and text are both taken from the type's script folder, so every element given
			// to this dialog must be an IType or the cast fails.
			return super
					.getImage(((IType) o).getScriptFolder());
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.dltk.ui.ModelElementLabelProvider#getText(java.lang.
		 * Object)
		 */
		@Override
		public String getText(Object o) {

			return super.getText(((IType) o).getScriptFolder());
		}
	}

	public TestSelectionDialog(
			Shell parent,
			IType[] elements) {
		super(parent, new ModelElementLabelProvider(16),
				new PackageRenderer());
		this.elements = elements;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * 
	 * @see org.eclipse.ui.dialogs.SelectionDialog#open()
	 */
	@Override
	public int open() {
		// The elements are set here, not in the constructor, so each open call lists the array
		// that was given at construction.
		setElements(elements);
		return super.open();
	}
}
