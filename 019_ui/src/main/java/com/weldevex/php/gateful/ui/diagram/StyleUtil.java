/*
 * Gives diagrams shared Graphiti styles for instructions and routes. Each style is looked up by id
 * in the diagram and created only if it is missing, so repeated calls return the same Style.
 */
package com.weldevex.php.gateful.ui.diagram;

import org.eclipse.graphiti.mm.algorithms.styles.Style;
import org.eclipse.graphiti.mm.pictograms.Diagram;
import org.eclipse.graphiti.services.Graphiti;
import org.eclipse.graphiti.services.IGaService;
import org.eclipse.graphiti.util.ColorConstant;
import org.eclipse.graphiti.util.IColorConstant;
import org.eclipse.graphiti.util.PredefinedColoredAreas;

/**
 * Used to supply custom styles to diagrams.
 *
 */
public class StyleUtil {
	
	/**
	 * RGB foreground colours: a darker blue for instructions and a light blue for routes.
	 */
	private static final IColorConstant INSTRUCTION_FOREGROUND = new ColorConstant(98, 131, 167);
	private static final IColorConstant ROUTE_FOREGROUND = new ColorConstant(192, 218, 255);
	
	/**
	 * On first use the style is created with a managed foreground colour, a blue-white gloss and a
	 * line width of 2. Later calls return the stored style unchanged.
	 */
	public static Style getStyleForInstruction(Diagram diagram) {
		IGaService gaService = Graphiti.getGaService();
		Style style = gaService.findStyle(diagram, "Instruction");
		if (style == null) {
			style = gaService.createStyle(diagram, "Instruction");
			style.setForeground(gaService.manageColor(diagram, INSTRUCTION_FOREGROUND));
			gaService.setRenderingStyle(style, PredefinedColoredAreas.getBlueWhiteGlossAdaptions());
			style.setLineWidth(2);
		}
		return style;
	}
	
	/**
	 * Same find-or-create pattern as the instruction style, with the route colour and a line width
	 * of 1.
	 */
	public static Style getStyleForRoute(Diagram diagram) {
		IGaService gaService = Graphiti.getGaService();
		Style style = gaService.findStyle(diagram, "Route");
		if (style == null) {
			style = gaService.createStyle(diagram, "Route");
			style.setForeground(gaService.manageColor(diagram, ROUTE_FOREGROUND));
			gaService.setRenderingStyle(style, PredefinedColoredAreas.getBlueWhiteGlossAdaptions());
			style.setLineWidth(1);
		}
		return style;
	}
}
