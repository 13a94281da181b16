/*
 * Stand-in for the JavaScript Development Tools (JSDT) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.ui.text;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * The JavaScript text tools: the partitioning of JavaScript source into code, strings and comments,
 * and the colours of its syntax keys.
 */
public class JavaScriptTextTools {

	private static final String[] PARTITION_TYPES = { "__java_singleline_comment", "__java_multiline_comment", //$NON-NLS-1$ //$NON-NLS-2$
			"__java_javadoc", "__java_string", "__java_character" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final IColorManager colorManager = new IColorManager() {
		private final Map<String, Color> colors = new HashMap<String, Color>();

		public synchronized Color getColor(String key) {
			RGB rgb = DEFAULT_COLORS.get(key);
			if (rgb == null) {
				return null;
			}
			Color color = colors.get(key);
			if (color == null) {
				color = new Color(rgb);
				colors.put(key, color);
			}
			return color;
		}
	};

	/**
	 * Fixed colours here; JSDT's scanners read the syntax colours from its preference store.
	 */
	private static final Map<String, RGB> DEFAULT_COLORS = new HashMap<String, RGB>();
	static {
		DEFAULT_COLORS.put("java_keyword", new RGB(127, 0, 85)); //$NON-NLS-1$
		DEFAULT_COLORS.put("java_string", new RGB(42, 0, 255)); //$NON-NLS-1$
		DEFAULT_COLORS.put("java_single_line_comment", new RGB(63, 127, 95)); //$NON-NLS-1$
		DEFAULT_COLORS.put("java_multi_line_comment", new RGB(63, 127, 95)); //$NON-NLS-1$
		DEFAULT_COLORS.put("java_doc_default", new RGB(63, 95, 191)); //$NON-NLS-1$
	}

	public IColorManager getColorManager() {
		return colorManager;
	}

	/**
	 * A new scanner of JavaScript partitions; a token's data is its partition type, null for a run of
	 * code.
	 */
	public IPartitionTokenScanner getPartitionScanner() {
		RuleBasedPartitionScanner scanner = new RuleBasedPartitionScanner();

		scanner.setPredicateRules(new IPredicateRule[] {
				new EndOfLineRule("//", new Token(PARTITION_TYPES[0])), //$NON-NLS-1$
				new MultiLineRule("/**", "*/", new Token(PARTITION_TYPES[2]), (char) 0, true), //$NON-NLS-1$ //$NON-NLS-2$
				new MultiLineRule("/*", "*/", new Token(PARTITION_TYPES[1]), (char) 0, true), //$NON-NLS-1$ //$NON-NLS-2$
				new SingleLineRule("\"", "\"", new Token(PARTITION_TYPES[3]), '\\', true), //$NON-NLS-1$ //$NON-NLS-2$
				new SingleLineRule("'", "'", new Token(PARTITION_TYPES[4]), '\\', true) }); //$NON-NLS-1$ //$NON-NLS-2$
		return new CodeJoiningScanner(scanner);
	}

	/**
	 * Joins the characters of code that the rules leave, one token each, into one token.
	 */
	private static class CodeJoiningScanner implements IPartitionTokenScanner {
		private final RuleBasedPartitionScanner rules;
		private IToken pending;
		private int pendingOffset;
		private int pendingLength;
		private int offset;
		private int length;

		CodeJoiningScanner(RuleBasedPartitionScanner rules) {
			this.rules = rules;
		}

		public void setPartialRange(IDocument document, int start, int size, String contentType, int partitionOffset) {
			pending = null;
			rules.setPartialRange(document, start, size, contentType, partitionOffset);
		}

		public void setRange(IDocument document, int start, int size) {
			pending = null;
			rules.setRange(document, start, size);
		}

		public IToken nextToken() {
			IToken token;
			if (pending != null) {
				token = pending;
				offset = pendingOffset;
				length = pendingLength;
				pending = null;
			} else {
				token = rules.nextToken();
				offset = rules.getTokenOffset();
				length = rules.getTokenLength();
			}
			if (token.isEOF() || token.getData() != null) {
				return token;
			}
			while (true) {
				IToken following = rules.nextToken();
				if (following.isEOF() || following.getData() != null) {
					pending = following;
					pendingOffset = rules.getTokenOffset();
					pendingLength = rules.getTokenLength();
					return token;
				}
				length += rules.getTokenLength();
			}
		}

		public int getTokenOffset() {
			return offset;
		}

		public int getTokenLength() {
			return length;
		}
	}

	/** A new, not yet connected, partitioner of JavaScript source. */
	public IDocumentPartitioner createDocumentPartitioner() {
		return new FastPartitioner(getPartitionScanner(), PARTITION_TYPES);
	}

	/** Partitions the document as JavaScript under the given partitioning. */
	public void setupJavaDocumentPartitioner(IDocument document, String partitioning) {
		IDocumentPartitioner partitioner = createDocumentPartitioner();
		if (document instanceof IDocumentExtension3) {
			((IDocumentExtension3) document).setDocumentPartitioner(partitioning, partitioner);
		} else {
			document.setDocumentPartitioner(partitioner);
		}
		partitioner.connect(document);
	}
}
