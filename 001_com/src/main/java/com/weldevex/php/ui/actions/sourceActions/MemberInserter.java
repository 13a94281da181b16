package com.weldevex.php.ui.actions.sourceActions;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.dltk.internal.core.SourceModule;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Program;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/**
 * Inserts generated methods into the document of a type: after a given member end, or before the
 * closing brace of the type, one method after another, each indented one tab.
 */
class MemberInserter {
	static final String INDENT = "\t"; //$NON-NLS-1$

	/** The offset of the closing brace of the type, from its declaration in the tree if found. */
	static int closingBrace(Program program, IType type, IDocument document) throws ModelException {
		// The name offset finds a node inside the class declaration, whose end lies just after its
		// '}'; hence the - 1.
		ISourceRange name = type.getNameRange();
		ASTNode node = program == null ? null : program.getElementAt(name.getOffset());
		if (node != null && node.getParent() instanceof ClassDeclaration) {
			return node.getParent().getEnd() - 1;
		}
		ISourceRange range = type.getSourceRange();
		// Without the tree, the last character of the type's source range.
		return range.getOffset() + range.getLength() - 1;
	}

	/**
	 * Inserts the method texts (each one line per element, without indentation and line ends) at the
	 * offset: a member end when afterMember, else the closing brace of the type.
	 */
	static void insert(IDocument document, int offset, boolean afterMember, List<String[]> methods)
			throws BadLocationException {
		// The document's own line delimiter, so inserted lines match the file.
		String delim = TextUtilities.getDefaultLineDelimiter(document);
		StringBuilder text = new StringBuilder();
		int at = offset;
		// When only blanks precede the brace on its line, the text goes in at the line start and
		// the brace keeps its indentation; otherwise a line break first puts the brace on a line
		// of its own.
		if (!afterMember) {
			int lineStart = document.getLineOffset(document.getLineOfOffset(offset));
			if (document.get(lineStart, offset - lineStart).trim().isEmpty()) {
				at = lineStart;
			} else {
				text.append(delim);
			}
		}
		for (String[] lines : methods) {
			// After a member each method is preceded by a blank line, and its last line gets no
			// delimiter, so the text that followed the member stays on that line.
			text.append(delim);
			if (afterMember) {
				text.append(delim);
			}
			for (int i = 0; i < lines.length; i++) {
				text.append(INDENT).append(lines[i]);
				if (!afterMember || i < lines.length - 1) {
					text.append(delim);
				}
			}
		}
		// One replace makes the whole insertion a single change of the document.
		document.replace(at, 0, text.toString());
	}

	/** The file of the type's module; null when it has none. */
	static IFile fileOf(IType type) {
		ISourceModule module = type.getSourceModule();
		return module instanceof SourceModule ? ((SourceModule) module).getFile() : null;
	}

	static ISchedulingRule ruleOf(IType type) {
		// Locks the module's file; null when the module has no file.
		return fileOf(type);
	}

	/** Writes the document to the file of the type's module, if it has one. */
	static void save(IType type, IDocument document, IProgressMonitor monitor) throws CoreException {
		IFile file = fileOf(type);
		if (file != null) {
			try {
				// force is true so the file is written even if out of sync with the file system;
				// keepHistory is true. The bytes use the file's charset.
				file.setContents(new ByteArrayInputStream(document.get().getBytes(file.getCharset())), true, true,
						monitor);
			} catch (java.io.UnsupportedEncodingException e) {
				// getBytes with a charset name throws this for an unknown charset.
				throw new CoreException(new Status(IStatus.ERROR, ZendPhpUiPlugin.getPluginId(), e.getMessage(), e));
			}
		}
	}
}
