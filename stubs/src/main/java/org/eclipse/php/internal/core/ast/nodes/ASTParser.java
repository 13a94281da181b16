/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.dltk.core.ISourceRange;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.PHPVersion;

/** Makes the syntax tree of a source module from its in-memory model, or of a text from a look at its declarations. */
public class ASTParser {
	private static final Pattern CLASS = Pattern.compile("\\b(?:class|interface)\\s+(\\w+)[^{;]*\\{"); //$NON-NLS-1$
	private static final Pattern FUNCTION = Pattern
			.compile("\\b((?:(?:public|protected|private|static|abstract|final)\\s+)*)function\\s+&?\\s*(\\w+)\\s*\\("); //$NON-NLS-1$
	private static final List<String> NATIVE = List.of("array", "callable", "int", "float", "string", "bool", "self"); //$NON-NLS-1$

	private ISourceModule module;
	private String source;

	private ASTParser(ISourceModule module) {
		this.module = module;
	}

	public static ASTParser newParser(ISourceModule module) {
		return new ASTParser(module);
	}

	private static final java.util.regex.Pattern CALL = java.util.regex.Pattern
			.compile("(\\$\\w+(?:\\s*->\\s*\\w+)*)\\s*->\\s*(\\w+)\\s*\\("); //$NON-NLS-1$

	/**
	 * A tree of the method calls on variables (such as $front->addControllerDirectory(...)) that a
	 * look at the text finds: this stand-in parses no PHP.
	 */
	public static Program parse(java.io.Reader reader) throws java.io.IOException {
		StringBuilder text = new StringBuilder();
		char[] buf = new char[4096];
		for (int n; (n = reader.read(buf)) > 0;) {
			text.append(buf, 0, n);
		}
		Program program = new Program(text.length(), null);
		java.util.regex.Matcher m = CALL.matcher(text);
		while (m.find()) {
			int name = m.end(2) - m.start(2);
			FunctionName method = new FunctionName(m.start(2), name, new Variable(m.start(2), name,
					new Identifier(m.start(2), name, m.group(2))));
			program.addStatement(new MethodInvocation(m.start(), m.end() - m.start(),
					new VariableBase(m.start(1), m.end(1) - m.start(1)),
					new FunctionInvocation(m.start(2), m.end() - m.start(2), method, java.util.List.of())));
		}
		return program;
	}

	/**
	 * Both arguments are ignored in this stub; PDT picks its grammar by the PHP version and
	 * short-tag setting.
	 */
	public static ASTParser newParser(PHPVersion version, boolean useShortTags) {
		return new ASTParser(null);
	}

	public void setSource(char[] source) {
		this.source = new String(source);
		this.module = null;
	}

	public Program createAST(IProgressMonitor monitor) throws ModelException {
		if (module != null) {
			String text = module.getSource();
			Program program = new Program(text.length(), module);
			for (IType type : module.getTypes()) {
				ISourceRange range = type.getSourceRange();
				ISourceRange name = type.getNameRange();
				ClassDeclaration c = new ClassDeclaration(range.getOffset(), range.getLength(),
						new Identifier(name.getOffset(), name.getLength(), type.getElementName()), type);
				int open = text.indexOf('{', name.getOffset());
				if (open >= 0 && open < range.getOffset() + range.getLength())
					declareMethods(c, text, open + 1, range.getOffset() + range.getLength() - 1);
				program.addStatement(c);
			}
			return program;
		}
		Program program = new Program(source.length(), null);
		Matcher m = CLASS.matcher(source);
		int from = 0;
		while (m.find(from)) {
			int close = close(source, m.end() - 1, '{', '}');
			ClassDeclaration c = new ClassDeclaration(m.start(), close + 1 - m.start(),
					new Identifier(m.start(1), m.group(1).length(), m.group(1)), null);
			declareMethods(c, source, m.end(), close);
			program.addStatement(c);
			from = close + 1;
		}
		// A text with no class becomes one statement of raw text; PDT gives a node per parsed
		// statement.
		if (program.statements().isEmpty()) {
			String code = source.replaceFirst("^\\s*<\\?(php)?", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			if (!code.isEmpty())
				program.addStatement(new Statement(0, source.length(), code));
		}
		return program;
	}

	/** Declares the functions found between the braces of a class body. */
	private static void declareMethods(ClassDeclaration c, String text, int bodyStart, int bodyEnd) {
		Matcher m = FUNCTION.matcher(text);
		m.region(bodyStart, Math.max(bodyStart, bodyEnd));
		int from = bodyStart;
		while (from < bodyEnd && m.find(from)) {
			int paramsStart = m.end();
			int paramsEnd = close(text, paramsStart - 1, '(', ')');
			int end = paramsEnd + 1;
			Block body = new Block(end, 0);
			int open = text.indexOf('{', end), semi = text.indexOf(';', end);
			if (open >= 0 && (semi < 0 || open < semi) && open < bodyEnd) {
				end = close(text, open, '{', '}') + 1;
				body = new Block(open, end - open);
				String code = text.substring(open + 1, end - 1).trim();
				if (!code.isEmpty())
					body.statements.add(new Statement(open + 1, end - open - 2, code));
			} else if (semi >= 0) {
				end = semi + 1;
			}
			List<FormalParameter> params = new ArrayList<>();
			int p = paramsStart;
			for (String param : split(text.substring(paramsStart, paramsEnd))) {
				params.add(parameter(param, p));
				p += param.length() + 1;
			}
			FunctionDeclaration f = new FunctionDeclaration(m.start(2), end - m.start(2),
					new Identifier(m.start(2), m.group(2).length(), m.group(2)), params, body, paramsStart, paramsEnd);
			// The matched modifiers are dropped: every method gets modifier 0 here, where PDT
			// keeps the declared ones.
			c.getBody().statements.add(new MethodDeclaration(m.start(), end - m.start(), 0, f));
			from = end;
		}
	}

	private static FormalParameter parameter(String text, int offset) {
		String decl = text.trim();
		String value = null;
		int eq = decl.indexOf('=');
		if (eq >= 0) {
			value = decl.substring(eq + 1).trim();
			decl = decl.substring(0, eq).trim();
		}
		int dollar = decl.indexOf('$');
		String type = dollar > 0 ? decl.substring(0, dollar).replace("&", "").trim() : ""; //$NON-NLS-1$ //$NON-NLS-2$
		Expression typeNode = type.isEmpty() ? null
				: NATIVE.contains(type.toLowerCase()) ? new Identifier(offset, type.length(), type)
						: new NamespaceName(offset, type.length(), type.startsWith("\\") ? type.substring(1) : type); //$NON-NLS-1$
		// Type, name and default all start at the parameter's offset here; PDT gives each its own
		// range.
		return new FormalParameter(offset, text.length(), typeNode,
				new Variable(offset, text.length(), decl.substring(dollar + 1).replace("...", "")), //$NON-NLS-1$ //$NON-NLS-2$
				value == null ? null : new Scalar(offset, value.length(), value), value == null);
	}

	private static List<String> split(String params) {
		List<String> result = new ArrayList<>();
		int depth = 0, start = 0;
		for (int i = 0; i < params.length(); i++) {
			char ch = params.charAt(i);
			if (ch == '(' || ch == '[')
				depth++;
			else if (ch == ')' || ch == ']')
				depth--;
			else if (ch == ',' && depth == 0) {
				result.add(params.substring(start, i));
				start = i + 1;
			}
		}
		if (!params.substring(start).trim().isEmpty())
			result.add(params.substring(start));
		return result;
	}

	/** The offset of the bracket that closes the one at the offset; the text's end if none does. */
	private static int close(String text, int openAt, char open, char close) {
		int depth = 0;
		char quote = 0;
		for (int i = openAt; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (quote != 0) {
				if (ch == '\\')
					i++;
				else if (ch == quote)
					quote = 0;
			} else if (ch == '\'' || ch == '"') {
				quote = ch;
			} else if (ch == open) {
				depth++;
			} else if (ch == close && --depth == 0) {
				return i;
			}
		}
		return text.length() - 1;
	}
}
