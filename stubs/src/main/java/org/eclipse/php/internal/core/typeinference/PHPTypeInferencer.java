/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference;

import org.eclipse.dltk.ti.DefaultTypeInferencer;
import org.eclipse.php.internal.core.typeinference.evaluators.DefaultPHPGoalEvaluatorFactory;

/** Infers PHP types with the evaluators of {@link DefaultPHPGoalEvaluatorFactory}. */
public class PHPTypeInferencer extends DefaultTypeInferencer implements IPHPTypeInferencer {
	public PHPTypeInferencer() {
		super(new DefaultPHPGoalEvaluatorFactory());
	}
}
