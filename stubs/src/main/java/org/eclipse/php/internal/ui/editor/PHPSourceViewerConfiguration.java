/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: the PHP editor's
 * configuration, whose content assist is the PHP code assist engine's (the completion contexts and
 * strategies registered at org.eclipse.php.core) and, with its hyperlinks, what is contributed at
 * org.eclipse.php.ui.phpContentAssistProcessors and org.eclipse.php.ui.phpHyperlinkDetectors (PHP's
 * own completion contexts and strategies are not rebuilt); the markup's script and style elements are
 * edited and coloured as the structured text editors' configuration says.
 */
package org.eclipse.php.internal.ui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.dltk.core.CompletionProposal;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.dltk.internal.core.SourceRange;
import org.eclipse.dltk.ui.text.completion.CompletionProposalLabelProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.php.internal.core.codeassist.ICompletionReporter;
import org.eclipse.php.internal.core.codeassist.PHPCompletionEngine;
import org.eclipse.php.internal.ui.PHPUiPlugin;
import org.eclipse.php.internal.ui.editor.contentassist.PHPContentAssistProcessor;
import org.eclipse.php.ui.editor.contentassist.IContentAssistProcessorForPHP;
import org.eclipse.php.ui.editor.hover.IHyperlinkDetectorForPHP;
import org.eclipse.wst.sse.ui.StructuredTextViewerConfiguration;

public class PHPSourceViewerConfiguration extends StructuredTextViewerConfiguration {

	public PHPSourceViewerConfiguration(IPreferenceStore preferenceStore) {
		super(preferenceStore);
	}

	/**
	 * A content assistant that proposes what the PHP code assist reports and what every contributed
	 * processor proposes, in turn.
	 */
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		List<IContentAssistProcessorForPHP> processors = PHPUiPlugin.getContributions("phpContentAssistProcessors", //$NON-NLS-1$
				null, null, IContentAssistProcessorForPHP.class);
		ContentAssistant assistant = new ContentAssistant();
		assistant.setContentAssistProcessor(new PHPContentAssistProcessor() {
			public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
				List<ICompletionProposal> proposals = codeAssist(viewer.getDocument(), offset);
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

	/**
	 * What the PHP code assist engine's registered contexts and strategies report at the offset of the
	 * document's module (with the document's text, as its working copy), labelled by the label provider
	 * that DLTK's completion proposal adapts to.
	 */
	private static List<ICompletionProposal> codeAssist(IDocument document, int offset) {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(document);
		IFile file = buffer == null ? null : ResourcesPlugin.getWorkspace().getRoot().getFile(buffer.getLocation());
		ISourceModule module = file == null || !file.exists() ? null : DLTKCore.createSourceModuleFrom(file);
		if (!(module instanceof SourceModule)) {
			return proposals;
		}
		((SourceModule) module).setSource(document.get());
		new PHPCompletionEngine().complete(module, offset, new ICompletionReporter() {
			public void reportMethod(IMethod method, String suffix, SourceRange range) {
				String[] parameters;
				try {
					parameters = method.getParameterNames();
				} catch (ModelException e) {
					parameters = new String[0];
				}
				CompletionProposal proposal = new CompletionProposal(method.getElementName(), method, parameters);
				Object labels = Platform.getAdapterManager().loadAdapter(proposal, CompletionProposalLabelProvider.class.getName());
				add(method.getElementName() + suffix, (labels instanceof CompletionProposalLabelProvider
						? (CompletionProposalLabelProvider) labels : new CompletionProposalLabelProvider()).createMethodProposalLabel(proposal), range);
			}

			public void reportField(IField field, String suffix, SourceRange range, boolean removeDollar) {
				String name = field.getElementName();
				name = removeDollar && name.startsWith("$") ? name.substring(1) : name; //$NON-NLS-1$
				add(name + suffix, name, range);
			}

			private void add(String text, String label, SourceRange range) {
				proposals.add(new org.eclipse.jface.text.contentassist.CompletionProposal(text, range.getOffset(),
						range.getLength(), text.length(), null, label, null, null));
			}
		});
		return proposals;
	}

	public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer) {
		List<IHyperlinkDetector> detectors = new ArrayList<IHyperlinkDetector>();
		IHyperlinkDetector[] platform = super.getHyperlinkDetectors(sourceViewer);
		detectors.addAll(platform == null ? List.of() : List.of(platform));
		detectors.addAll(PHPUiPlugin.getContributions("phpHyperlinkDetectors", null, null, IHyperlinkDetectorForPHP.class)); //$NON-NLS-1$
		return detectors.toArray(new IHyperlinkDetector[detectors.size()]);
	}
}
