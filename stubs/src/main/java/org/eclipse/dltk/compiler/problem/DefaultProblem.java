/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) compiler problems, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.compiler.problem;

import java.util.Objects;

/** A problem; two are equal when they say the same of the same place. */
public class DefaultProblem implements IProblem {
	private final String message;
	private final IProblemIdentifier id;
	private final ProblemSeverity severity;
	private final int start;
	private final int end;
	private final int line;

	/**
	 * The arguments are dropped here; DLTK's problem keeps them for getArguments.
	 */
	public DefaultProblem(String message, IProblemIdentifier id, String[] arguments, ProblemSeverity severity,
			int start, int end, int line) {
		this.message = message;
		this.id = id;
		this.severity = severity;
		this.start = start;
		this.end = end;
		this.line = line;
	}

	public IProblemIdentifier getID() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public int getSourceStart() {
		return start;
	}

	public int getSourceEnd() {
		return end;
	}

	public int getSourceLineNumber() {
		return line;
	}

	public ProblemSeverity getSeverity() {
		return severity;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DefaultProblem)) {
			return false;
		}
		DefaultProblem p = (DefaultProblem) o;
		return Objects.equals(message, p.message) && Objects.equals(id, p.id) && start == p.start && end == p.end;
	}

	@Override
	public int hashCode() {
		return Objects.hash(message, id, start, end);
	}

	@Override
	public String toString() {
		return line + ": " + message; //$NON-NLS-1$
	}
}
