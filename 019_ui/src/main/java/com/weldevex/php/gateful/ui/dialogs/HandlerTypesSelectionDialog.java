package com.weldevex.php.gateful.ui.dialogs;

import com.weldevex.php.gateful.ui.diagram.GatewayUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.dltk.core.IDLTKLanguageToolkit;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.core.index2.search.ISearchEngine;
import org.eclipse.dltk.core.search.IDLTKSearchScope;
import org.eclipse.dltk.ui.dialogs.ITypeInfoFilterExtension;
import org.eclipse.dltk.ui.dialogs.ITypeInfoRequestor;
import org.eclipse.dltk.ui.dialogs.TypeSelectionExtension;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.php.internal.core.model.PhpModelAccess;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.progress.IProgressService;

/**
 * Lists the classes of a project that can handle a service: for a RESTful service the restful
 * controllers, for an RPC service the other classes; the caller's extension filters them further.
 */
public class HandlerTypesSelectionDialog extends ElementListSelectionDialog {
	private final IDLTKSearchScope scope;
	private final TypeSelectionExtension extension;
	private final boolean isResource;

	public HandlerTypesSelectionDialog(Shell shell, boolean multi, IProgressService context, IDLTKSearchScope scope,
			int elementKinds, TypeSelectionExtension extension, IDLTKLanguageToolkit toolkit, boolean isResource) {
		// The renderer is not set here; setListLabelProvider supplies it afterwards.
		super(shell, null);
		setMultipleSelection(multi);
		this.scope = scope;
		this.extension = extension;
		this.isResource = isResource;
	}

	public void setListLabelProvider(ILabelProvider labelProvider) {
		setRenderer(labelProvider);
	}

	private void setRenderer(ILabelProvider labelProvider) {
		try {
			// fRenderer is declared on ElementListSelectionDialog's superclass, so the field
			// lookup starts there.
			java.lang.reflect.Field f = ElementListSelectionDialog.class.getSuperclass().getDeclaredField("fRenderer");
			f.setAccessible(true);
			f.set(this, labelProvider);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field stops the dialog at once instead of leaving it
			// without a label provider.
			throw new IllegalStateException(e);
		}
	}

	public void setListSelectionLabelDecorator(ILabelDecorator decorator) {
	}

	public void setDetailsLabelProvider(ILabelProvider labelProvider) {
	}

	public void setInitialPattern(String pattern, int selectionMode) {
		// A lone "." is widened to "*", which lists every type.
		setFilter(".".equals(pattern) ? "*" : pattern);
	}

	public void setProjectPath(IPath path) {
	}

	/** Finds the classes of the scope that the dialog lists. */
	public void triggerSearch() {
		ITypeInfoFilterExtension filter = extension == null ? null : extension.getFilterExtension();
		List<IType> found = new ArrayList<>();
		// An empty prefix matches every type in the scope.
		for (IType type : PhpModelAccess.getDefault().findTypes("", ISearchEngine.MatchRule.PREFIX, 0, 0, scope, null)) {
			try {
				// Flags are read here, inside the try, because getFlags can throw ModelException
				// and the requestor's methods cannot.
				int flags = type.getFlags();
				ITypeInfoRequestor info = new ITypeInfoRequestor() {
					public int getModifiers() {
						return flags;
					}

					public String getTypeName() {
						return type.getElementName();
					}
				};
				// A resource lists only restful controllers and anything else lists only
				// non-controllers. Without an extension filter, this test alone decides.
				if ((filter == null || filter.select(info)) && GatewayUtils.isRestController(type) == isResource) {
					found.add(type);
				}
			} catch (ModelException e) {
				// a type that cannot be read is not listed
			}
		}
		// Replaces the whole list, which is empty when nothing matched.
		setElements(found.toArray());
	}
}
