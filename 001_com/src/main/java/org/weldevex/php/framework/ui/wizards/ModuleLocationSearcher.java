/*
 * AST visitor that records the source range of the receiver expression of a setControllerDirectory
 * or addControllerDirectory call, so the module wizard can copy that text and insert a new call
 * before it.
 */
package org.weldevex.php.framework.ui.wizards;

import org.eclipse.php.internal.core.ast.nodes.FunctionName;
import org.eclipse.php.internal.core.ast.nodes.Identifier;
import org.eclipse.php.internal.core.ast.nodes.MethodInvocation;
import org.eclipse.php.internal.core.ast.nodes.Variable;
import org.eclipse.php.internal.core.ast.nodes.VariableBase;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

/**
 * Simple visitor for locating the controller directory setup call in the
 * module initialization file.
 *
 */
public class ModuleLocationSearcher extends AbstractVisitor {
	/**
	 * Both offsets stay -1 until a matching call is seen; callers test the start against -1.
	 */
	public int controllerDirStart = -1;
	public int controllerDirEnd = -1;

	public boolean visit(MethodInvocation node) {
		FunctionName functionName = node.getMethod().getFunctionName();
		// 60: variable node type
		if (functionName.getName().getType() == 60) {
			Variable var = (Variable) functionName.getName();
			// 33: identifier node type
			if (var.getName().getType() == 33) {
				Identifier id = (Identifier) var.getName();
				String name = id.getName();
				if (name.equals("setControllerDirectory") || name.equals("addControllerDirectory")) { //$NON-NLS-1$ //$NON-NLS-2$
					VariableBase dispatcher = node.getDispatcher();
					controllerDirStart = dispatcher.getStart();
					controllerDirEnd = dispatcher.getEnd();
					// Returning false only skips this call's children; traversal goes on, so a
					// later matching call overwrites the range and the last one visited wins.
					return false;
				}
			}
		}
		return true;
	}

}
