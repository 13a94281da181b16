/*
 * Collects the literal keys used to read one named array inside a PHP method and reports them as
 * required body parameters. find locates the method through ASTUtil and runs a fresh visitor over
 * its declaration. It then turns the gathered keys into RequestParameter objects in first-seen
 * order.
 */
package com.weldevex.php.gateful.ui.parameters;

import com.weldevex.php.gateful.ui.model.gateful.ParameterSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.ast.nodes.ArrayAccess;
import org.eclipse.php.internal.core.ast.nodes.Expression;
import org.eclipse.php.internal.core.ast.nodes.FunctionDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Variable;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

public class PHPArrayKeyNames extends AbstractVisitor {
	/**
	 * Only keys of array accesses on this array are collected.
	 */
	private String arrayName;
	/*
	 * Keeps the keys unique while preserving their order
	 */
    Set<String> keysList = new LinkedHashSet<String>();

	private PHPArrayKeyNames(String arrayName) {
		this.arrayName = arrayName;
	}

	@Override
	public boolean visit(ArrayAccess arrayAccess) {
		Expression idx = arrayAccess.getIndex();
		// Dynamic keys such as $data[$k] render as null and are skipped.
		String keyName = ASTUtil.toString(idx);
		Expression array = arrayAccess.getName();
		// Unwraps a variable so that its name node can be compared with arrayName through
		// ASTUtil.toString.
		if (array instanceof Variable) {
			array = ((Variable) array).getName();
		}

		if (keyName != null && arrayName.equals(ASTUtil.toString(array))) {
			keysList.add(keyName);
		}

		return super.visit(arrayAccess);
	}

	public static List<RequestParameter> find(String dispatch,
			IProject project, String arrayName) {
		FunctionDeclaration func = ASTUtil.findMethodDeclaration(dispatch, project);
		if (func == null) {
			return Collections.emptyList();
		}

		PHPArrayKeyNames visitor = new PHPArrayKeyNames(arrayName);
		func.accept(visitor);

		List<RequestParameter> result = new ArrayList<RequestParameter>();
		for (String name : visitor.keysList) {
			// Every key becomes required with source BODY; a key read several times appears once
			// because the set drops repeats.
			result.add(new RequestParameter(name, true, ParameterSource.BODY.getLiteral()));
		}

		return result;
	}
}
