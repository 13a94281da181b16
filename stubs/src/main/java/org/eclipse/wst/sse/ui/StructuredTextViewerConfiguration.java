/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: the configuration
 * of its editors, which takes per partition type what is registered at
 * org.eclipse.wst.sse.ui.editorConfiguration.
 */
package org.eclipse.wst.sse.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IAutoEditStrategy;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationDamager;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.sse.core.internal.text.rules.StructuredTextPartitionerForMarkup;
import org.eclipse.wst.sse.ui.internal.provisional.style.LineStyleProvider;
import org.eclipse.wst.sse.ui.internal.provisional.style.ReconcilerHighlighter;

/**
 * Configures a viewer of a structured document by its partitions (script and style elements, event
 * handlers, the rest of the markup, a style sheet): the auto-edit strategies, line style providers and
 * content assist processors registered for a partition type serve that type's partitions.
 */
public class StructuredTextViewerConfiguration extends TextSourceViewerConfiguration {

	private static final String CONFIGURATION_POINT = "org.eclipse.wst.sse.ui.editorConfiguration"; //$NON-NLS-1$

	public StructuredTextViewerConfiguration(IPreferenceStore store) {
		super(store);
	}

	/** New instances of the classes registered with the type for the partition type. */
	protected static <T> List<T> contributions(String type, String partitionType, Class<T> kind) {
		List<T> result = new ArrayList<T>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CONFIGURATION_POINT)) {
			if (type.equals(element.getAttribute("type")) && partitionType.equals(element.getAttribute("target"))) { //$NON-NLS-1$ //$NON-NLS-2$
				try {
					result.add(kind.cast(element.createExecutableExtension("class"))); //$NON-NLS-1$
				} catch (CoreException e) {
					ILog.of(StructuredTextViewerConfiguration.class).log(e.getStatus());
				}
			}
		}
		return result;
	}

	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
		return StructuredTextPartitionerForMarkup.PARTITIONING;
	}

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		List<String> types = new ArrayList<String>(List.of(StructuredTextPartitionerForMarkup.TYPES));
		types.add(IDocument.DEFAULT_CONTENT_TYPE);
		return types.toArray(new String[types.size()]);
	}

	/** The strategies registered for the partition type, else the text editor's. */
	public IAutoEditStrategy[] getAutoEditStrategies(ISourceViewer sourceViewer, String contentType) {
		List<IAutoEditStrategy> strategies = contributions("autoeditstrategy", contentType, IAutoEditStrategy.class); //$NON-NLS-1$
		return strategies.isEmpty() ? super.getAutoEditStrategies(sourceViewer, contentType)
				: strategies.toArray(new IAutoEditStrategy[strategies.size()]);
	}

	/**
	 * Colours the partitions of the types that a line style provider is registered for; a change that starts
	 * in a partition of any type damages the text from there on, each partition repaired by its own type's.
	 */
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		for (String type : getConfiguredContentTypes(sourceViewer)) {
			reconciler.setDamager(new Partitions(), type);
			for (LineStyleProvider provider : contributions("linestyleprovider", type, LineStyleProvider.class)) { //$NON-NLS-1$
				LineStyles styles = new LineStyles(provider);
				reconciler.setDamager(styles, type);
				reconciler.setRepairer(styles, type);
			}
		}
		return reconciler;
	}

	/** Proposes what the processors registered for the partition type at the caret propose. */
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		ContentAssistant assistant = new ContentAssistant();
		assistant.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		for (String type : getConfiguredContentTypes(sourceViewer)) {
			for (IContentAssistProcessor processor : contributions("contentassistprocessor", type, IContentAssistProcessor.class)) { //$NON-NLS-1$
				assistant.setContentAssistProcessor(processor, type);
			}
		}
		return assistant;
	}

	/** Damages the partition where a change starts (the reconciler adds the rest of the changed partitioning). */
	private static class Partitions implements IPresentationDamager {
		public void setDocument(IDocument document) {
		}

		public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent event, boolean documentPartitioningChanged) {
			return partition;
		}
	}

	/** The partitions of a type, coloured as its line style provider says. */
	private static final class LineStyles extends Partitions implements IPresentationRepairer {
		private final LineStyleProvider provider;

		LineStyles(LineStyleProvider provider) {
			this.provider = provider;
		}

		public void setDocument(IDocument document) {
			if (document instanceof IStructuredDocument) {
				provider.init((IStructuredDocument) document, new ReconcilerHighlighter());
			}
		}

		public void createPresentation(TextPresentation presentation, ITypedRegion damage) {
			List<StyleRange> ranges = new ArrayList<StyleRange>();
			provider.prepareRegions(damage, damage.getOffset(), damage.getLength(), ranges);
			for (StyleRange range : ranges) {
				presentation.addStyleRange(range);
			}
		}
	}
}
