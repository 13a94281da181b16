/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: a Program is built from the
 * in-memory script model of a source module, or from a source text by a look at its class and function
 * declarations (function bodies stay text); rewrite turns added methods and changed parameter lists
 * into text edits.
 */
package org.eclipse.php.internal.core.ast.nodes;

/** A parameter of a function: name, optional type hint and optional default value. */
public class FormalParameter extends ASTNode {
	private final Expression type;
	private final Variable name;
	private final Expression defaultValue;
	private final boolean mandatory;

	public FormalParameter(int start, int length, Expression type, Variable name, Expression defaultValue,
			boolean mandatory) {
		super(start, length);
		this.type = type;
		this.name = name;
		this.defaultValue = defaultValue;
		this.mandatory = mandatory;
	}

	public Identifier getParameterNameIdentifier() {
		return (Identifier) name.getName();
	}

	public Expression getParameterType() {
		return type;
	}

	public Expression getDefaultValue() {
		return defaultValue;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	@Override
	public int getType() {
		return FORMAL_PARAMETER;
	}

	String toSource() {
		String s = (type instanceof Identifier ? ((Identifier) type).getName() + " " : "") + "$" //$NON-NLS-1$ //$NON-NLS-2$
				+ getParameterNameIdentifier().getName();
		return defaultValue instanceof Scalar ? s + " = " + ((Scalar) defaultValue).getStringValue() : s; //$NON-NLS-1$
	}
}
