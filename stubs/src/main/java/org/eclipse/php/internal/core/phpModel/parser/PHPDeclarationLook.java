/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves. No PHP is
 * parsed: a look at a file's text finds its classes (with the class they extend, their fields and
 * methods) and its functions outside classes, each with the PHPDoc comment just before it, whose
 * @param, @return and @var tags give the types.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

public final class PHPDeclarationLook {

	private static final Pattern CLASS = Pattern.compile(
			"\\b((?:abstract|final)\\s+)?class\\s+(\\w+)(?:\\s+extends\\s+(\\w+))?[^{;]*\\{", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern FUNCTION = Pattern.compile(
			"((?:\\b(?:public|protected|private|static|abstract|final)\\s+)*)\\bfunction\\s+&?\\s*(\\w+)\\s*\\(([^)]*)\\)", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE);
	private static final Pattern FIELD = Pattern.compile(
			"((?:\\b(?:public|protected|private|static|var)\\s+)+)\\$(\\w+)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static final Pattern PARAMETER = Pattern.compile("^\\s*(?:([\\w\\\\]+)\\s+)?&?\\s*\\$(\\w+)"); //$NON-NLS-1$
	private static final Pattern TAG = Pattern.compile("@(param|return|var)\\s+([^\\s*]+)(?:\\s+&?\\$(\\w+))?"); //$NON-NLS-1$

	private final String fileName;
	private final String text;
	/** The text with its comments, strings and the parts outside PHP blanked out. */
	private final String code;
	/** The brace depth at each offset of the code. */
	private final int[] depth;

	final List<PHPClassData> classes = new ArrayList<PHPClassData>();
	final List<PHPFunctionData> functions = new ArrayList<PHPFunctionData>();

	PHPDeclarationLook(String fileName, String text) {
		this.fileName = fileName;
		this.text = text;
		this.code = blank(text);
		this.depth = new int[code.length() + 1];
		for (int i = 0, d = 0; i < code.length(); i++) {
			char c = code.charAt(i);
			d += c == '{' ? 1 : 0;
			depth[i + 1] = d -= c == '}' ? 1 : 0;
		}
		Matcher m = CLASS.matcher(code);
		while (m.find()) {
			int open = m.end() - 1;
			if (depth[m.start()] != 0) {
				continue;
			}
			int close = open + 1;
			while (close < code.length() && depth[close + 1] > depth[open]) {
				close++;
			}
			List<PHPClassVarData> vars = new ArrayList<PHPClassVarData>();
			Matcher f = FIELD.matcher(code).region(open, close);
			while (f.find()) {
				if (depth[f.start()] == depth[open] + 1) {
					Map<String, String> types = new HashMap<String, String>();
					PHPDocBlock doc = docBefore(f.start(), types);
					vars.add(new PHPClassVarData(f.group(2), modifiers(f.group(1)), types.get("var"), doc, //$NON-NLS-1$
							userData(f.start(), f.end())));
				}
			}
			List<PHPFunctionData> methods = functions(open, close, depth[open] + 1);
			String superName = m.group(3);
			classes.add(new PHPClassData(m.group(2), modifiers(m.group(1)), docBefore(m.start(), new HashMap<String, String>()),
					userData(m.start(), close),
					superName == null ? null : new PHPClassData.PHPSuperClassNameData(superName, userData(m.start(3), m.end(3))),
					vars.toArray(new PHPClassVarData[vars.size()]), methods.toArray(new PHPFunctionData[methods.size()])));
		}
		functions.addAll(functions(0, code.length(), 0));
	}

	/** The functions declared between the offsets at the given brace depth. */
	private List<PHPFunctionData> functions(int from, int to, int level) {
		List<PHPFunctionData> result = new ArrayList<PHPFunctionData>();
		Matcher m = FUNCTION.matcher(code).region(from, to);
		while (m.find()) {
			if (depth[m.start(2)] != level) {
				continue;
			}
			Map<String, String> types = new HashMap<String, String>();
			PHPDocBlock doc = docBefore(m.start(), types);
			UserData where = userData(m.start(), m.end());
			List<PHPFunctionParameter> parameters = new ArrayList<PHPFunctionParameter>();
			String list = m.group(3).trim();
			for (String declaration : list.isEmpty() ? new String[0] : list.split(",")) { //$NON-NLS-1$
				Matcher p = PARAMETER.matcher(declaration);
				if (p.find()) {
					String type = types.get("$" + p.group(2)); //$NON-NLS-1$
					type = type != null ? type : types.get("param" + parameters.size()); //$NON-NLS-1$
					parameters.add(new PHPFunctionParameter(p.group(2), where, type != null ? type : p.group(1)));
				}
			}
			result.add(new PHPFunctionData(m.group(2), modifiers(m.group(1)), doc, where,
					parameters.toArray(new PHPFunctionParameter[parameters.size()]), types.get("return"))); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * The PHPDoc comment that ends just before the offset (blanks between), or null; puts the types of
	 * its tags in types: "return", "var", "$name" of a named @param and "param<i>" of the i-th.
	 */
	private PHPDocBlock docBefore(int offset, Map<String, String> types) {
		int end = offset;
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		int start = text.lastIndexOf("/**", end - 2); //$NON-NLS-1$
		if (end < 2 || !text.startsWith("*/", end - 2) || start < 0) { //$NON-NLS-1$
			return null;
		}
		String body = text.substring(start + 3, end - 2).replaceAll("(?m)^\\s*\\*", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Matcher t = TAG.matcher(body);
		int parameters = 0;
		while (t.find()) {
			String tag = t.group(1).toLowerCase();
			if (tag.equals("param")) { //$NON-NLS-1$
				types.put(t.group(3) != null ? "$" + t.group(3) : "param" + parameters, t.group(2)); //$NON-NLS-1$ //$NON-NLS-2$
				parameters++;
			} else {
				types.put(tag, t.group(2));
			}
		}
		int firstTag = body.indexOf('@');
		return new PHPDocBlock((firstTag < 0 ? body : body.substring(0, firstTag)).trim().replaceAll("\\s+", " ")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private UserData userData(int start, int end) {
		int line = 0;
		for (int i = 0; i < end; i++) {
			line += text.charAt(i) == '\n' ? 1 : 0;
		}
		return new UserData(fileName, start, end, line);
	}

	private static int modifiers(String words) {
		int modifiers = 0;
		for (String word : words == null ? new String[0] : words.trim().toLowerCase().split("\\s+")) { //$NON-NLS-1$
			modifiers |= word.equals("private") ? Modifier.PRIVATE : word.equals("protected") ? Modifier.PROTECTED //$NON-NLS-1$ //$NON-NLS-2$
					: word.equals("static") ? Modifier.STATIC : word.equals("abstract") ? Modifier.ABSTRACT //$NON-NLS-1$ //$NON-NLS-2$
					: word.equals("final") ? Modifier.FINAL : 0; //$NON-NLS-1$
		}
		return (modifiers & (Modifier.PRIVATE | Modifier.PROTECTED)) == 0 ? modifiers | Modifier.PUBLIC : modifiers;
	}

	/**
	 * The text with everything that is not PHP code (the parts outside the PHP tags, comments and
	 * strings) turned into blanks, lines kept.
	 */
	public static String blank(String text) {
		StringBuilder code = new StringBuilder(text);
		boolean php = false;
		for (int i = 0; i < text.length(); i++) {
			int end;
			if (!php) {
				int tag = text.indexOf("<?", i); //$NON-NLS-1$
				php = tag >= 0;
				end = !php ? text.length() : tag + (text.startsWith("<?php", tag) ? 5 : 2); //$NON-NLS-1$
				fill(code, i, end);
			} else if (text.startsWith("?>", i)) { //$NON-NLS-1$
				php = false;
				end = i + 2;
			} else if (text.startsWith("//", i) || text.charAt(i) == '#') { //$NON-NLS-1$
				end = i;
				while (end < text.length() && text.charAt(end) != '\n' && !text.startsWith("?>", end)) { //$NON-NLS-1$
					end++;
				}
				fill(code, i, end);
			} else if (text.startsWith("/*", i)) { //$NON-NLS-1$
				end = text.indexOf("*/", i + 2); //$NON-NLS-1$
				end = end < 0 ? text.length() : end + 2;
				fill(code, i, end);
			} else if (text.charAt(i) == '\'' || text.charAt(i) == '"') {
				end = i + 1;
				while (end < text.length() && text.charAt(end) != text.charAt(i)) {
					end += text.charAt(end) == '\\' ? 2 : 1;
				}
				end = Math.min(end + 1, text.length());
				fill(code, i + 1, end - 1);
			} else {
				end = i + 1;
			}
			i = end - 1;
		}
		return code.toString();
	}

	private static void fill(StringBuilder code, int from, int to) {
		for (int i = from; i < to; i++) {
			if (code.charAt(i) != '\n') {
				code.setCharAt(i, ' ');
			}
		}
	}
}
