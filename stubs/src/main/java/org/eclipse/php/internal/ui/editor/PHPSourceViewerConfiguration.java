/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: the PHP editor's
 * configuration, whose content assist and hyperlinks are those contributed at
 * org.eclipse.php.ui.phpContentAssistProcessors and org.eclipse.php.ui.phpHyperlinkDetectors (the PHP
 * code assist itself is not rebuilt); the markup's script and style elements are edited and coloured
 * as the structured text editors' configuration says.
 */
package org.eclipse.php.internal.ui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.editor.contentassist.PHPContentAssistProcessor;
import org.eclipse.php.ui.editor.contentassist.IContentAssistProcessorForPHP;
import org.eclipse.php.ui.editor.hover.IHyperlinkDetectorForPHP;
import org.eclipse.wst.sse.ui.StructuredTextViewerConfiguration;

public class PHPSourceViewerConfiguration extends StructuredTextViewerConfiguration {

	public PHPSourceViewerConfiguration(IPreferenceStore preferenceStore) {
		super(preferenceStore);
	}

	/** A content assistant that proposes what every contributed processor proposes, in turn. */
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		List<IContentAssistProcessorForPHP> processors = PHPUiPlugin.getContributions("phpContentAssistProcessors", //$NON-NLS-1$
				null, null, IContentAssistProcessorForPHP.class);
		ContentAssistant assistant = new ContentAssistant();
		assistant.setContentAssistProcessor(new PHPContentAssistProcessor() {
			public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
				List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
				for (IContentAssistProcessorForPHP processor : processors) {
					ICompletionProposal[] given = processor.computeCompletionProposals(viewer, offset);
					proposals.addAll(given == null ? List.of() : List.of(given));
				}
				return proposals.toArray(new ICompletionProposal[proposals.size()]);
			}
		}, IDocument.DEFAULT_CONTENT_TYPE);
		assistant.enableAutoActivation(true);
		return assistant;
	}

	public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer) {
		List<IHyperlinkDetector> detectors = new ArrayList<IHyperlinkDetector>();
		IHyperlinkDetector[] platform = super.getHyperlinkDetectors(sourceViewer);
		detectors.addAll(platform == null ? List.of() : List.of(platform));
		detectors.addAll(PHPUiPlugin.getContributions("phpHyperlinkDetectors", null, null, IHyperlinkDetectorForPHP.class)); //$NON-NLS-1$
		return detectors.toArray(new IHyperlinkDetector[detectors.size()]);
	}
}
