/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.ui;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.eclipse.wst.css.core.internal.document.CSSModelImpl;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNode;
import org.eclipse.wst.css.core.internal.provisional.document.ICSSNodeList;
import org.eclipse.wst.sse.core.StructuredModelManager;
import org.eclipse.wst.sse.core.internal.modelhandler.ModelHandlerRegistry;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.ui.views.properties.PropertySheetConfiguration;

/**
 * The text editor of structured files (CSS, HTML). A file of a kind that has a model factory gets
 * its model, which the editor gives as its IStructuredModel adapter; its selections hold the model
 * node at the caret; a CSS file's outline shows its rules and their items. The Properties view takes
 * the property sheet configuration registered at the editor configuration point for the file's
 * content type, and the viewer the auto-edit strategies, line styles and content assist processors
 * registered there for the partition types of its document.
 */
public class StructuredTextEditor extends TextEditor {

	private static final String CONFIGURATION_POINT = "org.eclipse.wst.sse.ui.editorConfiguration"; //$NON-NLS-1$

	private IStructuredModel model;
	private IFile file;
	private StructuredSelectionProvider selectionProvider;

	/** Configures the editor by the partitions of its document (StructuredTextViewerConfiguration). */
	protected void initializeEditor() {
		super.initializeEditor();
		setSourceViewerConfiguration(new StructuredTextViewerConfiguration(getPreferenceStore()));
	}

	protected void doSetInput(IEditorInput input) throws CoreException {
		forgetModel();
		super.doSetInput(input);
		file = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
		IDocument document = getDocumentProvider().getDocument(input);
		ModelHandlerRegistry.ModelFactory factory = ModelHandlerRegistry.getInstance()
				.getFactoryFor(input.getName());
		if (document != null && factory != null) {
			model = factory.create(document, file == null ? null : file.getFullPath().toString());
			if (model instanceof CSSModelImpl) {
				((CSSModelImpl) model).share(true);
			}
			StructuredModelManager.setModel(document, file, model);
		}
	}

	private void forgetModel() {
		if (model != null) {
			StructuredModelManager.setModel(getDocumentProvider().getDocument(getEditorInput()), file, null);
			model = null;
		}
	}

	public void dispose() {
		forgetModel();
		super.dispose();
	}

	public IEditorPart getEditorPart() {
		return this;
	}

	/** The content type id of the editor's file, or null. */
	private String getContentType() {
		try {
			return file == null || file.getContentDescription() == null ? null
					: file.getContentDescription().getContentType().getId();
		} catch (CoreException e) {
			return null;
		}
	}

	public <T> T getAdapter(Class<T> type) {
		if (type == IStructuredModel.class) {
			return type.cast(model);
		}
		if (type == StructuredTextEditor.class) {
			return type.cast(this);
		}
		if (type == IContentOutlinePage.class && model instanceof CSSModelImpl) {
			return type.cast(new CSSOutlinePage());
		}
		if (type == IPropertySheetPage.class) {
			PropertySheetConfiguration configuration = findPropertySheetConfiguration();
			if (configuration != null) {
				return type.cast(new ConfiguredPropertySheetPage(configuration));
			}
		}
		return super.getAdapter(type);
	}

	/** The structured selection of the editor: the model node at the caret. */
	public ISelection getStructuredSelection() {
		ISelection selection = getSelectionProvider().getSelection();
		if (model != null && selection instanceof ITextSelection) {
			Object node = model.getIndexedRegion(((ITextSelection) selection).getOffset());
			return node == null ? StructuredSelection.EMPTY : new StructuredSelection(node);
		}
		return StructuredSelection.EMPTY;
	}

	/** The editor's selections: structured text selections where the model has a node at the caret. */
	public ISelectionProvider getSelectionProvider() {
		if (selectionProvider == null && super.getSelectionProvider() != null) {
			selectionProvider = new StructuredSelectionProvider((IPostSelectionProvider) super.getSelectionProvider());
		}
		return selectionProvider;
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		StructuredSelectionProvider provider = (StructuredSelectionProvider) getSelectionProvider();
		provider.text.addSelectionChangedListener(event -> provider.fire(provider.listeners, event));
		provider.text.addPostSelectionChangedListener(event -> provider.fire(provider.postListeners, event));
	}

	/** The text editor's selections, given with the model node at their start when there is one. */
	private final class StructuredSelectionProvider implements IPostSelectionProvider {
		final IPostSelectionProvider text;
		final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();
		final ListenerList<ISelectionChangedListener> postListeners = new ListenerList<ISelectionChangedListener>();

		StructuredSelectionProvider(IPostSelectionProvider text) {
			this.text = text;
		}

		void fire(ListenerList<ISelectionChangedListener> to, SelectionChangedEvent event) {
			SelectionChangedEvent structured = new SelectionChangedEvent(this, structure(event.getSelection()));
			for (ISelectionChangedListener listener : to) {
				listener.selectionChanged(structured);
			}
		}

		private ISelection structure(ISelection selection) {
			Object node = model != null && selection instanceof ITextSelection
					? model.getIndexedRegion(((ITextSelection) selection).getOffset()) : null;
			if (node == null) {
				return selection;
			}
			ITextSelection t = (ITextSelection) selection;
			return new StructuredTextSelection(getDocumentProvider().getDocument(getEditorInput()), t.getOffset(),
					t.getLength(), node);
		}

		public ISelection getSelection() {
			return structure(text.getSelection());
		}

		public void setSelection(ISelection selection) {
			text.setSelection(selection);
		}

		public void addSelectionChangedListener(ISelectionChangedListener listener) {
			listeners.add(listener);
		}

		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
			listeners.remove(listener);
		}

		public void addPostSelectionChangedListener(ISelectionChangedListener listener) {
			postListeners.add(listener);
		}

		public void removePostSelectionChangedListener(ISelectionChangedListener listener) {
			postListeners.remove(listener);
		}
	}

	/** A text selection that is also the structured selection of the model node at its start. */
	private static final class StructuredTextSelection extends TextSelection implements IStructuredSelection {
		private final List<Object> nodes;

		StructuredTextSelection(IDocument document, int offset, int length, Object node) {
			super(document, offset, length);
			nodes = Collections.singletonList(node);
		}

		public Object getFirstElement() {
			return nodes.get(0);
		}

		public Iterator<Object> iterator() {
			return nodes.iterator();
		}

		public int size() {
			return 1;
		}

		public Object[] toArray() {
			return nodes.toArray();
		}

		public List<Object> toList() {
			return nodes;
		}
	}

	private PropertySheetConfiguration findPropertySheetConfiguration() {
		String contentType = getContentType();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(CONFIGURATION_POINT)) {
			if ("propertySheetConfiguration".equals(element.getName()) //$NON-NLS-1$
					&& contentType != null && contentType.equals(element.getAttribute("target"))) { //$NON-NLS-1$
				try {
					return (PropertySheetConfiguration) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** A Properties view page of the editor's model nodes, as the configuration says. */
	private class ConfiguredPropertySheetPage extends PropertySheetPage {
		private final PropertySheetConfiguration configuration;

		ConfiguredPropertySheetPage(PropertySheetConfiguration configuration) {
			this.configuration = configuration;
		}

		public void createControl(Composite parent) {
			IPropertySourceProvider provider = configuration.getPropertySourceProvider(this);
			if (provider != null) {
				setPropertySourceProvider(provider);
			}
			super.createControl(parent);
		}

		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			if (part == StructuredTextEditor.this) {
				selection = configuration.getInputSelection(part, getStructuredSelection());
			}
			super.selectionChanged(part, selection);
		}

		public void dispose() {
			configuration.unconfigure();
			super.dispose();
		}
	}

	/** The rules of the CSS model and their items. */
	private class CSSOutlinePage extends ContentOutlinePage {
		public void createControl(Composite parent) {
			super.createControl(parent);
			getTreeViewer().setContentProvider(new org.eclipse.jface.viewers.ITreeContentProvider() {
				public Object[] getElements(Object input) {
					return getChildren(((CSSModelImpl) input).getDocument());
				}

				public Object[] getChildren(Object parent) {
					ICSSNodeList list = ((ICSSNode) parent).getChildNodes();
					java.util.List<Object> result = new java.util.ArrayList<Object>();
					for (int i = 0; i < list.getLength(); i++) {
						ICSSNode child = list.item(i);
						if (child.getNodeType() == 11) {
							for (Object item : getChildren(child)) {
								result.add(item);
							}
						} else {
							result.add(child);
						}
					}
					return result.toArray();
				}

				public Object getParent(Object element) {
					return ((ICSSNode) element).getParentNode();
				}

				public boolean hasChildren(Object element) {
					return ((ICSSNode) element).getNodeType() == 1;
				}
			});
			getTreeViewer().setLabelProvider(new org.eclipse.jface.viewers.LabelProvider() {
				public String getText(Object element) {
					ICSSNode node = (ICSSNode) element;
					String text = node instanceof org.w3c.dom.css.CSSStyleRule
							? ((org.w3c.dom.css.CSSStyleRule) node).getSelectorText() : node.getCssText();
					return text.replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$
				}
			});
			getTreeViewer().setInput(model);
			getTreeViewer().expandAll();
			getDocumentProvider().getDocument(getEditorInput())
					.addDocumentListener(new org.eclipse.jface.text.IDocumentListener() {
						public void documentAboutToBeChanged(org.eclipse.jface.text.DocumentEvent event) {
						}

						public void documentChanged(org.eclipse.jface.text.DocumentEvent event) {
							getControl().getDisplay().asyncExec(() -> {
								if (getControl() != null && !getControl().isDisposed()) {
									getTreeViewer().refresh();
									getTreeViewer().expandAll();
								}
							});
						}
					});
		}
	}
}
