/*
 * Checks whether an instruction may be chained after another, or placed inside a container, using
 * lookup tables of allowed names. These tables are rebuilt on every call. Authenticate and
 * Validation are singletons: they may appear only once in a chain or among a container's children.
 */
package com.weldevex.php.gateful.ui.diagram;

import com.weldevex.php.gateful.ui.model.gateful.Composite;
import com.weldevex.php.gateful.ui.model.gateful.GatefulPackage;
import com.weldevex.php.gateful.ui.model.gateful.Instruction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MoveUtil {

	/**
	 * Only "Initialize" has allowed successors, so any other predecessor name gives false.
	 */
	public static boolean canAppend(Instruction predecessor, Instruction successor, String newElementName) {
		// Avoid instruction chains on invalid places
		String predecessorName = predecessor.getName();
		Map<String, String[]> canAppend = new HashMap<String, String[]>();
		canAppend.put("Initialize", new String[]{"Authenticate", "Authorize", "Filter"});
		String[] availableSuccessors = canAppend.get(predecessorName);
		if (availableSuccessors == null) {
			return false;
		}
		if (!Arrays.asList(availableSuccessors).contains(newElementName)) {
			return false;
		}
		// For a singleton, the whole chain after the predecessor is walked through getSuccessor.
		// An existing instruction with the same name blocks the append.
		if (isSingleton(newElementName)) {
			Instruction succ = predecessor.getSuccessor();
			while (succ != null) {
				if (newElementName.equals(succ.getName())) {
					return false;
				}
				succ = succ.getSuccessor();
			}
		}
		return true;
	}
	
	public static boolean isSingleton(String newElementName) {
		if (newElementName.equals("Authenticate") || newElementName.equals("Validation")) {
			return true;
		}
		return false;
	}
	
	public static boolean canInsert(Instruction container, String child) {
		// Allowed children per container name or container type
		Map<String, String[]> canInsert = new HashMap<String, String[]>();
		// The container is looked up first by its name and then by its EClass name. This lets a
		// route or resource node match whatever its displayed name is.
		canInsert.put("Routes", new String[]{"RPC Service", "RESTful Service"});
		canInsert.put(GatefulPackage.Literals.ROUTE.getName(), new String[]{"Validation", "Filter"});
		canInsert.put(GatefulPackage.Literals.RESOURCE.getName(), new String[]{"Validation", "Filter"});
		canInsert.put("Initialize", new String[]{"Callback"});
		String containerName = container.getName();
		String[] availableChildren = canInsert.get(containerName);
		if (availableChildren == null) {
			availableChildren = canInsert.get(container.eClass().getName());
			if (availableChildren == null) {
				return false;
			}
		}
		// A singleton child is refused if any existing child Instruction matches it by name or by
		// EClass name.
		if (isSingleton(child)) {
			for (Composite base : container.getInstructions()) {
				if (base instanceof Instruction) {
					Instruction i = (Instruction) base;
					if (child.equals(i.getName()) || child.equals(i.eClass().getName())) {
						return false;
					}
				}
			}
		}
		boolean ret = Arrays.asList(availableChildren).contains(child);
		return ret;
	}
}
