/*
 * Stand-in for Graphiti, which no registry serves: only the members this project calls. Features
 * work on the pictogram model of the stand-in; the editor stand-in draws it and runs them.
 */
package org.eclipse.graphiti.util;

public interface IColorConstant {
	IColorConstant BLACK = new ColorConstant(0, 0, 0);
	IColorConstant WHITE = new ColorConstant(255, 255, 255);

	int getRed();

	int getGreen();

	int getBlue();
}
