/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals with the
 * evaluators that the factories registered at goalEvaluatorFactories give.
 */
package org.eclipse.php.internal.core.typeinference;

import org.eclipse.dltk.ti.types.IEvaluatedType;

/** A PHP class, by name. */
public class PHPClassType implements IEvaluatedType {
	private final String typeName;

	public PHPClassType(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PHPClassType && ((PHPClassType) obj).typeName.equalsIgnoreCase(typeName);
	}

	@Override
	public int hashCode() {
		return typeName.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return typeName;
	}
}
