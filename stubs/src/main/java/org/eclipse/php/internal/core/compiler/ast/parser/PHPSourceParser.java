/*
 * Stand-in for the PHP parser of the PHP Development Tools (PDT), which no registry serves and which is
 * not rebuilt: a syntax tree of what a look at the text finds. Its classes and interfaces with the names
 * they extend, their fields and methods, the functions with their parameters and the @param, @return and
 * @var tags of the PHPDoc comment before each, and in the code of the file
 * and of each function: new, static and function calls, calls on variables, variables and assignments to
 * them, the conditions of if and while, foreach variables, catch clauses, switch cases, includes and
 * string literals, and the return statements of an array (array(...) or [...]) with its elements, keys
 * and values: arrays, literals (strings, numbers, names) and what the look finds in other values.
 * Expressions are not nested beyond that: what a call's parentheses hold are its arguments, and what
 * follows the = of an assignment its value.
 */
package org.eclipse.php.internal.core.compiler.ast.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dltk.ast.ASTListNode;
import org.eclipse.dltk.ast.ASTNode;
import org.eclipse.dltk.ast.declarations.ModuleDeclaration;
import org.eclipse.dltk.ast.declarations.TypeDeclaration;
import org.eclipse.dltk.ast.expressions.CallArgumentsList;
import org.eclipse.dltk.ast.expressions.Expression;
import org.eclipse.dltk.ast.parser.ISourceParser;
import org.eclipse.dltk.ast.references.SimpleReference;
import org.eclipse.dltk.ast.references.TypeReference;
import org.eclipse.dltk.ast.references.VariableReference;
import org.eclipse.dltk.ast.statements.Block;
import org.eclipse.dltk.ast.statements.Statement;
import org.eclipse.dltk.compiler.problem.IProblemReporter;
import org.eclipse.dltk.core.Flags;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.ArrayElement;
import org.eclipse.php.internal.core.compiler.ast.nodes.Assignment;
import org.eclipse.php.internal.core.compiler.ast.nodes.CatchClause;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.ClassInstanceCreation;
import org.eclipse.php.internal.core.compiler.ast.nodes.ConstantReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.ForEachStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameter;
import org.eclipse.php.internal.core.compiler.ast.nodes.FormalParameterByReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.FullyQualifiedReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.IfStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.Include;
import org.eclipse.php.internal.core.compiler.ast.nodes.InterfaceDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.NamespaceReference;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocBlock;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPDocTag;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPCallExpression;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPFieldDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPMethodDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.PHPModuleDeclaration;
import org.eclipse.php.internal.core.compiler.ast.nodes.ReturnStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.Scalar;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticConstantAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticFieldAccess;
import org.eclipse.php.internal.core.compiler.ast.nodes.StaticMethodInvocation;
import org.eclipse.php.internal.core.compiler.ast.nodes.SwitchCase;
import org.eclipse.php.internal.core.compiler.ast.nodes.SwitchStatement;
import org.eclipse.php.internal.core.compiler.ast.nodes.WhileStatement;
import org.eclipse.php.internal.core.language.keywords.PHPKeywords;

public class PHPSourceParser implements ISourceParser {
	private static final String NAME = "\\\\?[A-Za-z_]\\w*(?:\\\\[A-Za-z_]\\w*)*"; //$NON-NLS-1$
	private static final Pattern TYPE = Pattern.compile("\\b(?:abstract\\s+|final\\s+)?(class|interface)\\s+(\\w+)" //$NON-NLS-1$
			+ "(?:\\s+extends\\s+(" + NAME + "(?:\\s*,\\s*" + NAME + ")*))?(?:\\s+implements\\s+(" + NAME + "(?:\\s*,\\s*" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			+ NAME + ")*))?\\s*\\{"); //$NON-NLS-1$
	private static final Pattern FUNCTION = Pattern
			.compile("((?:\\b(?:public|protected|private|static|abstract|final)\\s+)*)\\bfunction\\s+&?\\s*(\\w+)\\s*\\("); //$NON-NLS-1$
	private static final Pattern FIELD = Pattern
			.compile("\\b((?:(?:var|public|protected|private|static|abstract)\\s+)+)(\\$\\w+)"); //$NON-NLS-1$
	private static final Pattern PARAMETER = Pattern.compile("^\\s*(" + NAME + "\\s+)?(&?)\\s*(?:\\.\\.\\.)?(\\$\\w+)\\s*(?:=\\s*(.*?))?\\s*$", //$NON-NLS-1$ //$NON-NLS-2$
			Pattern.DOTALL);
	private static final Pattern EXPRESSION = Pattern.compile("\\bnew\\s+(" + NAME + ")" //$NON-NLS-1$ //$NON-NLS-2$
			+ "|(" + NAME + ")\\s*::\\s*(\\$?\\w+)(\\s*\\()?" //$NON-NLS-1$ //$NON-NLS-2$
			+ "|(\\$\\w+)\\s*->\\s*(\\w+)\\s*\\(" //$NON-NLS-1$
			+ "|\\b(?:include|require)(?:_once)?\\b\\s*\\(?\\s*(['\"])" //$NON-NLS-1$
			+ "|\\b(if|elseif|while|switch|foreach|catch)\\s*\\(" //$NON-NLS-1$
			+ "|(?<![\\w$>:\\\\])(" + NAME + ")\\s*\\(" //$NON-NLS-1$ //$NON-NLS-2$
			+ "|(\\$\\w+)(\\s*=(?![=>]))?" //$NON-NLS-1$
			+ "|(['\"])"); //$NON-NLS-1$
	private static final Pattern TAG = Pattern.compile("@(param|return|var)\\b[ \\t]*([^\\r\\n]*)"); //$NON-NLS-1$
	private static final Pattern ARRAY = Pattern.compile("\\s*(array\\s*\\(|\\[)"); //$NON-NLS-1$
	private static final Pattern RETURN_ARRAY = Pattern.compile("\\breturn\\b" + ARRAY); //$NON-NLS-1$
	/** A string (whose content the code has blanked), a number or a name. */
	private static final Pattern LITERAL = Pattern.compile("\\s*('[^']*'|\"[^\"]*\"|[-+]?\\.?\\d[\\w.]*|" + NAME + ")\\s*"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final List<String> NOT_CALLED = Arrays.asList("function", "return", "echo", "print", "array", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"list", "for", "declare", "use", "fn", "match", "and", "or", "xor", "else", "new", "class"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$

	/** The keywords used as functions (isset, exit...), which are called by a plain name. */
	private static final PHPKeywords KEYWORDS = PHPKeywords.getInstance(null);

	private String text;
	private String code;

	public ModuleDeclaration parse(char[] fileName, char[] source, IProblemReporter reporter) {
		text = new String(source);
		code = blank(text);
		PHPModuleDeclaration module = new PHPModuleDeclaration(text.length());
		List<TypeDeclaration> types = new ArrayList<TypeDeclaration>();
		List<ASTNode> topLevel = new ArrayList<ASTNode>();
		Matcher t = TYPE.matcher(code);
		while (t.find()) {
			int close = close(t.end() - 1, '{', '}');
			List<TypeReference> supers = references(t.group(3), t.start(3));
			TypeDeclaration type = "interface".equals(t.group(1)) //$NON-NLS-1$
					? new InterfaceDeclaration(t.start(), close + 1, t.group(2), t.start(2), t.end(2), supers)
					: new ClassDeclaration(t.start(), close + 1, t.group(2), t.start(2), t.end(2),
							supers.isEmpty() ? null : supers.get(0), references(t.group(4), t.start(4)));
			types.add(type);
			topLevel.add(type);
		}
		List<PHPMethodDeclaration> functions = new ArrayList<PHPMethodDeclaration>();
		Matcher f = FUNCTION.matcher(code);
		while (f.find()) {
			TypeDeclaration owner = innermost(types, f.start(2));
			PHPMethodDeclaration function = function(f, owner);
			functions.add(function);
			if (owner == null) {
				topLevel.add(function);
			} else {
				owner.getMethods().add(function);
			}
		}
		for (TypeDeclaration type : types) {
			Matcher field = FIELD.matcher(code).region(type.sourceStart(), type.sourceEnd());
			while (field.find()) {
				if (outside(functions, field.start())) {
					int end = code.indexOf(';', field.end());
					type.getStatements().add(new PHPFieldDeclaration(field.start(2), end < 0 ? field.end() : end + 1,
							field.group(2), field.start(2), field.end(2), modifiers(field.group(1)), field.start(), null));
				}
			}
		}
		for (PHPMethodDeclaration function : functions) {
			Block body = function.getBody();
			for (ASTNode node : expressions(body.sourceStart(), body.sourceEnd(), functions, types)) {
				body.addStatement(node);
			}
		}
		topLevel.addAll(expressions(0, code.length(), functions, types));
		topLevel.sort(Comparator.comparingInt(ASTNode::sourceStart));
		topLevel.forEach(module::addStatement);
		return module;
	}

	/** The text with comments, the content of strings and what is not PHP code turned to spaces. */
	private static String blank(String text) {
		char[] c = text.toCharArray();
		boolean php = false;
		for (int i = 0; i < c.length; i++) {
			if (!php) {
				php = text.startsWith("<?", i); //$NON-NLS-1$
				int tag = php ? (text.startsWith("<?php", i) ? 5 : text.startsWith("<?=", i) ? 3 : 2) : 1; //$NON-NLS-1$ //$NON-NLS-2$
				for (int j = 0; j < tag && i + j < c.length; j++) {
					c[i + j] = ' ';
				}
				i += tag - 1;
			} else if (text.startsWith("?>", i)) { //$NON-NLS-1$
				php = false;
				c[i] = c[i + 1] = ' ';
				i++;
			} else if (c[i] == '#' || text.startsWith("//", i) || text.startsWith("/*", i)) { //$NON-NLS-1$ //$NON-NLS-2$
				boolean block = text.startsWith("/*", i); //$NON-NLS-1$
				int end = block ? text.indexOf("*/", i + 2) : i; //$NON-NLS-1$
				end = block ? (end < 0 ? c.length : end + 2) : lineEnd(text, i);
				for (int j = i; j < end; j++) {
					if (c[j] != '\n') {
						c[j] = ' ';
					}
				}
				i = end - 1;
			} else if (c[i] == '\'' || c[i] == '"') {
				int j = i + 1;
				for (; j < c.length && text.charAt(j) != text.charAt(i); j++) {
					if (text.charAt(j) == '\\') {
						c[j++] = ' ';
					}
					if (j < c.length && c[j] != '\n') {
						c[j] = ' ';
					}
				}
				i = j;
			}
		}
		return new String(c);
	}

	private static int lineEnd(String text, int from) {
		int end = from;
		while (end < text.length() && text.charAt(end) != '\n' && !text.startsWith("?>", end)) { //$NON-NLS-1$
			end++;
		}
		return end;
	}

	/** The offset of the bracket of the code that closes the one at the offset; the end if none. */
	private int close(int openAt, char open, char close) {
		int depth = 0;
		for (int i = openAt; i < code.length(); i++) {
			if (code.charAt(i) == open) {
				depth++;
			} else if (code.charAt(i) == close && --depth == 0) {
				return i;
			}
		}
		return code.length() - 1;
	}

	private static List<TypeReference> references(String names, int offset) {
		List<TypeReference> refs = new ArrayList<TypeReference>();
		if (names != null) {
			Matcher m = Pattern.compile(NAME).matcher(names);
			while (m.find()) {
				refs.add(reference(m.group(), offset + m.start()));
			}
		}
		return refs;
	}

	/** A name of a class or function: its last segment, with the namespace part before it. */
	private static FullyQualifiedReference reference(String name, int offset) {
		int last = name.lastIndexOf('\\');
		NamespaceReference namespace = last < 0 ? null
				: new NamespaceReference(offset, offset + last, name.substring(0, last), name.startsWith("\\"), false); //$NON-NLS-1$
		return new FullyQualifiedReference(offset, offset + name.length(), name.substring(last + 1), namespace);
	}

	private static int modifiers(String words) {
		int flags = 0;
		for (String word : words.trim().split("\\s+")) { //$NON-NLS-1$
			flags |= "private".equals(word) ? Flags.AccPrivate : "protected".equals(word) ? Flags.AccProtected //$NON-NLS-1$ //$NON-NLS-2$
					: "static".equals(word) ? Flags.AccStatic : "abstract".equals(word) ? Flags.AccAbstract //$NON-NLS-1$ //$NON-NLS-2$
							: "final".equals(word) ? Flags.AccFinal : "public".equals(word) ? Flags.AccPublic : 0; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return flags;
	}

	private static TypeDeclaration innermost(List<TypeDeclaration> types, int offset) {
		for (TypeDeclaration type : types) {
			if (type.sourceStart() <= offset && offset < type.sourceEnd()) {
				return type;
			}
		}
		return null;
	}

	private static boolean outside(List<? extends ASTNode> nodes, int offset) {
		for (ASTNode node : nodes) {
			if (node.sourceStart() <= offset && offset < node.sourceEnd()) {
				return false;
			}
		}
		return true;
	}

	private PHPMethodDeclaration function(Matcher f, TypeDeclaration owner) {
		int paramsEnd = close(f.end() - 1, '(', ')');
		int open = code.indexOf('{', paramsEnd), semi = code.indexOf(';', paramsEnd);
		boolean hasBody = open >= 0 && (semi < 0 || open < semi);
		int end = hasBody ? close(open, '{', '}') + 1 : semi < 0 ? paramsEnd + 1 : semi + 1;
		int start = f.group(1).isEmpty() ? f.start() : f.start(1);
		PHPMethodDeclaration function = new PHPMethodDeclaration(f.group(2), f.start(2), f.end(2), start, end, doc(start));
		function.setModifiers(modifiers(f.group(1)));
		if (owner != null) {
			function.setDeclaringTypeName(owner.getName());
		}
		function.acceptBody(hasBody ? new Block(open, end) : new Block(end, end));
		int from = f.end();
		for (String param : split(code.substring(f.end(), paramsEnd))) {
			Matcher p = PARAMETER.matcher(param);
			if (p.matches()) {
				int at = from + p.start(3);
				SimpleReference type = p.group(1) == null ? null : reference(p.group(1).trim(), from + p.start(1));
				Scalar value = p.group(4) == null || p.group(4).isEmpty() ? null
						: new Scalar(from + p.start(4), from + p.end(4), text.substring(from + p.start(4), from + p.end(4)));
				function.addArgument(p.group(2).isEmpty()
						? new FormalParameter(at, from + param.length(), type, p.group(3), value)
						: new FormalParameterByReference(at, from + param.length(), type, p.group(3), value));
			}
			from += param.length() + 1;
		}
		return function;
	}

	/**
	 * The PHPDoc comment that ends just before the offset (blanks between) with its @param, @return and @var
	 * tags, each holding the rest of its line; null if none.
	 */
	private PHPDocBlock doc(int offset) {
		int end = offset;
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		int start = end < 2 || !text.startsWith("*/", end - 2) ? -1 : text.lastIndexOf("/*", end - 2); //$NON-NLS-1$ //$NON-NLS-2$
		if (start < 0 || !text.startsWith("/**", start)) { //$NON-NLS-1$
			return null;
		}
		List<PHPDocTag> tags = new ArrayList<PHPDocTag>();
		Matcher t = TAG.matcher(text).region(start, end - 2);
		while (t.find()) {
			tags.add(new PHPDocTag(t.start(), t.end(), PHPDocTag.TagKind.valueOf(t.group(1).toUpperCase()).ordinal(), t.group(2).trim()));
		}
		return new PHPDocBlock(start, end, tags.toArray(new PHPDocTag[0]));
	}

	private static List<String> split(String params) {
		List<String> result = new ArrayList<String>();
		int depth = 0, start = 0;
		for (int i = 0; i < params.length(); i++) {
			char ch = params.charAt(i);
			depth += ch == '(' || ch == '[' ? 1 : ch == ')' || ch == ']' ? -1 : 0;
			if (ch == ',' && depth == 0) {
				result.add(params.substring(start, i));
				start = i + 1;
			}
		}
		result.add(params.substring(start));
		return result;
	}

	/**
	 * The expressions of the code between the offsets that is in no nested function nor (for the code
	 * of the file) class, in source order; an assignment holds its value, and if, while, switch,
	 * foreach and catch their parts.
	 */
	private List<ASTNode> expressions(int from, int to, List<PHPMethodDeclaration> functions,
			List<TypeDeclaration> types) {
		List<ASTNode> nodes = new ArrayList<ASTNode>();
		Matcher m = EXPRESSION.matcher(code).region(from, to);
		while (m.find()) {
			if (!in(functions, from, to, m.start()) && (from > 0 || outside(types, m.start()))) {
				ASTNode node = expression(m);
				if (node != null) {
					nodes.add(node);
				}
			}
		}
		nodes.sort(Comparator.comparingInt(ASTNode::sourceStart));
		List<ASTNode> result = nest(nodes);
		Matcher r = RETURN_ARRAY.matcher(code).region(from, to);
		while (r.find()) {
			if (!in(functions, from, to, r.start()) && (from > 0 || outside(types, r.start()))) {
				ArrayCreation array = array(r.start(1), r.end() - 1, result);
				int semi = code.indexOf(';', array.sourceEnd());
				result.add(new ReturnStatement(r.start(), semi < 0 ? array.sourceEnd() : semi + 1, array));
			}
		}
		result.sort(Comparator.comparingInt(ASTNode::sourceStart));
		return result;
	}

	/** The array from the offset whose bracket opens at openAt; the nodes found in it go from the list into its elements. */
	private ArrayCreation array(int start, int openAt, List<ASTNode> found) {
		int close = close(openAt, code.charAt(openAt), code.charAt(openAt) == '(' ? ')' : ']');
		List<ArrayElement> elements = new ArrayList<ArrayElement>();
		int from = openAt + 1;
		for (String element : split(code.substring(from, close))) {
			if (!element.isBlank()) {
				int arrow = arrow(element);
				ASTNode key = arrow < 0 ? null : value(from, from + arrow, found);
				elements.add(new ArrayElement(from, from + element.length(), key,
						value(arrow < 0 ? from : from + arrow + 2, from + element.length(), found)));
			}
			from += element.length() + 1;
		}
		return new ArrayCreation(start, close + 1, elements);
	}

	/** Where the element's => is (outside brackets); -1 if it has none. */
	private static int arrow(String element) {
		for (int i = 0, depth = 0; i + 1 < element.length(); i++) {
			char ch = element.charAt(i);
			depth += ch == '(' || ch == '[' ? 1 : ch == ')' || ch == ']' ? -1 : 0;
			if (depth == 0 && element.startsWith("=>", i)) { //$NON-NLS-1$
				return i;
			}
		}
		return -1;
	}

	/**
	 * The key or value of the code between the offsets: an array, a literal as a scalar, else the node
	 * found in it (or the list of those found), taken from the list.
	 */
	private ASTNode value(int start, int end, List<ASTNode> found) {
		Matcher array = ARRAY.matcher(code).region(start, end);
		int close = array.lookingAt() ? close(array.end() - 1, code.charAt(array.end() - 1),
				code.charAt(array.end() - 1) == '(' ? ')' : ']') : end;
		if (close < end && code.substring(close + 1, end).isBlank()) {
			return array(array.start(1), array.end() - 1, found);
		}
		List<ASTNode> in = new ArrayList<ASTNode>();
		for (ASTNode node : found) {
			if (node.sourceStart() >= start && node.sourceEnd() <= end) {
				in.add(node);
			}
		}
		found.removeAll(in);
		Matcher literal = LITERAL.matcher(code).region(start, end);
		if (literal.matches()) {
			return new Scalar(literal.start(1), literal.end(1), text.substring(literal.start(1), literal.end(1)));
		}
		return in.size() == 1 ? in.get(0) : new ASTListNode(start, end, in);
	}

	/** Whether the offset is in a function nested in the range. */
	private static boolean in(List<PHPMethodDeclaration> functions, int from, int to, int offset) {
		for (PHPMethodDeclaration function : functions) {
			if (function.sourceStart() >= from && function.sourceEnd() <= to && function.sourceStart() <= offset
					&& offset < function.sourceEnd()) {
				return true;
			}
		}
		return false;
	}

	private ASTNode expression(Matcher m) {
		if (m.group(1) != null) {
			return new ClassInstanceCreation(m.start(), m.end(), reference(m.group(1), m.start(1)),
					new CallArgumentsList(m.end(), m.end(), List.of()));
		}
		if (m.group(2) != null) {
			FullyQualifiedReference type = reference(m.group(2), m.start(2));
			if (m.group(4) != null) {
				return new StaticMethodInvocation(m.start(), close(m.end() - 1, '(', ')') + 1, type,
						new SimpleReference(m.start(3), m.end(3), m.group(3)), new CallArgumentsList(m.end(), m.end(), List.of()));
			}
			return m.group(3).startsWith("$") //$NON-NLS-1$
					? new StaticFieldAccess(m.start(), m.end(), type, new VariableReference(m.start(3), m.end(3), m.group(3)))
					: new StaticConstantAccess(m.start(), m.end(), type, new ConstantReference(m.start(3), m.end(3), m.group(3)));
		}
		if (m.group(5) != null) {
			return new PHPCallExpression(m.start(), close(m.end() - 1, '(', ')') + 1,
					new VariableReference(m.start(5), m.end(5), m.group(5)), new SimpleReference(m.start(6), m.end(6), m.group(6)),
					new CallArgumentsList(m.end(), m.end(), List.of()));
		}
		if (m.group(7) != null) {
			int end = text.indexOf(m.group(7), m.end()) + 1;
			end = end == 0 ? m.end() : end;
			Include include = new Include(m.start(), end, new Scalar(m.start(7), end, text.substring(m.start(7), end)), 0);
			m.region(end, m.regionEnd());
			return include;
		}
		if (m.group(8) != null) {
			return statement(m.group(8), m.start(), m.end() - 1);
		}
		if (m.group(9) != null) {
			String name = m.group(9);
			if (NOT_CALLED.contains(name.toLowerCase())) {
				return null;
			}
			SimpleReference callName = KEYWORDS.findNamesByPrefix(name.toLowerCase()).contains(name.toLowerCase())
					? new SimpleReference(m.start(9), m.end(9), name) : reference(name, m.start());
			return new PHPCallExpression(m.start(), close(m.end() - 1, '(', ')') + 1, null, callName,
					new CallArgumentsList(m.end(), m.end(), List.of()));
		}
		if (m.group(10) != null) {
			VariableReference variable = new VariableReference(m.start(10), m.end(10), m.group(10));
			return m.group(11) == null ? variable : new Assignment(m.start(), m.end(), variable, Assignment.OP_EQUAL, null);
		}
		int start = m.start(12), end = start + 1;
		while (end < text.length() && text.charAt(end) != text.charAt(start)) {
			end += text.charAt(end) == '\\' ? 2 : 1;
		}
		end = Math.min(end + 1, text.length());
		m.region(end, m.regionEnd());
		return new Scalar(start, end, text.substring(start, end));
	}

	/** A statement of the kind whose parentheses open at the offset: its parts are filled in by {@link #nest}. */
	private Statement statement(String kind, int start, int openAt) {
		int close = close(openAt, '(', ')');
		switch (kind) {
		case "switch": //$NON-NLS-1$
			int open = code.indexOf('{', close);
			int end = open < 0 ? close + 1 : close(open, '{', '}') + 1;
			List<SwitchCase> cases = new ArrayList<SwitchCase>();
			Matcher c = Pattern.compile("\\b(?:case\\s+([^:;]+)|default\\s*)[:;]").matcher(code).region(Math.max(open, close), end); //$NON-NLS-1$
			while (c.find()) {
				cases.add(new SwitchCase(c.start(), c.end(), c.group(1) == null ? null
						: new Scalar(c.start(1), c.end(1), text.substring(c.start(1), c.end(1)).trim()), new ArrayList<Statement>()));
			}
			return new SwitchStatement(start, end, null, cases);
		case "foreach": //$NON-NLS-1$
			Matcher as = Pattern.compile("\\bas\\s+&?(\\$\\w+)(?:\\s*=>\\s*&?(\\$\\w+))?").matcher(code).region(openAt, close); //$NON-NLS-1$
			if (!as.find()) {
				return null;
			}
			VariableReference first = new VariableReference(as.start(1), as.end(1), as.group(1));
			VariableReference second = as.group(2) == null ? null : new VariableReference(as.start(2), as.end(2), as.group(2));
			return new ForEachStatement(start, close + 1, null, second == null ? null : first, second == null ? first : second,
					null);
		case "catch": //$NON-NLS-1$
			Matcher caught = Pattern.compile("\\s*(" + NAME + ")\\s+(\\$\\w+)\\s*").matcher(code).region(openAt + 1, close); //$NON-NLS-1$ //$NON-NLS-2$
			return caught.matches() ? new CatchClause(start, close + 1, new ArrayList<TypeReference>(List.of(reference(caught.group(1), caught.start(1)))),
					new VariableReference(caught.start(2), caught.end(2), caught.group(2)), null) : null;
		case "while": //$NON-NLS-1$
			return new WhileStatement(start, close + 1, null, null);
		default:
			return new IfStatement(start, close + 1, null, null, null);
		}
	}

	/**
	 * Puts into each assignment the expression that follows its = (its value), and into an if, while,
	 * foreach or switch what its parentheses or braces hold: the first expression as the condition.
	 */
	private List<ASTNode> nest(List<ASTNode> nodes) {
		List<ASTNode> result = new ArrayList<ASTNode>(nodes);
		for (ASTNode node : nodes) {
			if (node instanceof ForEachStatement || node instanceof CatchClause) {
				result.removeIf(n -> n != node && n.sourceStart() >= node.sourceStart() && n.sourceEnd() <= node.sourceEnd()
						&& n instanceof VariableReference && declares(node, ((VariableReference) n).getName()));
			}
		}
		for (int i = result.size() - 1; i >= 0; i--) {
			ASTNode node = result.get(i);
			ASTNode next = i + 1 < result.size() ? result.get(i + 1) : null;
			if (node instanceof PHPCallExpression) {
				PHPCallExpression call = (PHPCallExpression) node;
				List<ASTNode> args = new ArrayList<ASTNode>();
				while (i + 1 < result.size() && result.get(i + 1).sourceStart() >= call.getArgs().sourceStart()
						&& result.get(i + 1).sourceEnd() <= call.sourceEnd()) {
					args.add(result.remove(i + 1));
				}
				CallArgumentsList list = new CallArgumentsList(call.getArgs().sourceStart(), call.sourceEnd() - 1, args);
				result.set(i, call instanceof StaticMethodInvocation
						? new StaticMethodInvocation(call.sourceStart(), call.sourceEnd(), call.getReceiver(), call.getCallName(), list)
						: new PHPCallExpression(call.sourceStart(), call.sourceEnd(), call.getReceiver(), call.getCallName(), list));
			} else if (node instanceof Assignment && next instanceof Expression && next.sourceStart() < expressionEnd(node.sourceEnd())) {
				Assignment a = (Assignment) node;
				result.set(i, new Assignment(a.sourceStart(), next.sourceEnd(), a.getVariable(), Assignment.OP_EQUAL,
						(Expression) next));
				result.remove(i + 1);
			} else if ((node instanceof IfStatement || node instanceof WhileStatement) && next instanceof Expression
					&& next.sourceStart() < node.sourceEnd()) {
				result.set(i, node instanceof IfStatement
						? new IfStatement(node.sourceStart(), node.sourceEnd(), (Expression) next, null, null)
						: new WhileStatement(node.sourceStart(), node.sourceEnd(), (Expression) next, null));
				result.remove(i + 1);
			}
		}
		return result;
	}

	/** Whether the foreach or catch declares the variable. */
	private static boolean declares(ASTNode node, String variable) {
		List<Expression> declared = node instanceof CatchClause ? Arrays.asList(((CatchClause) node).getVariable())
				: Arrays.asList(((ForEachStatement) node).getKey(), ((ForEachStatement) node).getValue());
		return declared.stream().anyMatch(v -> v instanceof VariableReference && ((VariableReference) v).getName().equals(variable));
	}

	/** Where the expression from the offset ends: at a ; or at the parenthesis that closes around it. */
	private int expressionEnd(int from) {
		int depth = 0;
		for (int i = from; i < code.length(); i++) {
			char ch = code.charAt(i);
			if (ch == '(' || ch == '[') {
				depth++;
			} else if (ch == ';' || ch == '{' || ch == '}' || (ch == ')' || ch == ']') && --depth < 0) {
				return i;
			}
		}
		return code.length();
	}
}
