/*
 * Depth-first walker over the instruction tree of a Gateful Composite. Subclasses override the
 * visit overloads, and returning false from one of them skips that node's children.
 */
package com.weldevex.php.gateful.ui.codegen;

import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.Resource;
import com.weldevex.php.gateful.ui.model.gateful.Route;

import org.eclipse.emf.common.util.EList;

public class GatewayVisitor {
	
	public boolean visit(Composite composite) {
		// for overriding
		return true;
	}
	
	public boolean visit(Route route) {
		return true;
	}
	
	public boolean visit(Resource resource) {
		return true;
	}
	
	/**
	 * The composite passed in is not visited itself; only its instructions are visited, each
	 * before its own children.
	 */
	public void accept(Composite composite) {
		EList<Composite> instrs = composite.getInstructions();
		for (Composite instr : instrs) {
			boolean shallEnter;
			// Route and Resource are checked first so that they reach their specific overloads,
			// since a reference typed as Composite would otherwise always call visit(Composite).
			if (instr instanceof Route) {
				Route route = (Route) instr;
				shallEnter = visit(route);
			} else if (instr instanceof Resource) {
				Resource resource = (Resource)instr;
				shallEnter = visit(resource);
			} else {
				shallEnter = visit(instr);
			}
			if (shallEnter) accept(instr);
		}
	}
	
}
