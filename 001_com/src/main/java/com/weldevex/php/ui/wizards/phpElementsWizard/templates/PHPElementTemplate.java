package com.weldevex.php.ui.wizards.phpElementsWizard.templates;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dltk.core.Flags;
import org.eclipse.dltk.core.IType;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.weldevex.php.ui.wizards.phpElementsWizard.NewPHPElementData;

/**
 * A PHP file template of the element wizards. The template text (block "input") holds blocks
 * {block:name}...{/block:name} and placeholders {$name}. extractBlock moves a block out of its
 * parent into its own entry and leaves {$name} in its place; setValue sets a placeholder; compile
 * renders a block with the values set so far into a value (replacing or appending); render fills
 * the placeholders of a text. Placeholders without a value are left as they are.
 */
public abstract class PHPElementTemplate {

	/** Type hints that are PHP native types rather than classes. */
	protected static final String[] NATIVE_TYPES = { "int", "integer", "float", "double", "string", "bool", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"boolean", "array", "mixed", "object", "resource", "callable", "void", "null" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	/**
	 * Names are word characters only: "{$className}" matches, while "{$class-name}" and "{ $x }"
	 * do not.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\$(\\w+)\\}"); //$NON-NLS-1$

	/** How many times a template was generated (counted only under a static switch). */
	protected int compileCount;

	private final Map<String, String> entries = new HashMap<String, String>();

	/** The bundle-relative path of the template file. */
	public abstract String getTemplatePath();

	/** The PHP text of the element described by the data. */
	public abstract String generateContent(NewPHPElementData data);

	/** The content kept by the last generation; null if none. */
	public abstract String getContent();

	/** Reads the template file into the "input" block. */
	public void prepare() throws IOException {
		Bundle bundle = FrameworkUtil.getBundle(PHPElementTemplate.class);
		// Inside OSGi the path is relative to this bundle; outside it, the path is a class path
		// resource.
		URL url = bundle != null ? bundle.getEntry(getTemplatePath())
				: PHPElementTemplate.class.getClassLoader().getResource(getTemplatePath());
		if (url == null) {
			throw new IOException("Template not found: " + getTemplatePath()); //$NON-NLS-1$
		}
		try (InputStream in = url.openStream()) {
			// Cleared only once the file has opened, so a missing template keeps the earlier
			// values. A successful read drops every value set before it.
			entries.clear();
			entries.put("input", new String(in.readAllBytes(), StandardCharsets.UTF_8)); //$NON-NLS-1$
		}
	}

	public void setValue(String name, String value) {
		entries.put(name, value);
	}

	/** The text of a block or the value of a placeholder; "" if none. */
	public String getBlock(String name) {
		String s = entries.get(name);
		return s == null ? "" : s; //$NON-NLS-1$
	}

	/** Moves block name out of block parent into entry target, leaving {$name} in the parent. */
	public void extractBlock(String parent, String name, String target) {
		String text = getBlock(parent);
		String open = "{block:" + name + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		String close = "{/block:" + name + "}"; //$NON-NLS-1$ //$NON-NLS-2$
		int start = text.indexOf(open);
		// The block runs from its first open tag to the next close tag, so a block of the same
		// name nested inside it is cut at the inner close. A block with no close tag counts as
		// missing.
		int end = start < 0 ? -1 : text.indexOf(close, start);
		if (end < 0) {
			// For a missing block the target is empty, and the parent is left as it was.
			entries.put(target, ""); //$NON-NLS-1$
			return;
		}
		entries.put(target, text.substring(start + open.length(), end));
		// Parent "a{block:m}X{/block:m}b" gives target "X" and parent "a{$m}b".
		entries.put(parent, text.substring(0, start) + "{$" + name + "}" + text.substring(end + close.length())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Renders block source into value target, after its current value when append. */
	public void compile(String source, String target, boolean append) {
		// Placeholders are filled now, so values set later do not reach this result unless it is
		// compiled again.
		String rendered = fill(getBlock(source));
		// With append, each call adds one more rendering, for example one per method.
		entries.put(target, append ? getBlock(target) + rendered : rendered);
	}

	/**
	 * Fills the placeholders that have values, then tidies the lines: runs of blanks inside a line
	 * become one, blanks after the indentation and at the line end go, lines left holding only
	 * blanks are dropped, and two or more blank lines in a row become one.
	 */
	public String render(String text) {
		StringBuilder out = new StringBuilder();
		// Limit -1 keeps the empty piece after a final newline, so "a\n" still ends in "\n" once
		// the last added newline is cut below.
		for (String line : fill(text).split("\n", -1)) { //$NON-NLS-1$
			// Only runs of spaces after text are collapsed, not tabs. Space indentation is removed
			// entirely, so only tabs indent: "\t  public  function f()  " becomes "\tpublic
			// function f()".
			String tidy = line.replaceAll("(?<=\\S) {2,}", " ").replaceAll("^(\\t*) +", "$1").replaceAll("[ \\t]+$", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			// A line made only of blanks, such as one left by an empty value, is dropped. A line
			// that was empty from the start stays as a blank line.
			if (tidy.isEmpty() && !line.isEmpty()) {
				continue;
			}
			out.append(tidy).append('\n');
		}
		// This cuts the newline added after the last line. Three or more newlines become two,
		// leaving at most one blank line in a row.
		return out.substring(0, Math.max(0, out.length() - 1)).replaceAll("\n{3,}", "\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Fills the placeholders, and those in the values filled in, to a depth of 10. */
	private String fill(String text) {
		// The limit stops a value that refers to itself, such as a = "{$a}", from recursing
		// forever. Past 10 levels, placeholders are left as written.
		return fill(text, 10);
	}

	private String fill(String text, int depth) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			String value = entries.get(m.group(1));
			// An unknown name is put back as written, so a later fill can still replace it.
			value = value == null ? m.group() : depth > 0 ? fill(value, depth - 1) : value;
			// quoteReplacement keeps "$" and "\" in values literal, which PHP variables and
			// namespaces need.
			m.appendReplacement(b, Matcher.quoteReplacement(value));
		}
		m.appendTail(b);
		return b.toString();
	}

	/**
	 * Whether the type can be written by its short name: the new element is in the global namespace,
	 * or the type is among the names it uses or imports.
	 */
	protected boolean isTypeImported(NewPHPElementData data, IType type) {
		// With a null or empty namespace, every type is reachable by its short name.
		if (data.namespace == null || data.namespace.isEmpty()) {
			return true;
		}
		String name = type.getElementName();
		for (String[] names : new String[][] { data.unimplementedNames, data.importNames }) {
			for (String n : names) {
				// Matching ignores case. "App\User" matches type "User", but "App\SuperUser" does
				// not, because of the backslash.
				if (n.equalsIgnoreCase(name) || n.toLowerCase().endsWith("\\" + name.toLowerCase())) { //$NON-NLS-1$
					return true;
				}
			}
		}
		return false;
	}

	/** Drops from the names to use those that the file already imports. */
	protected void setFileHeader(NewPHPElementData data) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (String n : data.unimplementedNames) {
			// The match is exact and case-sensitive. Both arrays must be non-null.
			if (!java.util.Arrays.asList(data.importNames).contains(n)) {
				names.add(n);
			}
		}
		data.unimplementedNames = names.toArray(new String[names.size()]);
	}

	/** The PHPDoc block of the new class or interface. */
	protected String getClassDoc() {
		// The author is the user.name system property of the running JVM.
		return "/**\n *\n * @author " + System.getProperty("user.name") + "\n *\n */\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The modifier keywords of a method's flags, such as "public static". */
	protected String getModifiers(int flags) {
		// Private wins over protected; any other flags, including none, give public.
		String visibility = Flags.isPrivate(flags) ? "private" : Flags.isProtected(flags) ? "protected" : "public"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return Flags.isStatic(flags) ? visibility + " static" : visibility; //$NON-NLS-1$
	}

	/** Whether an element of this kind is written static by its kind alone; no model element is. */
	protected boolean isStaticType(int elementType) {
		return false;
	}
}
