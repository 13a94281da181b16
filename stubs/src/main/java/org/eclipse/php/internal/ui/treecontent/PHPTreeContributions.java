/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: the part of the PHP
 * explorer that shows the contributions to the PHP trees (org.eclipse.php.ui.phpTreeContentProviders
 * of the explorer), here a content of the Project Explorer under PHP files. A file's node is shown
 * again when the PHP model reads the file again.
 */
package org.eclipse.php.internal.ui.treecontent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.php.internal.core.phpModel.parser.IProjectModelListener;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.ui.treecontent.IPHPTreeContentProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class PHPTreeContributions extends LabelProvider implements ITreeContentProvider, IProjectModelListener {

	private final List<IPHPTreeContentProvider> providers = PHPUiPlugin.getContributions("phpTreeContentProviders", //$NON-NLS-1$
			"target", "explorer", IPHPTreeContentProvider.class); //$NON-NLS-1$ //$NON-NLS-2$
	private final Set<IProject> listened = new HashSet<IProject>();
	private StructuredViewer viewer;

	public void inputChanged(Viewer newViewer, Object oldInput, Object newInput) {
		viewer = newViewer instanceof StructuredViewer ? (StructuredViewer) newViewer : null;
	}

	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	/** The children that the contributions give (those that give none are left out). */
	public Object[] getChildren(Object parent) {
		if (parent instanceof IFile && listened.add(((IFile) parent).getProject())) {
			PHPProjectModel model = PHPWorkspaceModelManager.getInstance().getModelForProject(((IFile) parent).getProject());
			if (model != null) {
				model.addProjectModelListener(this);
			}
		}
		List<Object> children = new ArrayList<Object>();
		for (IPHPTreeContentProvider provider : providers) {
			Object[] given = provider.getChildren(parent);
			children.addAll(given == null ? List.of() : List.of(given));
		}
		return children.toArray();
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public String getText(Object element) {
		for (IPHPTreeContentProvider provider : providers) {
			if (provider.getText(element) != null) {
				return provider.getText(element);
			}
		}
		return element instanceof CodeData
				? ((CodeData) element).getName() + (element instanceof PHPFunctionData ? "()" : "") //$NON-NLS-1$ //$NON-NLS-2$
				: super.getText(element);
	}

	public Image getImage(Object element) {
		for (IPHPTreeContentProvider provider : providers) {
			if (provider.getImage(element) != null) {
				return provider.getImage(element);
			}
		}
		return null;
	}

	public void fileAdded(IFile file) {
		fileChanged(file, null);
	}

	public void fileRemoved(IFile file) {
	}

	public void fileChanged(IFile file, IDocument document) {
		Display.getDefault().asyncExec(() -> {
			if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed()) {
				viewer.refresh(file);
			}
		});
	}
}
