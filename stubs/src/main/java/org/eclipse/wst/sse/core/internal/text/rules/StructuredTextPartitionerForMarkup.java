/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: the partitions
 * of structured documents that the editors' configurations take per partition type.
 */
package org.eclipse.wst.sse.core.internal.text.rules;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TypedRegion;

/**
 * Partitions markup by a look at its text: the contents of script elements, the values of event
 * handler attributes (onclick="...") and the contents of style elements; PHP blocks; the rest is
 * HTML. A style sheet is one style partition.
 */
public class StructuredTextPartitionerForMarkup implements IDocumentPartitioner {

	/** The partitioning of structured documents, which the editors' configurations use. */
	public static final String PARTITIONING = "org.eclipse.wst.sse.core.default_structured_text_partitioning"; //$NON-NLS-1$
	public static final String HTML_DEFAULT = "org.eclipse.wst.html.HTML_DEFAULT"; //$NON-NLS-1$
	public static final String SCRIPT = "org.eclipse.wst.html.SCRIPT"; //$NON-NLS-1$
	public static final String SCRIPT_EVENTHANDLER = "org.eclipse.wst.html.SCRIPT.EVENTHANDLER"; //$NON-NLS-1$
	public static final String STYLE = "org.eclipse.wst.css.STYLE"; //$NON-NLS-1$
	public static final String PHP_DEFAULT = "org.eclipse.php.PHP_DEFAULT"; //$NON-NLS-1$
	public static final String[] TYPES = { HTML_DEFAULT, SCRIPT, SCRIPT_EVENTHANDLER, STYLE, PHP_DEFAULT };

	private static final Pattern PARTS = Pattern.compile("(?is)(<\\?.*?(?:\\?>|\\z))|<script\\b[^>]*>(.*?)(?=</script|\\z)" //$NON-NLS-1$
			+ "|<style\\b[^>]*>(.*?)(?=</style|\\z)|\\son\\w+\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')"); //$NON-NLS-1$
	private static final String[] GROUP_TYPES = { PHP_DEFAULT, SCRIPT, STYLE, SCRIPT_EVENTHANDLER, SCRIPT_EVENTHANDLER };

	private final boolean styleSheet;
	private IDocument document;
	private String partitioned;
	private List<ITypedRegion> partitions;

	/** @param styleSheet whether the document is a style sheet, one style partition */
	public StructuredTextPartitionerForMarkup(boolean styleSheet) {
		this.styleSheet = styleSheet;
	}

	/** Partitions the document with a new partitioner of the structured partitioning. */
	public static void install(IDocument document, boolean styleSheet) {
		StructuredTextPartitionerForMarkup partitioner = new StructuredTextPartitionerForMarkup(styleSheet);
		((IDocumentExtension3) document).setDocumentPartitioner(PARTITIONING, partitioner);
		partitioner.connect(document);
	}

	private List<ITypedRegion> partitions() {
		String text = document.get();
		if (!text.equals(partitioned)) {
			partitions = new ArrayList<ITypedRegion>();
			int at = 0;
			Matcher part = PARTS.matcher(text);
			while (!styleSheet && part.find()) {
				for (int group = 1; group <= GROUP_TYPES.length; group++) {
					if (part.start(group) >= 0) {
						add(at, part.start(group), HTML_DEFAULT);
						partitions.add(new TypedRegion(part.start(group), part.end(group) - part.start(group), GROUP_TYPES[group - 1]));
						at = part.end(group);
						break;
					}
				}
			}
			add(at, text.length(), styleSheet ? STYLE : HTML_DEFAULT);
			partitioned = text;
		}
		return partitions;
	}

	private void add(int start, int end, String type) {
		if (end > start || partitions.isEmpty() && end == start) {
			partitions.add(new TypedRegion(start, end - start, type));
		}
	}

	public void connect(IDocument document) {
		this.document = document;
		partitioned = null;
	}

	public void disconnect() {
		document = null;
	}

	public void documentAboutToBeChanged(DocumentEvent event) {
	}

	public boolean documentChanged(DocumentEvent event) {
		// Always true here, so every edit is reported as changing the partitioning; the partitions
		// are worked out again from the whole text at the next query.
		return true;
	}

	public String[] getLegalContentTypes() {
		return TYPES.clone();
	}

	public String getContentType(int offset) {
		return getPartition(offset).getType();
	}

	public ITypedRegion[] computePartitioning(int offset, int length) {
		List<ITypedRegion> result = new ArrayList<ITypedRegion>();
		for (ITypedRegion partition : partitions()) {
			if (partition.getOffset() + partition.getLength() >= offset && partition.getOffset() <= offset + length) {
				result.add(partition);
			}
		}
		return result.toArray(new ITypedRegion[result.size()]);
	}

	/** The partition at the offset; at the end of a script or style, that partition. */
	public ITypedRegion getPartition(int offset) {
		List<ITypedRegion> all = partitions();
		for (ITypedRegion partition : all) {
			int end = partition.getOffset() + partition.getLength();
			if (partition.getOffset() <= offset
					&& (offset < end || offset == end && !HTML_DEFAULT.equals(partition.getType()))) {
				return partition;
			}
		}
		return all.get(all.size() - 1);
	}
}
