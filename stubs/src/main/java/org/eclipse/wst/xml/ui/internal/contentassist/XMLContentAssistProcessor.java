/*
 * Stand-in for the XML tools UI, which no registry serves: the content assist of markup, as far as
 * it asks the additions registered at org.eclipse.wst.xml.core.modelQueryExtensions (the content
 * models of HTML and XML are not rebuilt).
 */
package org.eclipse.wst.xml.ui.internal.contentassist;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.wst.xml.core.internal.contentmodel.CMAttributeDeclaration;
import org.eclipse.wst.xml.core.internal.contentmodel.CMNode;
import org.eclipse.wst.xml.core.internal.contentmodel.modelquery.extension.ModelQueryExtension;
import org.w3c.dom.Element;

/**
 * Proposes the values of the attribute whose value the caret is in: those that the model query
 * extensions registered for the document's content type give for the attribute of its element, and
 * the enumerated values of the attribute declarations they add.
 */
public class XMLContentAssistProcessor implements IContentAssistProcessor {

	private static final String EXTENSIONS = "org.eclipse.wst.xml.core.modelQueryExtensions"; //$NON-NLS-1$
	/** A start tag up to an attribute value at its end: the element's name, the attribute's, the value's start. */
	private static final Pattern VALUE = Pattern.compile("(?s)<([\\w:.-]+)\\b.*\\s([\\w:.-]+)\\s*=\\s*[\"']([^\"'<>]*)"); //$NON-NLS-1$
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')"); //$NON-NLS-1$

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		IDocument document = viewer.getDocument();
		String text = document.get();
		int tagStart = text.lastIndexOf('<', Math.max(0, offset - 1));
		Matcher value = tagStart < 0 ? null : VALUE.matcher(text).region(tagStart, offset);
		if (value == null || !value.matches()) {
			return null;
		}
		int tagEnd = text.indexOf('>', offset);
		String name = value.group(2);
		String prefix = value.group(3);
		TreeSet<String> values = new TreeSet<String>();
		try {
			// Extensions get a lone element that holds only this tag's attributes, with no parent,
			// document or place in the text; the WST processor hands them the model's own element.
			Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
					.createElement(value.group(1));
			Matcher attribute = ATTRIBUTE.matcher(text.substring(tagStart, tagEnd < 0 ? text.length() : tagEnd));
			while (attribute.find()) {
				element.setAttribute(attribute.group(1), attribute.group(2) != null ? attribute.group(2) : attribute.group(3));
			}
			for (ModelQueryExtension extension : extensions(document)) {
				values.addAll(List.of(extension.getAttributeValues(element, null, name)));
				for (CMNode node : extension.getAvailableElementContent(element, null, 1)) {
					if (node instanceof CMAttributeDeclaration && name.equalsIgnoreCase(node.getNodeName())) {
						String[] enumerated = ((CMAttributeDeclaration) node).getAttrType().getEnumeratedValues();
						values.addAll(List.of(enumerated == null ? new String[0] : enumerated));
					}
				}
			}
		} catch (Exception e) {
			ILog.of(XMLContentAssistProcessor.class).error(e.getMessage(), e);
		}
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		for (String proposal : values) {
			if (proposal.startsWith(prefix)) {
				proposals.add(new CompletionProposal(proposal, offset - prefix.length(), prefix.length(), proposal.length()));
			}
		}
		return proposals.toArray(new ICompletionProposal[proposals.size()]);
	}

	/** The extensions registered for the content type of the document's file, or a kind of it. */
	private static List<ModelQueryExtension> extensions(IDocument document) throws CoreException {
		List<ModelQueryExtension> result = new ArrayList<ModelQueryExtension>();
		ITextFileBuffer buffer = FileBuffers.getTextFileBufferManager().getTextFileBuffer(document);
		IContentType type = buffer == null ? null : buffer.getContentType();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSIONS)) {
			IContentType registered = Platform.getContentTypeManager().getContentType(element.getAttribute("contentType")); //$NON-NLS-1$
			if (type != null && registered != null && type.isKindOf(registered)) {
				result.add((ModelQueryExtension) element.createExecutableExtension("class")); //$NON-NLS-1$
			}
		}
		return result;
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public String getErrorMessage() {
		return null;
	}

	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
