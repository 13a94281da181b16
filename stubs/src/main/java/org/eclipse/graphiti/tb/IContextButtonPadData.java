/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.tb;

import java.util.List;

/** The buttons shown around a selected element: here only the kinds asked for. */
public interface IContextButtonPadData {
	List<Integer> getGenericContextButtons();
}
