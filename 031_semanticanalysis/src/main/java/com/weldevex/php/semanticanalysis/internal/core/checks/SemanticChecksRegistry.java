/*
 * Supplies the two lists of semantic checks: a full list and a smaller basic one.
 */
package com.weldevex.php.semanticanalysis.internal.core.checks;

public class SemanticChecksRegistry {

	/**
	 * Each call builds a new array of 25 new check instances, so callers never share check objects
	 * between calls.
	 */
	public static ISemanticCheck[] getChecks() {
		return new ISemanticCheck[] { new DuplicateClassMethodCheck(), new DuplicateClassFieldCheck(),
				new DuplicateFunctionCheck(), new DuplicateUseStatementCheck(), new DuplicateClassCheck(),
				new WeakerModifierCheck(), new UndeclaredVariableCheck(), new UndeclaredFunctionCheck(),
				new UndeclaredTypeCheck(), new UndeclaredClassVariableCheck(), new UndeclaredClassMethodCheck(),
				new UnimplementedMethodsCheck(), new AssignmentInConditionCheck(), new AssignmentHasNoEffectCheck(),
				new BadEscapeSequenceCheck(), new ClassVariableCheck(), new NamespaceDeclarationCheck(),
				new UnusedUseStatementCheck(), new UndeclaredTraitMemberCheck(), new ConflictTraitMemberCheck(),
				new DeprecatedAPICheck(), new ReservedTypesCheck(),
				new MultipleDefaultCasesSwitchCheck(), new AmbiguousVariableCheck(), new RemovedPHP7FunctionalityCheck()};
	}

	/**
	 * Contains 18 of the 25 full checks. It leaves out the undeclared function, type,
	 * class-variable and class-method checks, the unimplemented-methods check, the unused-use
	 * check and the deprecated-API check.
	 */
	public static ISemanticCheck[] getBasicChecks() {
		return new ISemanticCheck[] { new DuplicateClassMethodCheck(), new DuplicateClassFieldCheck(),
				new DuplicateFunctionCheck(), new DuplicateUseStatementCheck(), new DuplicateClassCheck(),
				new WeakerModifierCheck(), new UndeclaredVariableCheck(), new AssignmentInConditionCheck(),
				new AssignmentHasNoEffectCheck(), new BadEscapeSequenceCheck(), new ClassVariableCheck(),
				new NamespaceDeclarationCheck(), new UndeclaredTraitMemberCheck(),
				new ConflictTraitMemberCheck(), new ReservedTypesCheck(),
				new MultipleDefaultCasesSwitchCheck(),new AmbiguousVariableCheck(), new RemovedPHP7FunctionalityCheck()};
	}

}
